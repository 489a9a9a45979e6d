/*
 * Shows people in two lists, each backed by its own ArrayList and adapter. initViews builds both
 * lists empty. Every time the screen becomes visible, onSupportVisible starts two getPersons
 * requests, one with AliApi.ONE and one with AliApi.TWO, and each result replaces the contents of
 * one list. Because of this, setupRecyclerViews must run before any response arrives. The add
 * button pushes an editor in add mode, and back pops this screen.
 */
package com.talsaria.wangfeng.wifimanage.delegates.index.person;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.latte.ui.recycler.BaseDecoration;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Person;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.net.AliApi;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.joanzapata.iconify.widget.IconTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PersonListDelegate extends LatteDelegate {

  @BindView(R.id.ic_back)
  IconTextView mIcBack;
  @BindView(R.id.ic_edit)
  IconTextView mIcEdit;
  @BindView(R.id.toolbar_title)
  TextView mToolbarTitle;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.rv_people_online)
  RecyclerView mRvPeopleOnline;
  @BindView(R.id.rv_people_outline)
  RecyclerView mRvPeopleOutline;

  /**
   * The same list object stays bound to its adapter, and responses change it in place rather than
   * replacing it.
   */
  private ArrayList<Person> onlineList;
  private PersonAdapter onlineAdapter;
  private ArrayList<Person> outlineList;
  private PersonAdapter outlineAdapter;

  /**
   * The arguments are attached without being checked, and nothing shown here reads them.
   */
  public static PersonListDelegate newInstance(Bundle args) {
    PersonListDelegate delegate = new PersonListDelegate();
    delegate.setArguments(args);
    return delegate;
  }

  /**
   * Both lists are set up the same way with a line-coloured divider. They differ only in which
   * backing list is used and in the boolean passed to PersonAdapter.
   */
  private void setupRecyclerViews() {
    onlineList = new ArrayList<>();
    onlineAdapter = new PersonAdapter(onlineList, this, true);
    final LinearLayoutManager onlineManager = new LinearLayoutManager(getContext());
    mRvPeopleOnline.setAdapter(onlineAdapter);
    mRvPeopleOnline.setLayoutManager(onlineManager);
    mRvPeopleOnline.addItemDecoration(
        BaseDecoration.create(ContextCompat.getColor(MainApp.getInstance(), R.color.colorLine), 1));

    outlineList = new ArrayList<>();
    outlineAdapter = new PersonAdapter(outlineList, this, false);
    final LinearLayoutManager outlineManager = new LinearLayoutManager(getContext());
    mRvPeopleOutline.setAdapter(outlineAdapter);
    mRvPeopleOutline.setLayoutManager(outlineManager);
    mRvPeopleOutline.addItemDecoration(
        BaseDecoration.create(ContextCompat.getColor(MainApp.getInstance(), R.color.colorLine), 1));
  }

  @Override
  public Object getLayout() {
    return R.layout.delegate_person_list;
  }

  @Override
  public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
    mToolbarTitle.setText("成员列表");
    mIcBack.setVisibility(View.VISIBLE);
    // The back icon runs the same path as the system back key, which pops this delegate.
    mIcBack.setOnClickListener((v) -> onBackPressedSupport());

    // This creates the lists and adapters that the responses in onSupportVisible write into, so it
    // must run before those results arrive.
    setupRecyclerViews();
  }

  @OnClick(R.id.tv_add)
  void addPerson() {
    // opens the editor for a new person
    start(PersonEditDelegate.newInstance(null, PersonEditDelegate.MODE_ADD));
  }

  // Runs each time the list shows, so people added, renamed or deleted in the screens above it show.
  @Override
  public void onSupportVisible() {
    super.onSupportVisible();
    // Both requests run on the io scheduler and deliver on the main thread, so the adapters are
    // notified on the UI thread. The two requests are independent, so it does not matter which one
    // finishes first.
    registerCallback(ApiFactory.getApi().getPersons(AliApi.ONE, null, null, null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new BaseObserver<Response<List<Person>>>() {
          @Override public void onSuccess(Response<List<Person>> response) {
            // Clearing before adding replaces the old rows instead of appending duplicates each
            // time the screen becomes visible. If getData returns null, addAll throws after the
            // clear.
            onlineList.clear();
            onlineList.addAll(response.getData());
            onlineAdapter.notifyDataSetChanged();
          }
        })
    );

    registerCallback(ApiFactory.getApi().getPersons(AliApi.TWO, null, null, null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new BaseObserver<Response<List<Person>>>() {
          @Override public void onSuccess(Response<List<Person>> response) {
            // Handled the same way as the first list, but it writes only to the second list and
            // its adapter.
            outlineList.clear();
            outlineList.addAll(response.getData());
            outlineAdapter.notifyDataSetChanged();
          }
        })
    );
  }

  @Override
  public boolean onBackPressedSupport() {
    // Returning true means the back press is consumed here and goes no further than this pop.
    pop();
    return true;
  }
}
