/*
 * Binds `UserDelegate`'s view fields from an inflated layout in the ButterKnife style. The
 * constructor finds each required view by id in `source`, casts it to the field's type and assigns
 * it to the target, and routes avatar clicks to `clickCimgIcon`. `unbind` nulls every bound field
 * and detaches the click listener, and it can run only once per binding.
 */
package com.talsaria.wangfeng.wifimanage.delegates.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.views.NoScrollViewPager;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;

public class UserDelegate_ViewBinding<T extends UserDelegate> implements Unbinder {
  /**
   * Held until `unbind`; its null value marks the binding as already cleared.
   */
  protected T target;

  /**
   * Kept only so `unbind` can remove the click listener it installed.
   */
  private View cimgIconView;

  @UiThread
  public UserDelegate_ViewBinding(final T target, View source) {
    this.target = target;

    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    View view;
    // One lookup serves both the `mCimgIcon` field and the click handler, and the description
    // names both for the error a missing view raises.
    view = Utils.findRequiredView(source, R.id.cimg_icon, "field 'mCimgIcon' and method 'clickCimgIcon'");
    target.mCimgIcon = Utils.castView(view, R.id.cimg_icon, "field 'mCimgIcon'", CircleImageView.class);
    cimgIconView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before calling the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCimgIcon();
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mRvDevices = Utils.findRequiredViewAsType(source, R.id.rv_devices, "field 'mRvDevices'", RecyclerView.class);
    target.mTvDevTitle = Utils.findRequiredViewAsType(source, R.id.tv_dev_title, "field 'mTvDevTitle'", TextView.class);
    target.mTvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'mTvSelect'", TextView.class);
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", NoScrollViewPager.class);
    target.mImgPersonBg = Utils.findRequiredViewAsType(source, R.id.img_person_bg, "field 'mImgPersonBg'", ImageView.class);
    target.mTabContent = Utils.findRequiredViewAsType(source, R.id.tab_content, "field 'mTabContent'", TabLayout.class);
    target.mScStudyMode = Utils.findRequiredViewAsType(source, R.id.sc_study_mode, "field 'mScStudyMode'", SwitchCompat.class);
    target.mImgDecoration = Utils.findRequiredViewAsType(source, R.id.img_decoration, "field 'mImgDecoration'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second `unbind` throws, because `target` was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlContent = null;
    target.mCimgIcon = null;
    target.mTvName = null;
    target.mRvDevices = null;
    target.mTvDevTitle = null;
    target.mTvSelect = null;
    target.mVpContent = null;
    target.mImgPersonBg = null;
    target.mTabContent = null;
    target.mScStudyMode = null;
    target.mImgDecoration = null;

    // Detaching the listener drops its reference to the target, so the fragment is not kept alive
    // through the view.
    cimgIconView.setOnClickListener(null);
    cimgIconView = null;

    this.target = null;
  }
}
