/*
 * Binds a PersonDetailDelegate's view fields to views found by id under a source view, routes
 * clicks on two images to the target's paging methods, and later undoes all of it. The constructor
 * looks up each required view, casts it to the field's type and stores it on the target. The left
 * and right image views are also kept here so that unbind can detach their listeners. unbind works
 * once per instance: it nulls the target's fields, clears both listeners, then drops the target,
 * and any later call throws.
 */
package com.talsaria.wangfeng.wifimanage.delegates.index.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.views.GithubActivityView;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;
import com.joanzapata.iconify.widget.IconTextView;

public class PersonDetailDelegate_ViewBinding<T extends PersonDetailDelegate> implements Unbinder
{
 /**
  * Set in the constructor and cleared by unbind; null here means the bindings are already cleared.
  */
 protected T target;

 /**
  * Kept apart from target.mImgLeft because unbind nulls that field before it removes this view's
  * listener.
  */
 private View viewImgLeft;

 private View viewImgRight;

 @UiThread
 public PersonDetailDelegate_ViewBinding(final T target, View source)
 {
  this.target = target;

  View view;
  // Each lookup fails at once if the id is absent or the view has the wrong type, and the quoted
  // text names the field in that error.
  target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);

  target.mIcEdit = Utils.findRequiredViewAsType(source, R.id.ic_edit, "field 'mIcEdit'", IconTextView.class);

  target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);

  target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

  target.mCimgIcon = Utils.findRequiredViewAsType(source, R.id.cimg_icon, "field 'mCimgIcon'", CircleImageView.class);

  target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);

  target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);

  target.mRvDevices = Utils.findRequiredViewAsType(source, R.id.rv_devices, "field 'mRvDevices'", RecyclerView.class);

  target.mRvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'mRvHistory'", RecyclerView.class);

  // The lookup and the cast are split so that one view both fills the field and receives the click
  // listener.
  view = Utils.findRequiredView(source, R.id.img_left, "field 'mImgLeft' and method 'clickLoadPre'");

  target.mImgLeft = Utils.castView(view, R.id.img_left, "field 'mImgLeft'", ImageView.class);

  viewImgLeft = view;

  // The debouncing listener ignores rapid repeat clicks, so a quick double tap calls clickLoadPre
  // only once.
  view.setOnClickListener(new DebouncingOnClickListener()
  {
   @Override
   public void doClick(View source)
   {
    target.clickLoadPre();
   }
  });

  view = Utils.findRequiredView(source, R.id.img_right, "field 'mImgRight' and method 'clickLoadMore'");

  target.mImgRight = Utils.castView(view, R.id.img_right, "field 'mImgRight'", ImageView.class);

  viewImgRight = view;

  view.setOnClickListener(new DebouncingOnClickListener()
  {
   @Override
   public void doClick(View source)
   {
    target.clickLoadMore();
   }
  });

  target.mTvTitleDev = Utils.findRequiredViewAsType(source, R.id.tv_title_dev, "field 'mTvTitleDev'", TextView.class);

  target.mGtActivity = Utils.findRequiredViewAsType(source, R.id.gt_activity, "field 'mGtActivity'", GithubActivityView.class);

  target.mTvWeekChartTitle = Utils.findRequiredViewAsType(source, R.id.tv_liveness_title, "field 'mTvWeekChartTitle'", TextView.class);

  target.mTvLog = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'mTvLog'", TextView.class);
 }

 @Override
 @CallSuper
 public void unbind()
 {
  T target = this.target;
  // This guard makes a second unbind fail loudly instead of touching fields that were already
  // cleared.
  if (target == null) throw new IllegalStateException("Bindings already cleared.");


  target.mIcBack = null;

  target.mIcEdit = null;

  target.mToolbarTitle = null;

  target.mToolbar = null;

  target.mCimgIcon = null;

  target.mTvName = null;

  target.mTvDesc = null;

  target.mRvDevices = null;

  target.mRvHistory = null;

  target.mImgLeft = null;

  target.mImgRight = null;

  target.mTvTitleDev = null;

  target.mGtActivity = null;

  target.mTvWeekChartTitle = null;

  target.mTvLog = null;

  // The anonymous listeners capture target, so removing them stops the views from keeping the
  // delegate reachable.
  viewImgLeft.setOnClickListener(null);

  viewImgLeft = null;

  viewImgRight.setOnClickListener(null);

  viewImgRight = null;


  // Cleared last, so the guard above rejects any further unbind.
  this.target = null;
 }
}
