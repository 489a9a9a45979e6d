/*
 * Finds a box on the local network and binds it to the current user. initViews shows a loader,
 * hides the content and starts a SocketIpScanner. It also loads the full box list into a
 * RecyclerView and, once permissions are granted, starts location updates that fill latitude and
 * longitude. Scanner callbacks run their UI work on the UI thread: a found box becomes selectedBox
 * and is shown, and a failure opens ScanErrorDelegate, whose rescan result restarts the scan. The
 * bind button sends selectedBox through bindBox, which opens ScanSuccessDelegate or, on status
 * 301, ScanApplyDelegate.
 */
package com.talsaria.wangfeng.wifimanage.delegates2.scan;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsaria.wangfeng.latte.app.ConfigType;
import com.talsaria.wangfeng.latte.app.Latte;
import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.latte.ui.loader.LatteLoader;
import com.talsaria.wangfeng.latte.ui.recycler.BaseDecoration;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.delegates.me.BoxListAdapter;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.net.scan.IpScanner;
import com.talsaria.wangfeng.wifimanage.net.scan.SocketIpScanner;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.joanzapata.iconify.widget.IconTextView;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class ScanDelegate extends LatteDelegate {


    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.card_img_main)
    ImageView mCardImgMain;
    @BindView(R.id.card_tv_essid)
    TextView mCardTvEssid;
    @BindView(R.id.btn_bind)
    Button mBtnBind;
    @BindView(R.id.rv_devices_bind)
    RecyclerView mRvDevicesBind;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;

    public static final String TAG = ScanDelegate.class.getSimpleName();
    /**
     * Created once in initViews, restarted by onFragmentResult and stopped in onDestroyView.
     */
    private SocketIpScanner scanner;
    /**
     * Null until the scanner reports a device. It is replaced by the server's box after a bind
     * answered with status 200, and that replacement is what gets stored under "t_box".
     */
    private Box selectedBox;
    /**
     * Shared with BoxListAdapter and refilled in place, so the adapter always sees the same list
     * object.
     */
    private ArrayList<Box> boxes;
    private LocationClient locationClient;
    private BDAbstractLocationListener locationListener;
    /**
     * Written by the location listener and 0.0 until the first fix arrives; bindBox sends whatever
     * values the fields hold when the button is clicked.
     */
    private double latitude, longitude;

    @Override
    public Object getLayout() {
        return R.layout.delegate_scan_v2;
    }

    /**
     * Request code 1 matches startForResult in showScanError. RESULT_OK comes only from the rescan
     * button in ScanErrorDelegate, so a plain back from the error screen does not rescan.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            if (scanner != null) {
                LatteLoader.showLoading(Latte.getConfiguration(ConfigType.ACTIVITY_CONTEXT));
                scanner.startScan();
                // The content is hidden again until a new onDeviceFound calls showBoxInfo. A
                // second failure opens the error screen again.
                mLlContent.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {

        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener(v -> pop());
        mToolbarTitle.setText("绑定盒子");

        // Each callback does its UI work through runOnUiThread. When the delegate has no activity,
        // the result is dropped.
        scanner = new SocketIpScanner(new IpScanner.ScanCallback() {
            @Override
            public void onDeviceFound(Response<Box> response) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        LatteLoader.stopLoading();
                        // Only the latest found box is kept; each further onDeviceFound overwrites
                        // selectedBox and the card.
                        selectedBox = response.getData();
                        showBoxInfo();
                    });
                }
            }

            @Override
            public void onScanError(String errorMessage) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        LatteLoader.stopLoading();
                        // The loader is stopped before the error screen opens, so it is not left
                        // over the error screen.
                        showScanError();
                    });
                }
            }
        });

        // 设置盒子列表
        boxes = new ArrayList<>();
        BoxListAdapter adapter = new BoxListAdapter(boxes);
        // A clicked list item is confirmed directly without a new bind. On success it stores
        // the clicked box (the one confirmed) under "t_box".
        adapter.setItemClickListener(box -> {
            addDisposable(ApiFactory.getApi().addUserBox(box)
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(new BaseObserver<Response<String>>() {
                        @Override
                        public boolean isLoadingEnabled() {
                            return true;
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            ScanDelegate.this.start(ScanSuccessDelegate.newInstance(box));
                            //更新角色
                            MainApp.setUserRole(291);
                            //保存盒子到本地
                            LattePreference.putObject("t_box", box);
                        }
                    }));
        });
        mRvDevicesBind.setAdapter(adapter);
        mRvDevicesBind.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvDevicesBind.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(MainApp.getInstance(), R.color.bgFir), 1));
        // Fetches every box from the server into the list below the scan card.
        addDisposable(ApiFactory.getApi().getAllBoxes()
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<List<Box>>>() {
                    @Override
                    public void onSuccess(Response<List<Box>> listResponse) {
                        // A null or empty answer leaves the current entries as they are instead of
                        // clearing them.
                        if (listResponse.getData() != null && listResponse.getData().size() > 0) {
                            boxes.clear();
                            boxes.addAll(listResponse.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }));

        // The loader and the hidden content stay in place until one of the two scanner callbacks
        // stops the loader.
        LatteLoader.showLoading(Latte.getConfiguration(ConfigType.ACTIVITY_CONTEXT));
        scanner.startScan();
        mLlContent.setVisibility(View.INVISIBLE);
        // startLocation runs only after both permissions are granted. If either is refused,
        // locationClient stays null and binds send 0.0, 0.0.
        AndPermission.with(getActivity()).runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION)
                .onGranted(permissions -> startLocation())
                .start();
    }

    @OnClick(R.id.btn_bind)
    void clickBind() {
        // The bind button is clickable before any device is found, so this check turns an early
        // click into a toast.
        if (selectedBox == null) {
            MainApp.showToast("未发现盒子");
            return;
        }
        bindBox(selectedBox);
    }

    /**
     * Writes the current coordinates into the given box, then sends a bind. On status 200 the
     * server's box replaces selectedBox and is passed on to addUserBox, and that response
     * continues downstream. Any other status is re-emitted as an error Response. The screens that
     * open afterwards receive the original box, while "t_box" stores selectedBox.
     */
    private void bindBox(Box box) {
        box.setVlat(latitude);
        box.setVlng(longitude);
        Observable<?> flatMapResult = ApiFactory.getApi().bindBox(box).flatMap((Function<Response, ObservableSource<?>>) response -> {
            //绑定成功后，保存返回的盒子信息并继续请求
            if (response.getStatusCode() == 200)  {
                selectedBox = (Box) response.getData();
                return ApiFactory.getApi().addUserBox(selectedBox);
            }
            // 其他状态码转成错误响应发出
            return Observable.create((ObservableOnSubscribe<Object>) (ObservableEmitter<Object> e) -> {
                // Wrapping the bind status in Response.createError lets a status such as 301 reach
                // handleResponse below without calling addUserBox.
                e.onNext(Response.createError(response.getStatusCode(), response.getMessage()));
            });
        });

        addDisposable(flatMapResult
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver() {
                    @Override
                    public boolean isLoadingEnabled() {
                        return true;
                    }

                    @Override
                    public void handleResponse(Response resp) {
                        // A 301 from bind is handled here: this branch returns before
                        // super.handleResponse, so it stops the loader itself, stores selectedBox
                        // and opens the apply screen.
                        if (resp.getStatusCode() == 301) {
                            if (isLoadingEnabled()) {
                                LatteLoader.stopLoading();
                            }
                            LattePreference.putObject("t_box", selectedBox);
                            ScanDelegate.this.start(ScanApplyDelegate.newInstance(box));
                            return;
                        }

                        // Every other status gets BaseObserver's own handling.
                        super.handleResponse(resp);
                    }

                    @Override
                    public void onSuccess(Response response) {
                        ScanDelegate.this.start(ScanSuccessDelegate.newInstance(box));
                        //更新角色
                        MainApp.setUserRole(291);
                        //保存盒子到本地
                        LattePreference.putObject("t_box", selectedBox);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    // The observer is untyped, so each item is cast to Response and sent through
                    // handleResponse. Both the addUserBox answer and the wrapped bind errors
                    // arrive here.
                    @Override
                    public void onNext(Object o) {
                        handleResponse((Response) o);
                    }
                }));

    }


    /**
     * 开启百度定位，定位结果记录到经纬度字段
     */
    private void startLocation() {
        locationClient = new LocationClient(Latte.getApplicationContext());
        locationListener = new BDAbstractLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // With setScanSpan(5000) below, a fix arrives about every 5 s; each fix overwrites
                // both fields, so a bind uses the most recent coordinates in the bd09ll type.
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }

        };

        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();

        // 高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        // 返回的坐标类型
        option.setCoorType("bd09ll");

        // 定位请求的间隔，单位ms
        option.setScanSpan(5000);

        // 使用gps
        option.setOpenGps(true);

        // GPS有效时输出GPS结果
        option.setLocationNotify(true);

        // WiFi缓存的有效期，单位ms
        option.setWifiCacheTimeOut(5 * 60 * 1000);

        // 过滤GPS仿真结果
        option.setEnableSimulateGps(false);

        // The options are applied before start, so the first location request already uses them.
        locationClient.setLocOption(option);
        locationClient.start();

    }

    /**
     * 搜索出错
     */
    private void showScanError() {
        // Opened for a result with request code 1, which is the code onFragmentResult accepts.
        startForResult(ScanErrorDelegate.newInstance(), 1);
    }

    /**
     * 展示搜索结果，单个盒子显示详细信息
     */
    @SuppressLint("SetTextI18n")
    private void showBoxInfo() {
        //显示盒子信息
        mLlContent.setVisibility(View.VISIBLE);
        // Called only from onDeviceFound, right after selectedBox is assigned.
        mCardTvEssid.setText("路由器名称: " + selectedBox.getEssid());

    }


    @Override
    public void onDestroyView() {
        // locationClient exists only if the permissions were granted. The listener is unregistered
        // before the client is stopped.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        // Stops the scan so it ends together with this screen's view.
        scanner.stopScan();
        super.onDestroyView();
    }

}
