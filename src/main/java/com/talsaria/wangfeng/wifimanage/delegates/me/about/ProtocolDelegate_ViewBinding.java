/*
 * Binds ProtocolDelegate's toolbar title and back icon from the inflated source view. No click
 * bindings are generated, because the back icon's listener is set in initViews. unbind nulls both
 * fields and the target, so it may run only once.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

public class ProtocolDelegate_ViewBinding<T extends ProtocolDelegate> implements Unbinder {
  protected T target;

  @UiThread
  public ProtocolDelegate_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so calling it a second time lands here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitle = null;
    target.mIcBack = null;

    this.target = null;
  }
}
