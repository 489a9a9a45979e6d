package com.talsaria.wangfeng.wifimanage.delegates.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * Binds PlanDetailDelegate's fields and routes clicks on the save button and the range-time row to
 * saveAndBack and showRangeTime.
 */
public class PlanDetailDelegate_ViewBinding<T extends PlanDetailDelegate> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View viewBtnSave;

  private View viewRlRangeTime;

  @UiThread
  public PlanDetailDelegate_ViewBinding(final T target, View source) {
    this.target = target;

    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mIcEdit = Utils.findRequiredViewAsType(source, R.id.ic_edit, "field 'mIcEdit'", IconTextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvRepeatTitle = Utils.findRequiredViewAsType(source, R.id.tv_repeat_title, "field 'mTvRepeatTitle'", TextView.class);
    target.mTvRepeatContent = Utils.findRequiredViewAsType(source, R.id.tv_repeat_content, "field 'mTvRepeatContent'", TextView.class);
    target.mRlReapeat = Utils.findRequiredViewAsType(source, R.id.rl_reapeat, "field 'mRlReapeat'", RelativeLayout.class);
    target.mTvRangeTime = Utils.findRequiredViewAsType(source, R.id.tv_range_time, "field 'mTvRangeTime'", TextView.class);
    // DebouncingOnClickListener ignores further clicks while one is being handled, so a quick
    // double tap does not call saveAndBack twice.
    viewBtnSave = Utils.findRequiredView(source, R.id.btn_save, "method 'saveAndBack'");
    viewBtnSave.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveAndBack();
      }
    });
    viewRlRangeTime = Utils.findRequiredView(source, R.id.rl_range_time, "method 'showRangeTime'");
    viewRlRangeTime.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRangeTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcBack = null;
    target.mToolbarTitle = null;
    target.mIcEdit = null;
    target.mToolbar = null;
    target.mTvRepeatTitle = null;
    target.mTvRepeatContent = null;
    target.mRlReapeat = null;
    target.mTvRangeTime = null;

    // Listeners are removed before the references are dropped, so the views no longer reach the
    // delegate through the captured target.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewRlRangeTime.setOnClickListener(null);
    viewRlRangeTime = null;

    this.target = null;
  }
}
