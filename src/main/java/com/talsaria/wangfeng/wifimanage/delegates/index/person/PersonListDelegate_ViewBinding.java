/*
 * Connects a PersonListDelegate to its layout. The constructor puts six required views into the
 * delegate's fields and makes a debounced tap on tv_add call addPerson. unbind nulls those fields,
 * detaches the listener, and throws if it is called a second time.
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

public class PersonListDelegate_ViewBinding<T extends PersonListDelegate> implements Unbinder {
  protected T target;

  /**
   * Stored so that unbind can remove the click listener it set.
   */
  private View tvAddView;

  @UiThread
  public PersonListDelegate_ViewBinding(final T target, View source) {
    this.target = target;

    // The lookup throws if the view is missing or has the wrong type, so initViews can use these
    // fields without null checks.
    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", IconTextView.class);
    target.mIcEdit = Utils.findRequiredViewAsType(source, R.id.ic_edit, "field 'mIcEdit'", IconTextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRvPeopleOnline = Utils.findRequiredViewAsType(source, R.id.rv_people_online, "field 'mRvPeopleOnline'", RecyclerView.class);
    target.mRvPeopleOutline = Utils.findRequiredViewAsType(source, R.id.rv_people_outline, "field 'mRvPeopleOutline'", RecyclerView.class);
    tvAddView = Utils.findRequiredView(source, R.id.tv_add, "method 'addPerson'");
    // Debouncing keeps a double tap from pushing two editor screens.
    tvAddView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addPerson();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target left by the first unbind makes any repeat call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcBack = null;
    target.mIcEdit = null;
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mRvPeopleOnline = null;
    target.mRvPeopleOutline = null;

    // Removing the listener releases the captured delegate before the view reference is dropped.
    tvAddView.setOnClickListener(null);
    tvAddView = null;
    this.target = null;
  }
}
