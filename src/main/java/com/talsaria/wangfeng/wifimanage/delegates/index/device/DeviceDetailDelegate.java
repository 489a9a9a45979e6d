/*
 * Device detail page. initViews shows the Device from the arguments at once. Each time the page
 * becomes visible, loadDevice fetches the same device by dmac, and when data comes back it
 * replaces mDevice and redraws. mDevice is the one object used by the display, the online-record
 * link and the edit button, so pages opened from here get the most recently loaded version. Coming
 * back from the edit page makes this page visible again, which triggers the reload.
 */
package com.talsaria.wangfeng.wifimanage.delegates.index.device;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.bean.Person;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.delegates.icon.IconItem;
import com.talsaria.wangfeng.wifimanage.delegates.index.person.PresentDelegate;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.utils.MacAddressUtil;
import com.talsaria.wangfeng.wifimanage.utils.OuiVendorUtil;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * 设备详情：参数 "device"。每次显示时按 dmac 重新加载，编辑后返回即可看到新内容；
 * 点击最后在线时间打开该设备的在线记录。
 */
@SuppressLint("SetTextI18n")
public class DeviceDetailDelegate extends LatteDelegate {
    public static final String TAG = DeviceDetailDelegate.class.getSimpleName();

    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ic_edit)
    IconTextView mIcEdit;
    @BindView(R.id.cimg_icon)
    CircleImageView mCimgIcon;
    @BindView(R.id.tv_device_name)
    TextView mTvDeviceName;
    @BindView(R.id.tv_lasttime)
    TextView mTvLasttime;
    @BindView(R.id.tv_firsttime)
    TextView mTvFirsttime;
    @BindView(R.id.tv_owner)
    TextView mTvOwner;
    @BindView(R.id.tv_ip)
    TextView mTvIp;
    @BindView(R.id.tv_mac)
    TextView mTvMac;
    @BindView(R.id.tv_brand)
    TextView mTvBrand;
    @BindView(R.id.tv_dhcp)
    TextView mTvDhcp;
    @BindView(R.id.cimg_owenr)
    CircleImageView mCimgOwner;
    @BindView(R.id.tv_oui)
    TextView mTvOui;

    /**
     * Starts as the argument object and is replaced by each reply that carries data.
     */
    private Device mDevice;

    public static DeviceDetailDelegate newInstance(Bundle args) {
        DeviceDetailDelegate delegate = new DeviceDetailDelegate();
        delegate.setArguments(args);
        return delegate;
    }

    @Override
    public Object getLayout() {
        return R.layout.delegate_device_detail;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("设备详情");
        mIcBack.setVisibility(View.VISIBLE);
        mIcEdit.setText("{wf-edit}");
        mIcEdit.setVisibility(View.VISIBLE);

        // Showing the argument first fills the page before any network reply arrives.
        mDevice = (Device) getArguments().getSerializable("device");
        showDevice();

        // 设备的在线记录
        mTvLasttime.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // mDevice is read on each tap, not when the listener is set, so the latest loaded
            // device is passed on.
            bundle.putSerializable("device", mDevice);
            start(PresentDelegate.newInstance(bundle));
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads on every visibility, so changes saved on the edit page appear after returning.
        loadDevice();
    }

    private void loadDevice() {
        registerCallback(ApiFactory.getApi()
                .getDevice(mDevice.getDmac())
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<Device>>() {
                    @Override
                    public void onSuccess(Response<Device> response) {
                        // A reply with no data keeps the current device on screen instead of
                        // clearing it.
                        if (response.getData() != null) {
                            mDevice = response.getData();
                            showDevice();
                        }
                    }
                }));
    }

    private void showDevice() {
        mTvDeviceName.setText(mDevice.getShowName());
        mCimgIcon.setImage(DeviceType.getIconResAt(mDevice.getDtype()));
        mTvFirsttime.setText(TimeUtil.formatDateTime(mDevice.getFirsttime()));
        mTvLasttime.setText(TimeUtil.formatDateTime(mDevice.getLasttime()));
        Person person = mDevice.getPerson();
        // The owner is the person's nickname when a person object is present, and "未关联" when pid
        // is null or 0. When pid is set but no person came with it, both owner views keep what
        // they showed before.
        if (person != null) {
            mTvOwner.setText(person.getNickname());
            mCimgOwner.setImage(IconItem.getIconResAt(person.getUicon()));
        } else if (mDevice.getPid() == null || mDevice.getPid() == 0) {
            mTvOwner.setText("未关联");
        }
        mTvIp.setText(mDevice.getIp());
        mTvMac.setText(MacAddressUtil.formatMacAddress(mDevice.getDmac()));
        mTvBrand.setText(mDevice.getBrand());
        mTvDhcp.setText(mDevice.getDhcpname());
        // The vendor text is derived from the numeric dmac through OuiVendorUtil, not taken from
        // the device's oui field.
        mTvOui.setText(OuiVendorUtil.getVendor(mDevice.getDmac()));
    }

    @OnClick(R.id.ic_back)
    void clickIcBack() {
        pop();
    }

    @OnClick(R.id.ic_edit)
    void clickIcEdit() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", mDevice);
        // The edit page gets the current mDevice. After it pops, onSupportVisible reloads from the
        // server.
        start(DeviceEditDelegate.newInstance(bundle));
    }
}
