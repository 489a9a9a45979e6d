/*
 * Fills the four @BindView fields of BoxHistoryDelegate from the given root view, and unbind sets
 * them back to null so the delegate holds no views afterwards.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me.boxhistory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

public class BoxHistoryDelegate_ViewBinding<T extends BoxHistoryDelegate> implements Unbinder {
  protected T target;

  @UiThread
  public BoxHistoryDelegate_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent or the view has another type, ButterKnife
    // throws at bind time and names the field in the message.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitle = null;
    target.mIcBack = null;
    target.mTvCount = null;
    target.rvData = null;

    this.target = null;
  }
}
