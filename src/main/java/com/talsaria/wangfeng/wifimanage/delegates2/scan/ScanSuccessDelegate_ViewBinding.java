/*
 * Connects ScanSuccessDelegate to its layout. The constructor stores the back icon and the title
 * in the delegate's fields and sends clicks on btn_know to clickBtn. unbind reverses this and may
 * run only once.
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

public class ScanSuccessDelegate_ViewBinding<T extends ScanSuccessDelegate> implements Unbinder {
  protected T target;

  private View viewBtnKnow;

  @UiThread
  public ScanSuccessDelegate_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // btn_know is only a click target, so it has no field; it is kept in viewBtnKnow so that
    // unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_know, "method 'clickBtn'");
    viewBtnKnow = view;
    // The debouncing listener ignores rapid repeat taps, so clickBtn pops the stack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared on the first call, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcBack = null;
    target.mToolbarTitle = null;

    // Removing the listener frees the delegate from the button's click callback.
    viewBtnKnow.setOnClickListener(null);
    viewBtnKnow = null;
  }
}
