package com.talsaria.wangfeng.wifimanage.delegates.index.device;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the delegate's views and the back-button click, and unbind() clears them again.
 */
public class NewDeviceDelegate_ViewBinding<T extends NewDeviceDelegate> implements Unbinder {
  protected T target;

  private View viewIcBack;

  @UiThread
  public NewDeviceDelegate_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'clickIcBack'");
    target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIcBack();
      }
    });
    target.mSlMain = Utils.findRequiredViewAsType(source, R.id.sl_main, "field 'mSlMain'", SmartRefreshLayout.class);
    target.mRvDevices = Utils.findRequiredViewAsType(source, R.id.rv_devices, "field 'mRvDevices'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the delegate's view fields are null, so callbacks that arrive later must check
    // them before use.
    target.mToolbarTitle = null;
    target.mIcBack = null;
    target.mSlMain = null;
    target.mRvDevices = null;

    // Detach the listener so the view no longer calls into the cleared target.
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;

    this.target = null;
  }
}
