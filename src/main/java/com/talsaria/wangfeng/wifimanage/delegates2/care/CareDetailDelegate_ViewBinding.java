/*
 * Connects a CareDetailDelegate to its layout: the constructor looks up five views by id in source
 * and stores them in the target's fields, and unbind clears those fields and the target reference.
 * Each lookup is required, so a missing id or a view of another type fails at binding time instead
 * of leaving a null field. A second unbind throws IllegalStateException, because the first one has
 * cleared target.
 */
package com.talsaria.wangfeng.wifimanage.delegates2.care;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.github.mikephil.charting.charts.BarChart;
import com.joanzapata.iconify.widget.IconTextView;

public class CareDetailDelegate_ViewBinding<T extends CareDetailDelegate> implements Unbinder {
  protected T target;

  @UiThread
  public CareDetailDelegate_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvHistories = Utils.findRequiredViewAsType(source, R.id.rv_histories, "field 'mRvHistories'", RecyclerView.class);
    target.mLvPos = Utils.findRequiredViewAsType(source, R.id.lv_pos, "field 'mLvPos'", LineView.class);
    target.mBarMain = Utils.findRequiredViewAsType(source, R.id.bar_main, "field 'mBarMain'", BarChart.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvHistories = null;
    target.mLvPos = null;
    target.mBarMain = null;
    target.mToolbarTitle = null;
    target.mIcBack = null;

    this.target = null;
  }
}
