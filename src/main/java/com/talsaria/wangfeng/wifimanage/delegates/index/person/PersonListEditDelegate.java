/*
 * Lists all members for management and opens the add-member page. initViews builds the list once
 * over an empty backing list. onSupportVisible fetches every member again and replaces the list
 * contents, so a member added in PersonEditDelegate appears when this page is shown again.
 * PersonAdapter receives this page as its host.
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
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员列表（可新增成员）。
 */
public class PersonListEditDelegate extends LatteDelegate {
    public static final String TAG = PersonListEditDelegate.class.getSimpleName();

    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_people)
    RecyclerView mRvPeople;

    /**
     * Backing list owned by mAdapter. It is refilled in place rather than replaced, so the adapter
     * keeps the same reference.
     */
    private ArrayList<Person> mPersons;
    private PersonAdapter mAdapter;

    @Override
    public Object getLayout() {
        return R.layout.delegate_person_list_edit;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("成员管理");
        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener(v -> pop());

        mPersons = new ArrayList<>();
        // This delegate is handed to the adapter together with the list.
        mAdapter = new PersonAdapter(mPersons, this);
        mRvPeople.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvPeople.setAdapter(mAdapter);
        // Adds a divider between rows in the line colour.
        mRvPeople.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(MainApp.getInstance(), R.color.colorLine), 1));
    }

    // 每次显示时重新加载，新增的成员返回后可见
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // All four filters are null, so the request asks for every member.
        registerCallback(ApiFactory.getApi()
                .getPersons(null, null, null, null)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<List<Person>>>() {
                    @Override
                    public void onSuccess(Response<List<Person>> response) {
                        // Cleared first so repeated visits do not duplicate members.
                        mPersons.clear();
                        mPersons.addAll(response.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                }));
    }

    @OnClick(R.id.tv_add)
    void clickAddPerson() {
        // Passes null arguments; newInstance creates the bundle and stores MODE_ADD in it.
        start(PersonEditDelegate.newInstance(null, PersonEditDelegate.MODE_ADD));
    }
}
