/*
 * Fills the chart, caption and bar fields of an AttentionDevDetailDelegate from its inflated
 * layout and nulls them all on unbind. The delegate's methods read these fields without null
 * checks, so it must stop using its views before unbind runs.
 */
package com.talsaria.wangfeng.wifimanage.delegates.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.github.mikephil.charting.charts.BarChart;

public class AttentionDevDetailDelegate_ViewBinding<T extends AttentionDevDetailDelegate> implements Unbinder {
  protected T target;

  @UiThread
  public AttentionDevDetailDelegate_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes this constructor throw, naming the field in
    // the message.
    target.mBar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'mBar'", BarChart.class);
    target.mTvAllTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_title, "field 'mTvAllTitle'", TextView.class);
    // The bar views are stored as plain View, so no type check is made. animateBar later casts
    // their layout params to LinearLayout.LayoutParams, which needs a LinearLayout parent in the
    // layout.
    target.mVAll = Utils.findRequiredView(source, R.id.v_all, "field 'mVAll'");
    target.mTvChatTitle = Utils.findRequiredViewAsType(source, R.id.tv_chat_title, "field 'mTvChatTitle'", TextView.class);
    target.mVChat = Utils.findRequiredView(source, R.id.v_chat, "field 'mVChat'");
    target.mTvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'mTvVideoTitle'", TextView.class);
    target.mVVideo = Utils.findRequiredView(source, R.id.v_video, "field 'mVVideo'");
    target.mTvGameTitle = Utils.findRequiredViewAsType(source, R.id.tv_game_title, "field 'mTvGameTitle'", TextView.class);
    target.mVGame = Utils.findRequiredView(source, R.id.v_game, "field 'mVGame'");
    target.mTvStudyTitle = Utils.findRequiredViewAsType(source, R.id.tv_study_title, "field 'mTvStudyTitle'", TextView.class);
    target.mVStudy = Utils.findRequiredView(source, R.id.v_study, "field 'mVStudy'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBar = null;
    target.mTvAllTitle = null;
    target.mVAll = null;
    target.mTvChatTitle = null;
    target.mVChat = null;
    target.mTvVideoTitle = null;
    target.mVVideo = null;
    target.mTvGameTitle = null;
    target.mVGame = null;
    target.mTvStudyTitle = null;
    target.mVStudy = null;

    this.target = null;
  }
}
