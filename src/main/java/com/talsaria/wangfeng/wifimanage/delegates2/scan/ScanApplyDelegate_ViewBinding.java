/*
 * Connects ScanApplyDelegate to its layout. The constructor finds the back icon and the title by
 * id and stores them in the delegate's fields, and it routes apply-button clicks to clickApply.
 * unbind undoes all of this and may run only once.
 */
package com.talsaria.wangfeng.wifimanage.delegates2.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

public class ScanApplyDelegate_ViewBinding<T extends ScanApplyDelegate> implements Unbinder {
  protected T target;

  private View viewBtnApply;

  @UiThread
  public ScanApplyDelegate_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // The apply button is only a click target, so it gets no field; the view is kept in
    // viewBtnApply so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'clickApply'");
    viewBtnApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickApply();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared on the first unbind, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcBack = null;
    target.mToolbarTitle = null;

    // Detaching the listener drops the button's reference to the delegate through the click
    // callback.
    viewBtnApply.setOnClickListener(null);
    viewBtnApply = null;
  }
}
