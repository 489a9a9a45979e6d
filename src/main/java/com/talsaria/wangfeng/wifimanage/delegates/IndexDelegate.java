/*
 * Home tab screen that shows a grid of members, a grid of devices, the latest presence event and
 * whether the saved box is offline. Each time the tab becomes visible it starts a pull-to-refresh,
 * and the refresh listener runs loadData. loadData zips the member, device and presence requests
 * and applies their results on the main thread in a fixed order, then checks the box on its own.
 * initViews creates the lists, adapters and refresh listener that loadData relies on. Click
 * handlers pass a list or the tapped item to other screens in a Bundle.
 */
package com.talsaria.wangfeng.wifimanage.delegates;

import io.reactivex.Observable;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsaria.wangfeng.latte.delegates.bottom.BottomItemDelegate;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.MainActivity;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.bean.Person;
import com.talsaria.wangfeng.wifimanage.bean.Present;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.delegates.history.HistoryDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.icon.IconItem;
import com.talsaria.wangfeng.wifimanage.delegates.index.DeviceAdapter;
import com.talsaria.wangfeng.wifimanage.delegates.index.PersonAdapter;
import com.talsaria.wangfeng.wifimanage.delegates.index.device.DeviceDetailDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.index.device.DeviceType;
import com.talsaria.wangfeng.wifimanage.delegates.index.device.NewDeviceDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.index.person.PersonDetailDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.index.person.PersonEditDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.index.person.PersonListDelegate;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageStyle;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class IndexDelegate extends BottomItemDelegate {
    public static final String TAG = IndexDelegate.class.getSimpleName();

    @BindView(R.id.rv_people)
    RecyclerView mRvPeople;
    @BindView(R.id.rv_online_devices)
    RecyclerView mRvOnlineDevices;
    @BindView(R.id.sl_main)
    SmartRefreshLayout mSlMain;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.ll_people)
    LinearLayout mLlPeople;
    @BindView(R.id.ll_online_device)
    LinearLayout mLlOnlineDevice;
    @BindView(R.id.tv_people_title)
    TextView mTvPeopleTitle;
    @BindView(R.id.tv_devices_title)
    TextView mTvDevicesTitle;
    @BindView(R.id.tv_box_state)
    TextView mTvBoxState;

    private PersonAdapter personAdapter;
    private DeviceAdapter deviceAdapter;
    /**
     * Created empty in initViews and given to PersonAdapter. clickLlPeople puts this same list
     * into the Bundle.
     */
    ArrayList<Person> persons;
    /**
     * Backing list for deviceAdapter. onDevicesLoaded clears and refills it in place, then
     * notifies the adapter, so the adapter is never replaced.
     */
    ArrayList<Device> devices;

    /**
     * Kept for bindPresent, which finds the presence card's views by id because they are not bound
     * fields.
     */
    private View rootView;


    @Override
    public Object getLayout() {
        return R.layout.delegate_index1;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        this.rootView = rootView;
        mToolbarTitle.setText("主页");
        // Only pull-down refresh is used here; the load-more gesture is switched off.
        mSlMain.setEnableLoadMore(false);
        // Registers the refresh listener, and that listener is what makes the later autoRefresh
        // call run loadData.
        initViews();
    }

    @OnClick(R.id.ll_history)
    void clickHistory() {
        start(new HistoryDelegate());
    }

    @OnClick(R.id.ll_online_device)
    void clickLlOnlineDevice() {
        Bundle bundle = new Bundle();
        bundle.putInt("title", 1);
        // The device list goes into the Bundle as a Serializable ArrayList. The receiving screen
        // gets the sorted list as of the last refresh.
        bundle.putSerializable("devices", devices);
        start(NewDeviceDelegate.newInstance(bundle));
    }

    /**
     * 全部成员
     */
    @OnClick(R.id.ll_people)
    void clickLlPeople() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("person", persons);
        start(PersonListDelegate.newInstance(bundle));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads on every return to this tab, for example after a detail screen is closed, so the
        // grids reflect edits made there.
        mSlMain.autoRefresh();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    /**
     * Colors come from on/off state: ON uses the light accent background, the accent border and
     * source type 0; otherwise it uses gray, dark gray and type 2. The card then has three cases.
     * If the device has a nonzero did and a person with a nonzero uid, it shows the person's icon,
     * a device-type badge and "nickname [device name]". If the device has no such person, it shows
     * the unknown-person image and "[device name]". With no device it shows unknown icons and
     * "未知". The description is the formatted time followed by the on/off text.
     */
    private void bindPresent(Present present) {
        CircleImageView avatar = rootView.findViewById(R.id.item_cimg_icon);
        int color = present.getOnoff() == Present.ON ?R.color.colorAccentLight:R.color.colorGray;
        int borderColor = present.getOnoff() == Present.ON ?R.color.colorAccent:R.color.colorGrayDark;
        if(present.getOnoff() == Present.ON){
            avatar.setSrcType(0);
        }else{
            avatar.setSrcType(2);
        }
        avatar.setShowIcon(true);
        avatar.setBg(ContextCompat.getColor(MainApp.getInstance(),color));
        avatar.setBorderColor( ContextCompat.getColor(MainApp.getInstance(),borderColor));
        if (present.getDev() != null && present.getDev().getDid()!=0) {
            if(present.getPerson() != null && present.getPerson().getUid()!=0){
                //设备已绑定成员
                avatar.setIcon(1,
                        CircleImageStyle.create(getContext(), DeviceType.getIconResAt(present.getDev().getDtype()), borderColor));
                avatar.setImage(IconItem.getIconResAt(present.getPerson().getUicon()));
                ((TextView) rootView.findViewById(R.id.item_tv_name)).setText(present.getPerson().getNickname() + " [" + present.getDev().getShowName() + "] ");
            }else{
                //设备未绑定成员
                avatar.setIcon(1, CircleImageStyle.create(getContext(), R.mipmap.dev_unknown,borderColor));
                avatar.setImage(R.mipmap.ic_person_null);
                ((TextView) rootView.findViewById(R.id.item_tv_name)).setText("[" + present.getDev().getShowName() + "] ");
            }
        } else {
            avatar.setIcon(1, CircleImageStyle.create(getContext(), R.mipmap.ic_unknown, R.color.colorAccent));
            avatar.setImage(R.mipmap.ic_unknown);
            ((TextView) rootView.findViewById(R.id.item_tv_name)).setText("未知");
        }
        ((TextView) rootView.findViewById(R.id.item_tv_desc)).setText(TimeUtil.formatDateTime(present.getTime()) + present.onoff2Str());
    }

    /**
     * Hands the response list straight to the adapter. The persons field is not changed here.
     */
    private void onPersonsLoaded(Response<List<Person>> response) {
        personAdapter.setPersons(response.getData());
    }

    private void onDevicesLoaded(Response<List<Device>> response) {
        // The shared device manager receives the list in the order the server sent it, because it
        // is set before the local sort.
        MainActivity.deviceManager.setDevices((ArrayList<Device>) response.getData());
        devices.clear();
        devices.addAll(response.getData());
        // Sorts only the local copy with Device.compareOnline, so the grid order can differ from
        // the server and shared-manager order.
        Collections.sort(devices, Device.compareOnline());
        deviceAdapter.notifyDataSetChanged();
    }

    private void onPresentsLoaded(Response<List<Present>> response) {
        // Only element 0 is shown. An empty result leaves the presence card as it was.
        if (response.getData().size() > 0) {
            Present present = response.getData().get(0);
            // The present's device is fetched by MAC in a second request. The card is redrawn only
            // when that request succeeds, so it can update after the grids.
            addDisposable(ApiFactory.getApi().getDevice(present.getDmac())
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(new BaseObserver<Response<Device>>() {
                        @Override
                        public void onSuccess(Response<Device> response) {
                            present.setDev(response.getData());
                            // The person is copied only when the device carries one, so a person
                            // already set on the present is kept.
                            if (response.getData().getPerson() != null) {
                                present.setPerson(response.getData().getPerson());
                            }
                            bindPresent(present);
                        }
                    }));
        }
    }

    private void initViews() {
        // This listener is the only way loadData runs: through autoRefresh or the user's pull.
        mSlMain.setOnRefreshListener(refreshLayout -> loadData());
        persons = new ArrayList<>();
        personAdapter = new PersonAdapter(persons);
        personAdapter.setItemClickListener(person -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("person", person);
            start(PersonDetailDelegate.newInstance(bundle));
        });
        personAdapter.setAddListener(() -> {
            start(PersonEditDelegate.newInstance(null, PersonEditDelegate.MODE_ADD));
        });
        // Five columns per row, both here and for the device grid.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        mRvPeople.setLayoutManager(manager);
        mRvPeople.setAdapter(personAdapter);

        devices = new ArrayList<>();
        deviceAdapter = new DeviceAdapter(devices);
        GridLayoutManager deviceManager = new GridLayoutManager(getContext(), 5);
        deviceAdapter.setItemClickListener(device -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", device);
            start(DeviceDetailDelegate.newInstance(bundle));
        });
        mRvOnlineDevices.setAdapter(deviceAdapter);
        mRvOnlineDevices.setLayoutManager(deviceManager);
    }

    private void loadData() {
        // zip emits once, when all three responses have arrived, so the three handlers always run
        // together in this order. If any request fails, or a handler throws, onError ends the
        // refresh as failed. In that case handlers that have not yet run are skipped.
        addDisposable(Observable.zip(
                ApiFactory.getApi().getPersonsOrderByOnline(4)
                        .compose(SchedulerTransformers.applySchedulers()),
                ApiFactory.getApi().getDevices(null, null, null, null, null, null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                ApiFactory.getApi().getPresents(null, 1, 0, null, null, null)
                        .compose(SchedulerTransformers.applySchedulers()),
                (personResponse, deviceResponse, presentResponse) -> {
                    onPersonsLoaded(personResponse);
                    onDevicesLoaded(deviceResponse);
                    onPresentsLoaded(presentResponse);
                    // The returned string only carries the signal that the step finished; onNext
                    // ignores it.
                    return "success";
                }
        ).subscribeWith(new DisposableObserver<String>() {
            @Override
            public void onNext(String s) {
            }

            @Override
            public void onError(Throwable t) {
                mSlMain.finishRefresh(false);
            }

            @Override
            public void onComplete() {
                // Fires after the zipped stream completes, so the refresh indicator stops only
                // after all three handlers have run.
                mSlMain.finishRefresh(true);

            }
        }));

        // Runs beside the zip and does not affect the refresh indicator. It is skipped when no box
        // is saved under "t_box" or the box has no MAC.
        Box box = LattePreference.getObject("t_box", Box.class);
        if (box != null && box.getBmac()!= null) {
            addDisposable(ApiFactory.getApi().getBoxesByMac(box.getBmac())
                            .compose(SchedulerTransformers.applySchedulers())
                            .subscribeWith(new BaseObserver<Response<List<Box>>>() {
                                @Override
                                public void onSuccess(Response<List<Box>> response) {
                                    // The first matching box decides: a true bstatus hides the
                                    // status label and a false one shows it. An empty list leaves
                                    // the label unchanged.
                                    if (response.getData().size() > 0) {
                                        if (response.getData().get(0).getBstatus()) {
                                            mTvBoxState.setVisibility(View.GONE);
                                        } else {
                                            mTvBoxState.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            })
            );
        }
    }
}
