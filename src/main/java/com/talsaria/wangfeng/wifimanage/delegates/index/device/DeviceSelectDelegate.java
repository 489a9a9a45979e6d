/*
 * Shows a list of devices fetched from the server, lets the user pick one, and returns it to the
 * screen that opened this one. initViews sets up the toolbar, builds the adapter over a list the
 * delegate owns, and starts the request. When the request succeeds, the same list is refilled,
 * reordered so online devices come first, and the adapter is told to redraw. Choosing a row packs
 * the device into a result bundle and pops this screen.
 */
package com.talsaria.wangfeng.wifimanage.delegates.index.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.latte.ui.recycler.BaseDecoration;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceSelectDelegate extends LatteDelegate {

    @BindView(R.id.rv_devices)
    RecyclerView mRvDevices;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.ic_back)
    IconTextView mIcBack;

    DeviceSelectAdapter adapter;
    /**
     * The adapter holds this exact list instance, so updates must change it in place rather than
     * assign a new list.
     */
    List<Device> devices;

    @Override
    public Object getLayout() {
        return R.layout.delegate_device_select;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("选择设备");
        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener(view -> pop());

        devices = new ArrayList<>();
        adapter = new DeviceSelectAdapter(devices);
        // The picked device goes back under the key "Device" with result code 1, so the receiving
        // screen must read that key.
        adapter.setOnDeviceSelectListener(device -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("Device", device);
            setFragmentResult(1, bundle);
            pop();
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRvDevices.setLayoutManager(layoutManager);
        mRvDevices.setAdapter(adapter);
        mRvDevices.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(MainApp.getInstance(), R.color.colorLine), 1));

        registerCallback(
                ApiFactory.getApi().getDevices(null, 2, null, null, null, null)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<List<Device>>>() {
                    @Override
                    public void onSuccess(Response<List<Device>> deviceListEntity) {
                        // Clearing first means a repeated response replaces the rows instead of
                        // appending duplicates.
                        devices.clear();
                        devices.addAll(deviceListEntity.getData());
                        // online devices first
                        Collections.sort(devices, (t0, t1) -> {
                            if (t0.isOnline() && !t1.isOnline()) {
                                return -1;
                            } else if (!t0.isOnline() && t1.isOnline()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        });
                        // The list was changed directly, so the RecyclerView shows nothing new
                        // until this call.
                        adapter.notifyDataSetChanged();
                    }
                }));
    }
}
