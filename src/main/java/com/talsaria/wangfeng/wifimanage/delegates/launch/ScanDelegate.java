/*
 * Searches the local network for a box, shows its MAC addresses, and binds it to the user's
 * account together with the phone's location. initViews builds a SocketIpScanner whose callback
 * moves results to the UI thread, asks for storage and coarse location permission and starts
 * location updates if granted, then shows the scanning panel and starts the scan. Exactly one of
 * the scanning, success and error panels is visible at a time. mBox carries the found box from the
 * scan callback to bindBox, and onDestroyView stops both the scanner and the location client.
 */
package com.talsaria.wangfeng.wifimanage.delegates.launch;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsaria.wangfeng.latte.app.Latte;
import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.delegates.BottomTabsDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.me.HboxChoiceDelegate;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.net.scan.IpScanner;
import com.talsaria.wangfeng.wifimanage.net.scan.SocketIpScanner;
import com.talsaria.wangfeng.wifimanage.utils.MacAddressUtil;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;
import io.reactivex.functions.Function;

/**
 * Desc: 扫描家小盒
 */

public class ScanDelegate extends LatteDelegate {
    public static final String TAG = ScanDelegate.class.getSimpleName();

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.img_scan)
    ImageView mImgScan;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.ll_scaning)
    RelativeLayout mLlScaning;
    @BindView(R.id.ll_success)
    LinearLayout mLlSuccess;
    @BindView(R.id.tv_hbox_mac)
    TextView mTvHboxMac;
    @BindView(R.id.tv_bssid)
    TextView mTvBssid;
    @BindView(R.id.ic_back)
    IconTextView mIcBack;

    /**
     * Created once in initViews and reused by rescan and onDestroyView.
     */
    private IpScanner boxScanner;
    /**
     * Null until onDeviceFound delivers a box; bindBox replaces it with the server's copy after a
     * 200 reply.
     */
    private Box mBox;

    /**
     * Stay 0.0 until the first location fix, and forever if permission is never granted; bindBox
     * sends whatever values are current at click time.
     */
    private double mLongitude = 0.0;
    private double mLatitude = 0.0;
    private LocationClient mLocationClient;
    private com.baidu.location.BDAbstractLocationListener mLocationListener;

    @Override
    public Object getLayout() {
        return R.layout.delegate_scan;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("发现家小盒");
        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener((v) -> {
            onBackPressedSupport();
        });

        boxScanner = new SocketIpScanner(new IpScanner.ScanCallback() {
            @Override
            public void onDeviceFound(final Response<Box> response) {
                // The callback can fire after the delegate is detached; then getActivity is null
                // and the result is dropped. Otherwise the views are touched on the UI thread.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        mBox = response.getData();
                        showBoxInfo();
                    });
                }

            }

            @Override
            public void onScanError(String error) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> showScanError());
                }
            }
        });
        // Only locating waits for the permission result; the scan below starts either way.
        com.yanzhenjie.permission.AndPermission.with(getActivity())
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION)
                .onGranted((listener) -> {
                    startLocating();
                })
                .start();
        // Clears Glide's memory cache before loading the scanning animation into mImgScan.
        Glide.get(getContext()).clearMemory();
        Glide.with(getContext())
                .load(Integer.valueOf(R.mipmap.git_scan))
                .into(mImgScan);
        mLlError.setVisibility(View.GONE);
        mLlSuccess.setVisibility(View.GONE);
        mLlScaning.setVisibility(View.VISIBLE);
        boxScanner.startScan();
    }

    /**
     * 家小盒扫描成功，显示盒子信息
     */
    private void showBoxInfo() {
        // Both MACs, the box's bmac and rmac, go through the same formatMacPrefix formatting.
        mTvHboxMac.setText(MacAddressUtil.formatMacPrefix(mBox.getBmac()));
        mTvBssid.setText(MacAddressUtil.formatMacPrefix(mBox.getRmac()));

        mLlError.setVisibility(View.GONE);
        mLlSuccess.setVisibility(View.VISIBLE);
        mLlScaning.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_bind)
    void bindBox() {
        // Coordinates are copied into mBox right before the request, so the latest fix is used.
        mBox.setVlat(mLatitude);
        mBox.setVlng(mLongitude);
        addDisposable(ApiFactory.getApi()
                .bindBox(mBox)
                .flatMap((Function<Response, ObservableSource<?>>) (response) -> {
                    // On status 200 the server's box replaces mBox and addUserBox is called with
                    // it. Any other status produces a Response from Response.createError(400,
                    // message), so a reply of 500 with message "x" reaches the observer as a 400
                    // carrying "x".
                    Observable observable;
                    if (response.getStatusCode() == 200) {
                        mBox = (Box) response.getData();
                        observable = ApiFactory.getApi().addUserBox(mBox);
                    } else {
                        observable = Observable.create((ObservableOnSubscribe<Object>) (emitter) -> {
                            emitter.onNext(Response.createError(400, response.getMessage()));
                        });
                    }
                    return observable;
                })
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver() {

                    @Override
                    public void onSuccess(Response response) {
                        MainApp.showToast("绑定成功");
                        // Saves the bound box under "t_box" before leaving this screen.
                        LattePreference.putObject("t_box", mBox);
                        // Returns to an existing tab screen if it is directly below, otherwise
                        // opens a new one, which is the same rule onBackPressedSupport uses.
                        if (getPreFragment() instanceof BottomTabsDelegate) {
                            pop();
                        } else {
                            start(BottomTabsDelegate.newInstance());
                        }
                    }

                    @Override
                    public void handleResponse(Response response) {
                        // Status 301 counts as bound but waiting for admin approval and leads to
                        // HboxChoiceDelegate; every other status goes to BaseObserver's own
                        // handling.
                        if (response.getStatusCode() == 301) {
                            MainApp.showToast("绑定成功,需管理员授权后可访问");
                            start(HboxChoiceDelegate.newInstance());
                        } else {
                            super.handleResponse(response);
                        }
                    }
                })
        );
    }

    /**
     * 扫描家小盒出错，显示错误信息
     */
    private void showScanError() {
        mLlError.setVisibility(View.VISIBLE);
        mLlSuccess.setVisibility(View.GONE);
        mLlScaning.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_rescan)
    void rescan() {
        // Restarts the same scanner and resets the panels to the scanning state.
        boxScanner.startScan();
        mLlError.setVisibility(View.GONE);
        mLlSuccess.setVisibility(View.GONE);
        mLlScaning.setVisibility(View.VISIBLE);
    }

    private void startLocating() {
        // Uses the application context rather than this delegate's.
        mLocationClient = new LocationClient(Latte.getApplicationContext());
        mLocationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Overwritten on every fix, so bindBox always sends the most recent position.
                mLatitude = bdLocation.getLatitude();//获取纬度信息
                mLongitude = bdLocation.getLongitude();    //获取经度信息
            }
        };
        mLocationClient.registerLocationListener(mLocationListener);
        LocationClientOption locationOption = new LocationClientOption();
        // High-accuracy mode, "bd09ll" coordinates, a new fix every 5000 ms with GPS on, Wi-Fi
        // cache timeout 5 * 60 * 1000 = 300000 ms (5 minutes), and simulated GPS rejected.
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationOption.setCoorType("bd09ll");
        locationOption.setScanSpan(5000);
        locationOption.setOpenGps(true);
        locationOption.setLocationNotify(true);
        locationOption.setWifiCacheTimeOut(5 * 60 * 1000);
        locationOption.setEnableSimulateGps(false);
        mLocationClient.setLocOption(locationOption);
        mLocationClient.start();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Pops back to the tab screen when it is directly below; otherwise opens a new one, and
        // always reports the back event as handled.
        if (getPreFragment() instanceof BottomTabsDelegate) {
            pop();
        } else {
            start(BottomTabsDelegate.newInstance());
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        // mLocationClient is null when permission was never granted, hence the check before
        // unregistering and stopping.
        boxScanner.stopScan();
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
        }
        super.onDestroyView();
    }
}
