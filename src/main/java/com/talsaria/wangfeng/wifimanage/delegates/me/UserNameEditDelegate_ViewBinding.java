/*
 * Fills UserNameEditDelegate's four view fields from the inflated layout and clears them on
 * unbind. The screen sets its own click handlers, so no listeners are tracked here.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

public class UserNameEditDelegate_ViewBinding<T extends UserNameEditDelegate> implements Unbinder {
  protected T target;

  @UiThread
  public UserNameEditDelegate_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails immediately if the id is absent or has another view type.
    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mIcEdit = Utils.findRequiredViewAsType(source, R.id.ic_edit, "field 'mIcEdit'", IconTextView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", TextInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the delegate from holding views after its layout is released.
    target.mIcBack = null;
    target.mToolbarTitle = null;
    target.mIcEdit = null;
    target.mEtName = null;

    this.target = null;
  }
}
