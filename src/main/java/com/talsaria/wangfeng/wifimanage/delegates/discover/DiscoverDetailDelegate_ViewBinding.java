/*
 * Connects DiscoverDetailDelegate to its layout. The constructor finds the toolbar title and the
 * back icon in source, throwing if either id is missing or has another type, and unbind sets both
 * fields and the target to null. unbind works once, and a second call throws
 * IllegalStateException.
 */
package com.talsaria.wangfeng.wifimanage.delegates.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

public class DiscoverDetailDelegate_ViewBinding<T extends DiscoverDetailDelegate> implements Unbinder {
  protected T target;

  @UiThread
  public DiscoverDetailDelegate_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitle = null;
    target.mIcBack = null;

    this.target = null;
  }
}
