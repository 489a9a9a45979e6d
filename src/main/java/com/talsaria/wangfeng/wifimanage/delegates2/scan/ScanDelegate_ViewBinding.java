/*
 * Connects ScanDelegate to its layout. The constructor finds seven views by id and stores them in
 * the delegate's fields, and it sends bind-button clicks to clickBind. unbind sets those fields to
 * null, detaches the click listener and throws if it is called a second time.
 */
package com.talsaria.wangfeng.wifimanage.delegates2.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

public class ScanDelegate_ViewBinding<T extends ScanDelegate> implements Unbinder {
  protected T target;

  private View viewBtnBind;

  @UiThread
  public ScanDelegate_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    target.mCardImgMain = Utils.findRequiredViewAsType(source, R.id.card_img_main, "field 'mCardImgMain'", ImageView.class);
    target.mCardTvEssid = Utils.findRequiredViewAsType(source, R.id.card_tv_essid, "field 'mCardTvEssid'", TextView.class);
    // btn_bind is both a field and a click target, so it is looked up once as a View. It is cast
    // to Button for mBtnBind and kept in viewBtnBind so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'mBtnBind' and method 'clickBind'");
    target.mBtnBind = Utils.castView(view, R.id.btn_bind, "field 'mBtnBind'", Button.class);
    viewBtnBind = view;
    // The debouncing listener filters out rapid repeat taps, so a double tap does not start two
    // bind requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBind();
      }
    });
    // Every lookup is required: a layout that lacks any of these ids fails in this constructor
    // instead of leaving a field null.
    target.mRvDevicesBind = Utils.findRequiredViewAsType(source, R.id.rv_devices_bind, "field 'mRvDevicesBind'", RecyclerView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target on the first call makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mIcBack = null;
    target.mCardImgMain = null;
    target.mCardTvEssid = null;
    target.mBtnBind = null;
    target.mRvDevicesBind = null;
    target.mLlContent = null;

    // Detaching the listener drops the button's reference to the delegate through the click
    // callback.
    viewBtnBind.setOnClickListener(null);
    viewBtnBind = null;
  }
}
