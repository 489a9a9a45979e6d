/*
 * Fills UserPasswordEditDelegate's view fields and sends taps on btn_sure to clickBtnSure. The
 * button is not a target field, so its view is kept here only to remove the listener in unbind.
 * unbind must run once, after the constructor.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

public class UserPasswordEditDelegate_ViewBinding<T extends UserPasswordEditDelegate> implements Unbinder {
  protected T target;

  private View btnSureView;

  @UiThread
  public UserPasswordEditDelegate_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mIcEdit = Utils.findRequiredViewAsType(source, R.id.ic_edit, "field 'mIcEdit'", IconTextView.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", TextInputEditText.class);
    target.mEtNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'mEtNewPassword'", TextInputEditText.class);
    // The quoted text names the method in the error raised if btn_sure is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'clickBtnSure'");
    btnSureView = view;
    // The listener is debounced, so a quick double tap triggers clickBtnSure once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnSure();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcBack = null;
    target.mToolbarTitle = null;
    target.mIcEdit = null;
    target.mEtPassword = null;
    target.mEtNewPassword = null;

    // Clearing the listener releases the anonymous class that holds target. A second unbind never
    // reaches this point because of the null check above.
    btnSureView.setOnClickListener(null);
    btnSureView = null;


    this.target = null;
  }
}
