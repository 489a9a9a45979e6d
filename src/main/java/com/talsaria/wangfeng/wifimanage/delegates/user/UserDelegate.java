/*
 * Shows the person returned by `getCaredPersons`, that person's devices as a selectable horizontal
 * list, and two detail pages (today and yesterday) for the selected device, plus a study-mode
 * switch. `initViews` builds the pages, device adapter and `DevicePlanPresenter`. Each
 * `onSupportVisible` then syncs the switch from the cached box and either shows a `UserPanel` (for
 * a non-privileged role, or when the fetch yields no person) or fetches the person. A successful
 * fetch binds the profile and loads devices. The chosen device then flows through `updateDetails`
 * to the presenter and both pages. The `updatingSwitch` flag keeps code-driven switch changes from
 * reaching the server.
 */
package com.talsaria.wangfeng.wifimanage.delegates.user;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsaria.wangfeng.latte.delegates.bottom.BottomItemDelegate;
import com.talsaria.wangfeng.latte.ui.recycler.BaseDecoration;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.bean.Person;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.delegates.icon.IconItem;
import com.talsaria.wangfeng.wifimanage.delegates.index.person.DeviceSelectAdapter;
import com.talsaria.wangfeng.wifimanage.delegates.index.person.PersonDetailDelegate;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;
import com.talsaria.wangfeng.wifimanage.views.NoScrollViewPager;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetTextI18n")
public class UserDelegate extends BottomItemDelegate {

    /**
     * Used to derive the start of yesterday from the start of today.
     */
    private static final Long SECONDS_PER_DAY = 86400l;

    @BindView(R.id.ll_content) LinearLayout mLlContent;
    @BindView(R.id.cimg_icon) CircleImageView mCimgIcon;
    @BindView(R.id.tv_name) TextView mTvName;
    @BindView(R.id.rv_devices) RecyclerView mRvDevices;
    @BindView(R.id.tv_dev_title) TextView mTvDevTitle;
    @BindView(R.id.tv_select) TextView mTvSelect;
    @BindView(R.id.vp_content) NoScrollViewPager mVpContent;
    @BindView(R.id.img_person_bg) ImageView mImgPersonBg;
    @BindView(R.id.tab_content) TabLayout mTabContent;
    @BindView(R.id.sc_study_mode) SwitchCompat mScStudyMode;
    @BindView(R.id.img_decoration) ImageView mImgDecoration;

    /**
     * Null until the first fetch that returns a person; `bindPerson` and the avatar click both
     * read it.
     */
    private Person person;
    private DevicePlanPresenter listHelper;
    private ArrayList<Device> devices;
    private DeviceSelectAdapter deviceAdapter;
    private Device selectedDevice;

    /**
     * Non-null while the fallback panel is shown. Each path creates it only when absent, and a
     * successful fetch releases it.
     */
    private UserPanel emptyHelper;

    // set while the switch is changed from code, so its listener does not call the server
    private boolean updatingSwitch = false;
    /**
     * The flag is cleared right after `setChecked`, which works because the switch calls its
     * listener synchronously during `setChecked`.
     */
    private void updateStudyMode(boolean open){
        updatingSwitch = true;
        mScStudyMode.setChecked(open);
        mImgDecoration.setVisibility(open ? View.VISIBLE : View.GONE);
        mImgPersonBg.setBackgroundResource(open? R.mipmap.img_care_study : R.mipmap.img_care_noramal);
        updatingSwitch = false;
    }


    /**
     * Index 0 is today's page and index 1 is yesterday's, matching the title order in `initViews`.
     */
    private ArrayList<AttentionDevDetailDelegate> detailDelegates;

    /**
     * The presenter is bound first, even with null. With no device both pages just refresh;
     * otherwise they get the device with today's start and with that start minus 86400, for
     * example T and T − 86400.
     */
    private void updateDetails(Device device){
        listHelper.bindDevice(device);
        if(device == null){
            detailDelegates.get(0).refresh();
            detailDelegates.get(1).refresh();
        }else{
            long today = TimeUtil.startOfDay(TimeUtil.currentTimeUnits());
            detailDelegates.get(0).bindDevice(device, today);
            detailDelegates.get(1).bindDevice(device, today - SECONDS_PER_DAY);
        }
    }

    public static UserDelegate newInstance(Bundle arg){
        UserDelegate delegate = new UserDelegate();
        delegate.setArguments(arg);
        return delegate;
    }

    /**
     * Profile before devices; `loadDevices` reads `person.getUid()`, so `person` must be non-null
     * here.
     */
    private void reload(){
        bindPerson();
        loadDevices();
    }

    private void loadDevices(){
        // Only the uid filter is set; every other query argument is null.
        addDisposable(ApiFactory.getApi().getDevices(null, null, null, null, person.getUid(), null)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<List<Device>>>() {
                    @Override
                    public void onSuccess(Response<List<Device>> response) {
                        // Cleared in place because the adapter was built on this same list
                        // instance.
                        devices.clear();
                        if(response.getData() != null && response.getData().size() > 0){
                            devices.addAll(response.getData());
                            deviceAdapter.notifyDataSetChanged();

                            // Matches the previous selection by `Device` equality. When found,
                            // `selectedDevice` is replaced by the freshly loaded instance;
                            // otherwise the first device becomes selected.
                            int selectedIndex = devices.indexOf(selectedDevice);
                            if(selectedDevice != null && selectedIndex != -1){
                                selectedDevice = devices.get(selectedIndex);
                                devices.get(selectedIndex).setSelected(true);
                            }else{
                                selectedDevice = devices.get(0);
                                devices.get(0).setSelected(true);
                            }
                            updateDetails(selectedDevice);
                        }else{
                            devices.clear();
                            deviceAdapter.notifyDataSetChanged();
                            deviceAdapter.setEmptyView(R.layout.empty_no_device);
                            updateDetails(null);
                        }
                    }
                }));
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initDeviceList(){
        devices = new ArrayList<>();
        deviceAdapter = new DeviceSelectAdapter(devices);
        // Stores the pick so the next `loadDevices` can keep it selected.
        deviceAdapter.setSelectListener(device -> {
            selectedDevice = device;
            updateDetails(device);
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRvDevices.setLayoutManager(layoutManager);
        mRvDevices.setAdapter(deviceAdapter);
        deviceAdapter.bindToRecyclerView(mRvDevices);
        int colorWhite = ContextCompat.getColor(MainApp.getInstance(), android.R.color.white);
        mRvDevices.addItemDecoration(BaseDecoration.create(colorWhite, 3));
        // Opens the choice screen from the "select" text.
        mTvSelect.setOnClickListener(v -> start(new AttentionChoiceDelegate()));



    }

    /**
     * Does nothing while `person` is null. Online and offline differ only in source type (0 or 2)
     * and border color (accent or gray).
     */
    private void bindPerson(){
        if(person != null){
            mTvDevTitle.setText(person.getNickname() + getString(R.string.suffix_has_dev));
            mTvName.setText(person.getNickname());
            mCimgIcon.setImage(IconItem.getIconResAt(person.getUicon()));
            if(person.isOnline()){
                mCimgIcon.setSrcType(0);
                mCimgIcon.setBorderEnabled(true);
                mCimgIcon.setBorderColor(ContextCompat.getColor(MainApp.getInstance(), R.color.colorAccent));
            }else{
                mCimgIcon.setSrcType(2);
                mCimgIcon.setBorderEnabled(true);
                mCimgIcon.setBorderColor(ContextCompat.getColor(MainApp.getInstance(), R.color.colorGray));
            }
        }
    }

    /**
     * Kept so `UserPanel` can be created later from network callbacks.
     */
    private View rootView;
    @Override
    public Object getLayout() {
        return R.layout.delegate_user;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        this.rootView = rootView;

        detailDelegates = new ArrayList<>();

        // reuse the pages the fragment manager restored, if any
        if(getChildFragmentManager().getFragments() != null
                && getChildFragmentManager().getFragments().size() >= 2){
            detailDelegates.add((AttentionDevDetailDelegate) getChildFragmentManager().getFragments().get(0));
            detailDelegates.add((AttentionDevDetailDelegate) getChildFragmentManager().getFragments().get(1));
        }else{
            detailDelegates.add(new AttentionDevDetailDelegate());
            detailDelegates.add(new AttentionDevDetailDelegate());
        }

        ArrayList<String> titles = new ArrayList<>();
        // Titles are paired with `detailDelegates` by index: today first, yesterday second.
        titles.add("今日统计");titles.add("昨日统计");
        DetailPagerAdapter adapter = new DetailPagerAdapter(getChildFragmentManager(), detailDelegates, titles);
        mVpContent.setAdapter(adapter);
        mTabContent.setupWithViewPager(mVpContent);

        // Must run before the presenter is built, which takes `deviceAdapter`.
        initDeviceList();
        listHelper = new DevicePlanPresenter(rootView, this, deviceAdapter);

        // Only user toggles reach the server. On success the mode is stored in the cached box and
        // the visuals are applied; on failure the switch is set back.
        mScStudyMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(!updatingSwitch){
                addDisposable(ApiFactory.getApi().setStudyMode(isChecked)
                        .compose(SchedulerTransformers.applySchedulers())
                        .subscribeWith(new BaseObserver<Response<String>>() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // The stored box, if any, is updated so onSupportVisible restores
                                // the new mode later.
                                Box box = LattePreference.getObject("t_box", Box.class);
                                if (box != null) {
                                    box.setNnmode(isChecked);
                                    LattePreference.putObject("t_box", box);
                                }
                                updateStudyMode(isChecked);
                            }

                            @Override
                            public void handleError(Throwable throwable) {
                                // Going through `updateStudyMode` raises the flag, so reverting
                                // does not send a second request.
                                updateStudyMode(!isChecked);
                                super.handleError(throwable);
                            }
                        }));
            }
        });
    }

    /**
     * Passes the current `person`, which is still null before the first successful fetch.
     */
    @OnClick(R.id.cimg_icon)
    void clickCimgIcon(){
        Bundle args = new Bundle();
        args.putSerializable("person", person);
        start(PersonDetailDelegate.newInstance(args));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Restores the switch from the locally cached box, which the switch listener keeps up to
        // date.
        Box box = LattePreference.getObject("t_box", Box.class);
        if(box != null){
            updateStudyMode(box.isNnmode());
        }

        // A non-privileged role only gets the fallback panel and never fetches a person.
        if(!MainApp.isPrivilegedRole()){
            if(emptyHelper == null)
                emptyHelper = new UserPanel(this, rootView);
        }else{
            addDisposable(ApiFactory.getApi().getCaredPersons()
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(new BaseObserver<Response<Person>>() {
                        @Override
                        public boolean isLoadingEnabled() {
                            return true;
                        }

                        @Override
                        public void onSuccess(Response<Person> response) {
                            // Data present: the panel is dropped, content is shown, and the
                            // profile and devices reload. A null payload, an error, an
                            // unauthorized response and a redirect all fall back to the panel.
                            if(response.getData() != null){
                                if(emptyHelper != null){
                                    emptyHelper.release();
                                    emptyHelper = null;
                                }
                                mLlContent.setVisibility(View.VISIBLE);
                                person = response.getData();
                                reload();
                            }else {
                                if(emptyHelper == null)
                                    emptyHelper = new UserPanel(UserDelegate.this, rootView);
                            }
                        }

                        @Override
                        public void handleError(Throwable throwable) {
                            if(emptyHelper == null)
                                emptyHelper = new UserPanel(UserDelegate.this, rootView);
                        }

                        @Override
                        public void onUnauthorized(Response<Person> response) {
                            if(emptyHelper == null)
                                emptyHelper = new UserPanel(UserDelegate.this, rootView);
                        }

                        @Override
                        public void onRedirect(Response<Person> response) {
                            if(emptyHelper == null)
                                emptyHelper = new UserPanel(UserDelegate.this, rootView);
                        }
                    }));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
