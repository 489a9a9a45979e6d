/*
 * Edit form for one device. initViews fills the read-only fields and the name box from the
 * argument Device and builds a 5-column type grid. The type grid and the owner dialog write their
 * choices straight into mDevice. Nothing is sent until submit: it takes the trimmed name, rejects
 * an empty one, and sends the whole mDevice to updateDevice keyed by its dmac. On success it shows
 * a toast and pops back, while leaving with back sends nothing.
 */
package com.talsaria.wangfeng.wifimanage.delegates.index.device;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.bean.Person;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.delegates.icon.IconItem;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.utils.MacAddressUtil;
import com.talsaria.wangfeng.wifimanage.utils.OuiVendorUtil;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

/**
 * 编辑设备：名称、类型、所属成员。参数 "device"；保存成功后返回。
 */
@SuppressLint("SetTextI18n")
public class DeviceEditDelegate extends LatteDelegate {
    public static final String TAG = DeviceEditDelegate.class.getSimpleName();

    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_types)
    RecyclerView mRvTypes;
    @BindView(R.id.tv_owner)
    TextView mTvOwner;
    @BindView(R.id.cimg_owenr)
    CircleImageView mCimgOwner;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.tv_ip)
    TextView mTvIp;
    @BindView(R.id.tv_mac)
    TextView mTvMac;
    @BindView(R.id.tv_brand)
    TextView mTvBrand;
    @BindView(R.id.tv_oui)
    TextView mTvOui;
    @BindView(R.id.tv_dhcp)
    TextView mTvDhcp;
    @BindView(R.id.rl_owner)
    RelativeLayout mRlOwner;

    /**
     * Working object for the edit. Type and owner picks change it at once, but the name is written
     * only on submit.
     */
    private Device mDevice;

    public static DeviceEditDelegate newInstance(Bundle args) {
        DeviceEditDelegate delegate = new DeviceEditDelegate();
        delegate.setArguments(args);
        return delegate;
    }

    @Override
    public Object getLayout() {
        return R.layout.delegate_device_edit;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("编辑设备");
        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener(v -> pop());

        mDevice = (Device) getArguments().getSerializable("device");
        mEtName.setText(mDevice.getDname());
        mTvIp.setText(mDevice.getIp());
        mTvMac.setText(MacAddressUtil.formatMacAddress(mDevice.getDmac()));
        mTvBrand.setText(mDevice.getBrand());
        mTvOui.setText(OuiVendorUtil.getVendor(mDevice.getDmac()));
        mTvDhcp.setText(mDevice.getDhcpname());
        showOwner(mDevice.getPerson());

        // 类型网格，选中设备当前的类型
        List<DeviceType> types = DeviceType.getAllTypes();
        // Each type's selected flag is rewritten, so only the entry matching dtype is marked. A
        // dtype with no matching entry leaves none marked.
        for (DeviceType type : types) {
            type.setSelected(type.getIndex() == mDevice.getDtype());
        }
        DeviceSquareAdapter adapter = new DeviceSquareAdapter(types);
        // Picking a type only changes mDevice's dtype; the change reaches the server on submit.
        adapter.setOnTypeSelectListener(type -> mDevice.setDtype(type.getIndex()));
        mRvTypes.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mRvTypes.setAdapter(adapter);
    }

    private void showOwner(Person person) {
        // A null person leaves the owner views as they were, so a device without an owner shows
        // whatever the layout holds.
        if (person != null) {
            mTvOwner.setText(person.getNickname());
            mCimgOwner.setImage(IconItem.getIconResAt(person.getUicon()));
        }
    }

    // 选择所属成员
    @OnClick(R.id.rl_owner)
    void clickCimgOwner() {
        // The member list is fetched on every tap, so the dialog shows the members as they are at
        // that moment.
        registerCallback(ApiFactory.getApi()
                .getPersons(null, null, null, null)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<List<Person>>>() {
                    @Override
                    public void onSuccess(Response<List<Person>> response) {
                        List<Person> persons = response.getData();
                        // Names are built in list order, so the dialog's which index maps straight
                        // back to persons. An empty list gives a dialog with no items.
                        String[] names = new String[persons.size()];
                        for (int i = 0; i < persons.size(); i++) {
                            names[i] = persons.get(i).getNickname();
                        }
                        new AlertDialog.Builder(getActivity())
                                .setTitle("选择成员")
                                .setItems(names, (dialog, which) -> {
                                    Person person = persons.get(which);
                                    // Only pid is changed. mDevice's person object stays as
                                    // received, while showOwner updates the display from the
                                    // chosen person.
                                    mDevice.setPid(person.getUid());
                                    showOwner(person);
                                })
                                .show();
                    }
                }));
    }

    @OnClick(R.id.btn_submit)
    void submitDev() {
        // Trimming means a name of only spaces counts as empty and is rejected before any request
        // is made.
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            MainApp.showToast("设备名称不能为空");
            return;
        }
        // The name is written into mDevice only after it passes the check, so a rejected submit
        // leaves the object unchanged.
        mDevice.setDname(name);
        registerCallback(ApiFactory.getApi()
                .updateDevice(mDevice.getDmac(), mDevice)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<Device>>() {
                    @Override
                    public boolean isLoadingEnabled() {
                        return true;
                    }

                    @Override
                    public void onSuccess(Response<Device> response) {
                        MainApp.showToast("保存成功");
                        // The reply body is not read here. The detail page shows the change
                        // because it reloads when it becomes visible again.
                        pop();
                    }
                }));
    }
}
