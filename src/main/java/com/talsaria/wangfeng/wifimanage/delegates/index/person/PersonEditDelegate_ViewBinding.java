/*
 * Connects a PersonEditDelegate to its inflated layout. The constructor looks up seven required
 * views in the source hierarchy and stores each in a field of the delegate. It then attaches
 * debounced click listeners to the icon area and the save button, and each listener forwards to a
 * method on the delegate. unbind reverses all of this, and a binding can be cleared only once.
 */
package com.talsaria.wangfeng.wifimanage.delegates.index.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * Holds the delegate until unbind runs, and a null target is how unbind detects that the binding
 * was already cleared.
 */
public class PersonEditDelegate_ViewBinding<T extends PersonEditDelegate> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener. The view itself is never handed to the delegate.
   */
  private View rlIconView;

  private View btnSaveView;

  @UiThread
  public PersonEditDelegate_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type. The quoted text
    // names the field in that error, so the delegate never receives a null or mistyped view.
    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    target.mIcEdit = Utils.findRequiredViewAsType(source, R.id.ic_edit, "field 'mIcEdit'", IconTextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mCimgIcon = Utils.findRequiredViewAsType(source, R.id.cimg_icon, "field 'mCimgIcon'", CircleImageView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mRvDevices = Utils.findRequiredViewAsType(source, R.id.rv_devices, "field 'mRvDevices'", RecyclerView.class);
    target.mLlDevices = Utils.findRequiredViewAsType(source, R.id.ll_devices, "field 'mLlDevices'", LinearLayout.class);
    rlIconView = Utils.findRequiredView(source, R.id.rl_icon, "method 'clickCimgIcon'");
    // Taps that arrive before the debounce resets are dropped, so a fast double tap calls
    // clickCimgIcon once.
    rlIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCimgIcon();
      }
    });
    btnSaveView = Utils.findRequiredView(source, R.id.btn_save, "method 'saveAndBack'");
    // Debounced the same way, so a double tap runs saveAndBack only once.
    btnSaveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveAndBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcBack = null;
    target.mIcEdit = null;
    target.mToolbarTitle = null;
    target.mCimgIcon = null;
    target.mEtName = null;
    target.mRvDevices = null;
    target.mLlDevices = null;

    // Detaching the listeners drops their captured reference to the delegate before the view
    // fields are nulled.
    rlIconView.setOnClickListener(null);
    rlIconView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    this.target = null;
  }
}
