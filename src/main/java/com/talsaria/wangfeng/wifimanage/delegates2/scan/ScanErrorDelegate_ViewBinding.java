/*
 * Connects ScanErrorDelegate to its layout. The constructor stores the back icon and the title in
 * the delegate's fields and sends rescan-button clicks to clickRescan. unbind undoes this once and
 * throws on a repeated call.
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

public class ScanErrorDelegate_ViewBinding<T extends ScanErrorDelegate> implements Unbinder {
  protected T target;

  private View viewBtnRescan;

  @UiThread
  public ScanErrorDelegate_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // The rescan button has no field; it is kept only so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_rescan, "method 'clickRescan'");
    viewBtnRescan = view;
    // Debouncing keeps a quick double tap from setting the result and popping twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRescan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target becomes null after the first unbind, which makes a second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcBack = null;
    target.mToolbarTitle = null;

    // The listener is removed so the button no longer holds the delegate.
    viewBtnRescan.setOnClickListener(null);
    viewBtnRescan = null;
  }
}
