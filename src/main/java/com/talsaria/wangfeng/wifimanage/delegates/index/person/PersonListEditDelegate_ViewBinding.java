/*
 * Connects a PersonListEditDelegate to its layout. The constructor fills four required view fields
 * and makes a debounced tap on tv_add call clickAddPerson. unbind clears the fields and the
 * listener and throws if it is called twice.
 */
package com.talsaria.wangfeng.wifimanage.delegates.index.person;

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

public class PersonListEditDelegate_ViewBinding<T extends PersonListEditDelegate> implements Unbinder {
  protected T target;

  private View tvAddView;

  @UiThread
  public PersonListEditDelegate_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has the wrong type, so a layout that
    // lacks any of these views fails at bind time.
    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRvPeople = Utils.findRequiredViewAsType(source, R.id.rv_people, "field 'mRvPeople'", RecyclerView.class);
    tvAddView = Utils.findRequiredView(source, R.id.tv_add, "method 'clickAddPerson'");
    // Repeated taps within the debounce window produce a single clickAddPerson call.
    tvAddView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddPerson();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcBack = null;
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mRvPeople = null;

    tvAddView.setOnClickListener(null);
    tvAddView = null;
    this.target = null;
  }
}
