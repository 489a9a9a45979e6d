/*
 * Connects a SetDelegate to its inflated layout. The constructor finds each required view in
 * source, casts it into the delegate's field and attaches click listeners that call the delegate's
 * handlers. unbind undoes all of this. The constructor runs once for a view tree, and unbind may
 * then run once; a second call throws. Each clickable view is also kept in a private field, so
 * unbind can detach its listener even for views the delegate has no field for.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;

public class SetDelegate_ViewBinding<T extends SetDelegate> implements Unbinder {
  /**
   * Becomes null in unbind, and that null is what marks the bindings as cleared.
   */
  protected T target;

  /**
   * One holder per clickable view, including rl_user, img_hbox, tv_plan and img_plan, which have
   * no field in SetDelegate.
   */
  private View viewAbout;

  private View viewHbox;

  private View viewUser;

  private View viewImgHbox;

  private View viewPlan;

  private View viewImgPlan;

  private View viewLogout;

  private View viewPeople;

  private View viewDevices;

  private View viewMessage;

  private View viewShare;

  private View viewAccountManage;

  private View viewBack;

  private View viewVersion;

  @UiThread
  public SetDelegate_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // tv_aboutus is both a field and a click target. It is found once, cast into mTvAbout, and the
    // same view gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_aboutus, "field 'mTvAbout' and method 'clickAbout'");
    target.mTvAbout = Utils.castView(view, R.id.tv_aboutus, "field 'mTvAbout'", TextView.class);
    viewAbout = view;
    // DebouncingOnClickListener turns a burst of rapid taps into one doClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAbout();
      }
    });
    target.mCimgIcon = Utils.findRequiredViewAsType(source, R.id.cimg_icon, "field 'mCimgIcon'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    // tv_hbox and img_hbox both lead to clickHbox, just as tv_plan and img_plan both lead to
    // clickPlan. Either view of a pair triggers the same action.
    view = Utils.findRequiredView(source, R.id.tv_hbox, "field 'mTvHbox' and method 'clickHbox'");
    target.mTvHbox = Utils.castView(view, R.id.tv_hbox, "field 'mTvHbox'", TextView.class);
    viewHbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHbox();
      }
    });
    target.mTvVersionValue = Utils.findRequiredViewAsType(source, R.id.tv_version_value, "field 'mTvVersionValue'", TextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mTvUpdateFlag = Utils.findRequiredViewAsType(source, R.id.tv_update_flag, "field 'mTvUpdateFlag'", TextView.class);
    target.mScJpush = Utils.findRequiredViewAsType(source, R.id.sc_jpush, "field 'mScJpush'", SwitchCompat.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    target.mTvUnLogin = Utils.findRequiredViewAsType(source, R.id.tv_unLogin, "field 'mTvUnLogin'", TextView.class);
    target.mImgKing = Utils.findRequiredViewAsType(source, R.id.img_king, "field 'mImgKing'", ImageView.class);
    // rl_user has no field in SetDelegate. Only its listener is bound, and viewUser keeps the view
    // for unbind.
    view = Utils.findRequiredView(source, R.id.rl_user, "method 'clickRlUser'");
    viewUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRlUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_hbox, "method 'clickHbox'");
    viewImgHbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHbox();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_plan, "method 'clickPlan'");
    viewPlan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlan();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_plan, "method 'clickPlan'");
    viewImgPlan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlan();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'logout'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_people, "method 'clickPeople'");
    viewPeople = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPeople();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_devices, "method 'clickDevices'");
    viewDevices = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDevices();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_message, "method 'clickMessages'");
    viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMessages();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'clickShare'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account_manage, "method 'clickAccountManage'");
    viewAccountManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAccountManage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // clickVersion reads hasUpdate and downloading, which the delegate sets only after this
    // constructor has returned.
    view = Utils.findRequiredView(source, R.id.rl_version, "method 'clickVersion'");
    viewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVersion();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the method check and clear this.target while still writing through to
    // the delegate.
    T target = this.target;
    // Guards against a repeated call, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the delegate's fields drops its references to the destroyed view tree.
    target.mTvAbout = null;
    target.mCimgIcon = null;
    target.mTvName = null;
    target.mTvDesc = null;
    target.mTvHbox = null;
    target.mTvVersionValue = null;
    target.mToolbarTitle = null;
    target.mTvUpdateFlag = null;
    target.mScJpush = null;
    target.mTvAccount = null;
    target.mTvUnLogin = null;
    target.mImgKing = null;

    // Listeners are removed before the holders are nulled, because the holders are the only
    // handles left to reach these views.
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewHbox.setOnClickListener(null);
    viewHbox = null;
    viewUser.setOnClickListener(null);
    viewUser = null;
    viewImgHbox.setOnClickListener(null);
    viewImgHbox = null;
    viewPlan.setOnClickListener(null);
    viewPlan = null;
    viewImgPlan.setOnClickListener(null);
    viewImgPlan = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewPeople.setOnClickListener(null);
    viewPeople = null;
    viewDevices.setOnClickListener(null);
    viewDevices = null;
    viewMessage.setOnClickListener(null);
    viewMessage = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewAccountManage.setOnClickListener(null);
    viewAccountManage = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewVersion.setOnClickListener(null);
    viewVersion = null;

    // Cleared last, so a repeated unbind hits the check above.
    this.target = null;
  }
}
