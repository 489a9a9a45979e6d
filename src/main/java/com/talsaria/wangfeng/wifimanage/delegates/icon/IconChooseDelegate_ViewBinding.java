/*
 * Looks up the icon chooser's toolbar views and icon list by id in a root view and stores them in
 * the target delegate's fields. unbind clears those fields again.
 */
package com.talsaria.wangfeng.wifimanage.delegates.icon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

public class IconChooseDelegate_ViewBinding<T extends IconChooseDelegate> implements Unbinder {
  protected T target;

  @UiThread
  public IconChooseDelegate_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if its id is missing from the layout or the view has another type,
    // so the layout must contain all five ids.
    target.mIcBack = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    target.mToolbarTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mIcEdit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ic_edit, "field 'mIcEdit'", IconTextView.class);
    target.mToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRvIcons = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_icons, "field 'mRvIcons'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is set to null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcBack = null;
    target.mToolbarTitle = null;
    target.mIcEdit = null;
    target.mToolbar = null;
    target.mRvIcons = null;

    this.target = null;
  }
}
