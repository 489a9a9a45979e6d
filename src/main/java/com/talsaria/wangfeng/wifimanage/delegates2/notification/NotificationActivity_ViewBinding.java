/*
 * Assigns NotificationActivity's annotated view fields from the given source view and routes taps
 * on the confirm and refuse buttons to clickSure and clickRefuse. Every lookup is required, so a
 * missing id or a view of the wrong type fails in the constructor with a message naming the field.
 * unbind reverses this only once: it clears the fields and listeners, then throws on a second
 * call.
 */
package com.talsaria.wangfeng.wifimanage.delegates2.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

public class NotificationActivity_ViewBinding<T extends NotificationActivity> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept so that unbind can remove the click listener after the target's field has been nulled.
   */
  private View sureView;

  private View refuseView;

  @UiThread
  public NotificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    // One local variable serves both buttons; it is reused for the refuse lookup once the confirm
    // listener is attached.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_btn_sure, "field 'mTvBtnSure' and method 'clickSure'");
    target.mTvBtnSure = Utils.castView(view, R.id.tv_btn_sure, "field 'mTvBtnSure'", TextView.class);
    sureView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap does not call
    // clickSure twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_refuse, "field 'mTvBtnRefuse' and method 'clickRefuse'");
    target.mTvBtnRefuse = Utils.castView(view, R.id.tv_btn_refuse, "field 'mTvBtnRefuse'", TextView.class);
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRefuse();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitle = null;
    target.mIcBack = null;
    target.mTvTitle = null;
    target.mTvTime = null;
    target.mTvDesc = null;
    target.mTvBtnSure = null;
    target.mTvBtnRefuse = null;

    // Listeners are removed so the views no longer reach back to the activity.
    sureView.setOnClickListener(null);
    sureView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;

    this.target = null;
  }
}
