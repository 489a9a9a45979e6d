/*
 * Assigns NotificationDelegate's toolbar title, back icon and message list fields from the given
 * source view, and clears them again in unbind. Lookups are required, so a missing id or a wrong
 * view type fails in the constructor with the field named in the message.
 */
package com.talsaria.wangfeng.wifimanage.delegates2.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

public class NotificationDelegate_ViewBinding<T extends NotificationDelegate> implements Unbinder {
  protected T target;

  @UiThread
  public NotificationDelegate_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    target.mRvMessages = Utils.findRequiredViewAsType(source, R.id.rv_messages, "field 'mRvMessages'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A binding can be released only once; nulling target at the end is what marks that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitle = null;
    target.mIcBack = null;
    target.mRvMessages = null;

    this.target = null;
  }
}
