/*
 * Connects PersonEditDevDelegate to its layout. The constructor finds the two toolbar icons, the
 * title and the device grid, throwing if any id is missing or has another type. It also attaches a
 * debouncing click listener to btn_save that calls clickBtnSave. unbind clears those fields,
 * removes the listener and drops the target, so the button no longer holds the screen. A second
 * unbind throws IllegalStateException.
 */
package com.talsaria.wangfeng.wifimanage.delegates.index.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

public class PersonEditDevDelegate_ViewBinding<T extends PersonEditDevDelegate> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the listener from this view.
   */
  private View saveButton;

  @UiThread
  public PersonEditDevDelegate_ViewBinding(final T target, View source) {
    this.target = target;

    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    target.mIcEdit = Utils.findRequiredViewAsType(source, R.id.ic_edit, "field 'mIcEdit'", IconTextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mRvDevices = Utils.findRequiredViewAsType(source, R.id.rv_devices, "field 'mRvDevices'", RecyclerView.class);
    saveButton = Utils.findRequiredView(source, R.id.btn_save, "method 'clickBtnSave'");
    // DebouncingOnClickListener drops a repeated click that lands before the main thread's next
    // turn, so a fast double tap does not build two dialogs.
    saveButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickBtnSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcBack = null;
    target.mIcEdit = null;
    target.mToolbarTitle = null;
    target.mRvDevices = null;

    saveButton.setOnClickListener(null);
    saveButton = null;

    this.target = null;
  }
}
