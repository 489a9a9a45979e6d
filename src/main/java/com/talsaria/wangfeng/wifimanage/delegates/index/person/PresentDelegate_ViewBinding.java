/*
 * Looks up six views by id in source and stores each in the matching PresentDelegate field, so
 * those fields cannot be private. findRequiredViewAsType fails when a view is missing or of
 * another type, and its message names the field description passed in. unbind nulls every field
 * and drops the target, so calling it a second time throws.
 */
package com.talsaria.wangfeng.wifimanage.delegates.index.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Fills the delegate's view fields from source. unbind() undoes this.
 */
public class PresentDelegate_ViewBinding<T extends PresentDelegate> implements Unbinder {
  protected T target;

  @UiThread
  public PresentDelegate_ViewBinding(T target, View source) {
    this.target = target;

    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mIcEdit = Utils.findRequiredViewAsType(source, R.id.ic_edit, "field 'mIcEdit'", IconTextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRvPresent = Utils.findRequiredViewAsType(source, R.id.rv_present, "field 'mRvPresent'", RecyclerView.class);
    target.mSlMain = Utils.findRequiredViewAsType(source, R.id.sl_main, "field 'mSlMain'", SmartRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mIcBack = null;
    target.mToolbarTitle = null;
    target.mIcEdit = null;
    target.mToolbar = null;
    target.mRvPresent = null;
    target.mSlMain = null;

    // Clearing the reference releases the delegate and makes any further unbind call fail.
    this.target = null;
  }
}
