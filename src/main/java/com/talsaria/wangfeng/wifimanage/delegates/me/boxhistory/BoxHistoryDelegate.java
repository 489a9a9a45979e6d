/*
 * Shows the offline history of one box. The box is passed in the delegate's arguments by
 * newInstance and read back in initViews, which shows the box's own offline count in the header.
 * initViews then binds an empty list to the adapter and starts a request for that box's offline
 * records. On success, the callback refills that same list and tells the adapter to redraw.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me.boxhistory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.latte.ui.recycler.BaseDecoration;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.BoxOffline;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录
 */
public class BoxHistoryDelegate extends LatteDelegate {

    private Box box;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    /**
     * This is the same list instance handed to the adapter in initViews, and the success callback
     * refills this instance rather than replacing it.
     */
    ArrayList<BoxOffline> offlineRecords;
    BoxHistoryAdapter adapter;

    /**
     * Builds the delegate with the box under the "box" key, which initViews reads back; create it
     * only through this method.
     */
    public static BoxHistoryDelegate newInstance(Box box) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("box", box);
        BoxHistoryDelegate delegate = new BoxHistoryDelegate();
        delegate.setArguments(bundle);
        return delegate;
    }


    @Override
    public Object getLayout() {
        return R.layout.delegate_box_history;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("历史记录");
        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener(view -> pop());

        // getArguments() is only set by newInstance, so a delegate built any other way fails here
        // with a NullPointerException before anything is fetched.
        box = (Box) getArguments().getSerializable("box");
        // The count comes from the box passed in, not from the fetched records, so it shows before
        // the request returns and is not updated by it.
        mTvCount.setText(String.valueOf(box.getOfflinetimes()));

        offlineRecords = new ArrayList<>();
        adapter = new BoxHistoryAdapter(offlineRecords);
        rvData.setAdapter(adapter);
        rvData.setLayoutManager(new LinearLayoutManager(getContext()));
        rvData.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(MainApp.getInstance(), R.color.bgFir), 1));

        // The subscription is handed to addDisposable on the delegate, and its result is applied
        // through the adapter-bound list.
        addDisposable(ApiFactory.getApi().getBoxOfflineRecords(box.getBid())
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<List<BoxOffline>>>() {
            @Override
            public void onSuccess(Response<List<BoxOffline>> response) {
                // When total is zero or negative, getData() is never read and the list stays as it
                // was (empty on first load), so the screen shows no rows.
                if(response.getTotal() <= 0){
                    Log.i(TAG, "onSuccess: 无记录");
                }else {
                    // Clearing before addAll keeps a repeated success from adding the same records
                    // twice.
                    offlineRecords.clear();
                    offlineRecords.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                }
            }
        }));


    }

}
