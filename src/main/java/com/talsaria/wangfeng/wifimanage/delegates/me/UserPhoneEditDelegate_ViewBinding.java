/*
 * Fills UserPhoneEditDelegate's four view fields from its layout and clears them on unbind. The
 * delegate wires its own listeners, so none are tracked here.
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

public class UserPhoneEditDelegate_ViewBinding<T extends UserPhoneEditDelegate> implements Unbinder {
  protected T target;

  @UiThread
  public UserPhoneEditDelegate_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails here, with the quoted field name in the message.
    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mIcEdit = Utils.findRequiredViewAsType(source, R.id.ic_edit, "field 'mIcEdit'", IconTextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", TextInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the delegate's view fields are null, so code that touches them must run only
    // while bound.
    target.mIcBack = null;
    target.mToolbarTitle = null;
    target.mIcEdit = null;
    target.mEtPhone = null;

    this.target = null;
  }
}
