/*
 * Connects IndexDelegate's two clickable views to its click methods and undoes that on unbind. The
 * constructor looks up each view in source and wraps the call in a debouncing listener. unbind
 * detaches both listeners and drops every reference, so it can run only once.
 */
package com.talsaria.wangfeng.wifimanage.delegates2.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;

public class IndexDelegate_ViewBinding<T extends IndexDelegate> implements Unbinder {
  protected T target;

  private View addPersonView;

  private View historyView;

  @UiThread
  public IndexDelegate_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent from source, so the layout must contain both
    // views.
    addPersonView = Utils.findRequiredView(source, R.id.img_person_add, "method 'clickAddPerson'");
    addPersonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickAddPerson();
      }
    });
    historyView = Utils.findRequiredView(source, R.id.tv_history, "method 'clickHistory'");
    historyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickHistory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    addPersonView.setOnClickListener(null);
    addPersonView = null;
    historyView.setOnClickListener(null);
    historyView = null;

    this.target = null;
  }
}
