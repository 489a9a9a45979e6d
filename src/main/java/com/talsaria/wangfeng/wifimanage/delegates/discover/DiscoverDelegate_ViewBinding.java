/*
 * Connects DiscoverDelegate to its layout. The constructor finds the news list and toolbar title
 * in source and assigns them to the target, and findRequiredViewAsType throws if an id is absent
 * or has another type. unbind nulls both fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.talsaria.wangfeng.wifimanage.delegates.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;

public class DiscoverDelegate_ViewBinding<T extends DiscoverDelegate> implements Unbinder {
  protected T target;

  @UiThread
  public DiscoverDelegate_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvNews = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'mRvNews'", RecyclerView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvNews = null;
    target.mToolbarTitle = null;

    this.target = null;
  }
}
