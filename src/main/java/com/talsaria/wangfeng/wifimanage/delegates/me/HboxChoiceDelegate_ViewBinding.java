/*
 * Connects HboxChoiceDelegate's @BindView fields and its btn_save click to the inflated view, and
 * clears them on unbind. The constructor looks up each required view by id, failing with the
 * quoted field or method name if a view is missing or has another type. btn_save gets a listener
 * that calls saveAndBack, and that view is kept so unbind can detach the listener. unbind nulls
 * every field and may run only once.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

public class HboxChoiceDelegate_ViewBinding<T extends HboxChoiceDelegate> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View mSaveView;

  @UiThread
  public HboxChoiceDelegate_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mIcEdit = Utils.findRequiredViewAsType(source, R.id.ic_edit, "field 'mIcEdit'", IconTextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRvHbox = Utils.findRequiredViewAsType(source, R.id.rv_hbox, "field 'mRvHbox'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveAndBack'");
    mSaveView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one quick double tap does not send
    // addUserBox twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAndBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcBack = null;
    target.mToolbarTitle = null;
    target.mIcEdit = null;
    target.mToolbar = null;
    target.mRvHbox = null;

    // Removing the listener drops the view's hold on target, so the fragment can be freed.
    mSaveView.setOnClickListener(null);
    mSaveView = null;

    this.target = null;
  }
}
