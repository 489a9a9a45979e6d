/*
 * Attaches AboutHboxDelegate's three annotated views and four click handlers to an inflated root.
 * The constructor looks each id up in the source view and assigns the result to the delegate's
 * fields. It wraps every row click in a DebouncingOnClickListener that forwards to the matching
 * delegate method, and it keeps the row views so that unbind can detach them later. unbind
 * reverses all of this and may run only once.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

public class AboutHboxDelegate_ViewBinding<T extends AboutHboxDelegate> implements Unbinder {
  protected T target;

  /**
   * The four row views are kept only so that unbind can remove their listeners.
   */
  private View viewPhone;

  private View viewQq;

  private View viewPhoneBusiness;

  private View viewProtocol;

  @UiThread
  public AboutHboxDelegate_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field when the id is absent or has the
    // wrong type, so the layout must contain all of these ids.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_phone, "method 'phone'");
    viewPhone = view;
    // Debouncing drops a second click that comes in quick succession, so a double tap does not
    // place two calls or push two protocol screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.phone();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qq, "method 'callQQ'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_phone_business, "method 'callPhoneBusiness'");
    viewPhoneBusiness = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callPhoneBusiness();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_protocol, "method 'goProtocol'");
    viewProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goProtocol();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means bindings were already cleared, so a second unbind throws instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitle = null;
    target.mIcBack = null;
    target.mTvVersion = null;

    // Listeners are removed so the row views no longer hold the anonymous listeners, which capture
    // the delegate.
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewPhoneBusiness.setOnClickListener(null);
    viewPhoneBusiness = null;
    viewProtocol.setOnClickListener(null);
    viewProtocol = null;

    this.target = null;
  }
}
