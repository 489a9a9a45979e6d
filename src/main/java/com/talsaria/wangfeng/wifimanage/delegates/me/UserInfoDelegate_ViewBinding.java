/*
 * Wires the user-info screen's views into UserInfoDelegate's fields. It routes taps on the icon,
 * name, phone and password rows to onViewClicked, passing the tapped view so the target can tell
 * the rows apart. The constructor does every lookup at once and keeps the four clickable rows in
 * private fields. unbind then uses those fields to drop the listeners and clears every target
 * field, so it must follow the constructor exactly once.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;
import com.joanzapata.iconify.widget.IconTextView;

public class UserInfoDelegate_ViewBinding<T extends UserInfoDelegate> implements Unbinder {
  /**
   * This is null after unbind, and the null check there relies on it.
   */
  protected T target;

  /**
   * Kept only so unbind can remove its click listener. The other three row fields below work the
   * same way.
   */
  private View rlIconView;

  private View rlNameView;

  private View rlPhoneView;

  private View rlPasswordView;

  @UiThread
  public UserInfoDelegate_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is missing from source or has another view
    // type. The quoted text names the field in that error.
    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mCimgIcon = Utils.findRequiredViewAsType(source, R.id.cimg_icon, "field 'mCimgIcon'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_icon, "field 'mRlIcon' and method 'onViewClicked'");
    target.mRlIcon = Utils.castView(view, R.id.rl_icon, "field 'mRlIcon'", RelativeLayout.class);
    rlIconView = view;
    // The listener is debounced, so a burst of taps yields one onViewClicked call. The same
    // pattern repeats for the name, phone and password rows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_name, "field 'mRlName' and method 'onViewClicked'");
    target.mRlName = Utils.castView(view, R.id.rl_name, "field 'mRlName'", RelativeLayout.class);
    rlNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_phone, "field 'mRlPhone' and method 'onViewClicked'");
    target.mRlPhone = Utils.castView(view, R.id.rl_phone, "field 'mRlPhone'", RelativeLayout.class);
    rlPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_password, "field 'mRlPassword' and method 'onViewClicked'");
    target.mRlPassword = Utils.castView(view, R.id.rl_password, "field 'mRlPassword'", RelativeLayout.class);
    rlPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcBack = null;
    target.mToolbarTitle = null;
    target.mCimgIcon = null;
    target.mRlIcon = null;
    target.mTvName = null;
    target.mRlName = null;
    target.mTvPhone = null;
    target.mRlPhone = null;
    target.mRlPassword = null;

    // Removing the listeners drops the anonymous classes that hold the target, so these views no
    // longer keep it reachable.
    rlIconView.setOnClickListener(null);
    rlIconView = null;

    rlNameView.setOnClickListener(null);
    rlNameView = null;

    rlPhoneView.setOnClickListener(null);
    rlPhoneView = null;

    rlPasswordView.setOnClickListener(null);
    rlPasswordView = null;


    this.target = null;
  }
}
