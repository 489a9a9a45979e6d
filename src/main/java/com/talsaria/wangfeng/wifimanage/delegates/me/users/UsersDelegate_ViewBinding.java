/*
 * Binds UsersDelegate's toolbar title, back icon and user list from the inflated source view. Each
 * lookup is required, so the layout must contain all three ids with matching view types. There are
 * no click bindings. unbind clears the three fields and the target, and a second call throws.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me.users;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

public class UsersDelegate_ViewBinding<T extends UsersDelegate> implements Unbinder {
  protected T target;

  @UiThread
  public UsersDelegate_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    target.mRvUsers = Utils.findRequiredViewAsType(source, R.id.rv_users, "field 'mRvUsers'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so the repeated call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitle = null;
    target.mIcBack = null;
    target.mRvUsers = null;

    this.target = null;
  }
}
