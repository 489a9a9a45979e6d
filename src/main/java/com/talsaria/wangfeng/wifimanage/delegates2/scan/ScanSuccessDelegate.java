/*
 * Shows the bind-success screen and offers to link this phone as a device. initViews reads the
 * phone's MAC and asks the server for the matching device. When that device has no pid (null or
 * 0), showConnectDialog offers to link it, and confirming calls bindDevice, which sets pid to the
 * saved user's uid and sends an update. The toolbar icon, the system back key and the confirm
 * button all return to BottomTabsDelegate.
 */
package com.talsaria.wangfeng.wifimanage.delegates2.scan;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.delegates.BottomTabsDelegate;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.utils.DeviceInfo;
import com.talsaria.wangfeng.wifimanage.utils.MacAddressUtil;
import com.joanzapata.iconify.widget.IconTextView;

public class ScanSuccessDelegate extends LatteDelegate {


    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    public static final String TAG = ScanSuccessDelegate.class.getSimpleName();
    View rootView;

    /**
     * A null box is accepted; it just leaves "BOX" out of the arguments.
     */
    public static ScanSuccessDelegate newInstance(Box box) {

        Bundle args = new Bundle();
        if (box != null) {
            args.putSerializable("BOX", box);
        }
        ScanSuccessDelegate fragment = new ScanSuccessDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns early when the delegate is detached, because inflating the layout and building the
     * dialog need the activity.
     */
    private void showConnectDialog(Device device) {
        if (getActivity() == null) {
            Log.e(TAG, "showDialog: context is null");
            return;
        }
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_connect_device, null);

        final AlertDialog mDialog = new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .create();

        Window mWindow = mDialog.getWindow();
        // Removes the default dialog background so only the inflated layout is drawn.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvDesc = dialogView.findViewById(R.id.tv_desc);
        Button btnSure = dialogView.findViewById(R.id.btn_connect);
        TextView tvCancle = dialogView.findViewById(R.id.tv_cancel);

        // The device's display name is shown in black through an HTML font tag.
        tvDesc.setText(Html.fromHtml("<font color='#000000'>" + device.getShowName() + "</font>"));

        // The dialog stays open until the update succeeds; only onSuccess in bindDevice dismisses
        // it.
        btnSure.setOnClickListener(v -> {
            bindDevice(device, mDialog);
        });

        tvCancle.setOnClickListener(v -> {
            mDialog.dismiss();
        });

        mDialog.show();

        // The size is set after show(): 80% of the display width, so a 1080-pixel-wide display
        // gives an 864-pixel dialog.
        Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        mLayoutParams.width = (int) (mDisplay.getWidth() * 0.8);
        mWindow.setAttributes(mLayoutParams);
    }

    private void bindDevice(Device device, AlertDialog dialog) {
        // Takes the user saved under "user" and writes its uid into the device's pid. The update
        // is then sent with the device's MAC as the key.
        User user = LattePreference.getObject("user", User.class);
        device.setPid(user.getUid());
        addDisposable(ApiFactory.getApi().updateDevice(device.getDmac(), device)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<Device>>() {
                    @Override
                    public void onSuccess(Response<Device> response) {
                        MainApp.showToast("关联成功");
                        dialog.dismiss();
                    }
                }));
    }

    @Override
    public Object getLayout() {
        return R.layout.delegate_scan_success;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View view) {
        rootView = view;
        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener(v -> onBackPressedSupport());
        mToolbarTitle.setText("绑定成功");

        //获取手机物理地址
        String mac = DeviceInfo.getMacAddress();
        // Long.valueOf needs the parsed MAC as a string of decimal digits; any other string throws
        // NumberFormatException before the request is made.
        mac = MacAddressUtil.parseMacAddress(mac);

        addDisposable(ApiFactory.getApi().getDevice(Long.valueOf(mac))
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<Device>>() {
                    @Override
                    public void onSuccess(Response<Device> response) {
                        // The dialog appears only for a device that has no pid (null or 0). A
                        // missing device or one that already has a pid shows nothing.
                        if (response.getData() != null && (response.getData().getPid() == null || response.getData().getPid() == 0)) {
                            showConnectDialog(response.getData());
                        }
                    }
                }));

    }


    @OnClick(R.id.btn_know)
    void clickBtn() {
        onBackPressedSupport();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Pops back to BottomTabsDelegate and keeps it on the stack; true marks the back press as
        // handled.
        popTo(BottomTabsDelegate.class, false);
        return true;
    }
}
