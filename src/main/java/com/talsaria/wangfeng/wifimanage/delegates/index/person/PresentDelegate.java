/*
 * Lists a device's history records in a RecyclerView inside a SmartRefreshLayout, asking for
 * twenty per request in "desc" order. initViews reads the Device from the "device" argument. Only
 * when a device is present does it build the list, wire refresh and load-more to loadFirstPage and
 * loadNextPage, and start an automatic refresh; otherwise only the fallback title shows. Both
 * loads share presents, the adapter and offset: the first page replaces the list, later pages
 * append, and each success stores the offset reported by the response. Each request is handed to
 * registerCallback.
 */
package com.talsaria.wangfeng.wifimanage.delegates.index.person;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.bean.Present;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.delegates.history.LineAdapter;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PresentDelegate extends LatteDelegate {

    /**
     * Owned here and shared by reference with the LineAdapter, so changes appear once
     * notifyDataSetChanged runs.
     */
    private List<Present> presents;
    private Device device;
    private LineAdapter adapter;
    /**
     * Start position for the next page, taken from the server's response rather than counted from
     * items received.
     */
    private int offset;


    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.ic_edit)
    IconTextView mIcEdit;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_present)
    RecyclerView mRvPresent;
    @BindView(R.id.sl_main)
    SmartRefreshLayout mSlMain;

    public static PresentDelegate newInstance(Bundle args){
        PresentDelegate delegate = new PresentDelegate();
        delegate.setArguments(args);
        return delegate;
    }

    //加载历史记录第一页
    private void loadFirstPage(){
        registerCallback(ApiFactory.getApi()
                //每页20条
                .getPresents(device.getDmac(),20,0,"desc",null,null)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<List<Present>>>() {
                    @Override
                    public void onSuccess(Response<List<Present>> listResponse) {
                        // View fields can be null after unbinding, so every layout call is guarded
                        // while the data update still runs.
                        if (mSlMain != null)
                            mSlMain.finishRefresh(true);
                        presents.clear();
                        presents.addAll(listResponse.getData());
                        adapter.notifyDataSetChanged();
                        offset = listResponse.getOffset();
                        // Example: a response reporting offset 20 with total 20 (or 15) closes
                        // load-more, while offset 20 with total 45 leaves it open and the next
                        // page asks from 20.
                        if (listResponse.getOffset() >= listResponse.getTotal()){
                            if (mSlMain != null)
                                mSlMain.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void handleError(Throwable e) {
                        super.handleError(e);
                        if (mSlMain != null)
                            mSlMain.finishRefresh(false);
                    }
                }));
    }

    private void loadNextPage(){
        // Same query as the first page but starting at the saved offset; the returned items are
        // appended after the current ones.
        registerCallback(ApiFactory.getApi()
                .getPresents(device.getDmac(),20,offset,"desc",null,null)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<List<Present>>>() {
                    @Override
                    public void onSuccess(Response<List<Present>> listResponse) {
                        presents.addAll(listResponse.getData());
                        adapter.notifyDataSetChanged();

                        offset = listResponse.getOffset();
                        // Both outcomes of a successful page are reported to the layout: the end
                        // branch, or finishLoadMore(true).
                        if (listResponse.getOffset() >= listResponse.getTotal()){
                            if (mSlMain != null)
                                mSlMain.finishLoadMoreWithNoMoreData();
                        }else{
                            if (mSlMain != null)
                                mSlMain.finishLoadMore(true);
                        }
                    }

                    @Override
                    public void handleError(Throwable e) {
                        super.handleError(e);
                        if (mSlMain != null)
                            mSlMain.finishLoadMore(false);
                    }
                }));

    }

    private void initList(){
        presents = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        adapter = new LineAdapter(presents);
        mRvPresent.setLayoutManager(manager);
        mRvPresent.setAdapter(adapter);

        // Pull to refresh starts a fresh load and pulling up at the end loads the next page.
        mSlMain.setOnRefreshListener(refreshLayout -> {
            loadFirstPage();
        });

        mSlMain.setOnLoadMoreListener(refreshLayout -> {
            loadNextPage();
        });
    }

    @Override
    public Object getLayout() {
        return R.layout.delegate_present;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        // The fallback title is set first, so it stays when there are no arguments or no device.
        mToolbarTitle.setText("不存在的设备");
        if (getArguments() != null){
            // The device arrives as a Serializable, and the cast fails if another type is stored
            // under this key.
            device = (Device) getArguments().getSerializable("device");
         if (device != null){
             mToolbarTitle.setText(device.getShowName() + "的历史记录");
             mIcBack.setVisibility(View.VISIBLE);
             mIcBack.setOnClickListener(view -> pop());

             initList();
             // autoRefresh fires the refresh listener, so the first page comes through
             // loadFirstPage; initList must run before it so the listener, list and adapter exist.
             mSlMain.autoRefresh();
         }
        }
    }
}
