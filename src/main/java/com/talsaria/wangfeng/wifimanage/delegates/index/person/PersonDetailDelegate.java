/*
 * Shows one member's profile and refreshes it from the server every time the page becomes visible.
 * initViews reads the "person" argument and builds empty device and history lists.
 * onSupportVisible then reloads the member and the member's devices. Only after the device list
 * arrives does loadWeek fetch, for every device, the hourly liveness and the presence records of
 * the week starting at mWeekStart. The arrows move mWeekStart by seven days and call loadWeek
 * again, and each reply checks its own start against mWeekStart so a slow reply for another week
 * never lands in the current view.
 */
package com.talsaria.wangfeng.wifimanage.delegates.index.person;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.bean.Liveness;
import com.talsaria.wangfeng.wifimanage.bean.Person;
import com.talsaria.wangfeng.wifimanage.bean.Present;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.delegates.history.LineAdapter;
import com.talsaria.wangfeng.wifimanage.delegates.icon.IconItem;
import com.talsaria.wangfeng.wifimanage.delegates.index.DeviceAdapter;
import com.talsaria.wangfeng.wifimanage.delegates.index.device.DeviceDetailDelegate;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;
import com.talsaria.wangfeng.wifimanage.views.GithubActivityView;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 成员详情：参数 "person"。头像、名字、在线状态，成员的设备，一周的每小时活跃热力图（左右翻周），
 * 以及这一周内这些设备的上下线记录。每次显示时重新加载，编辑后返回即可看到新内容。
 */
@SuppressLint("SetTextI18n")
public class PersonDetailDelegate extends LatteDelegate {
    public static final String TAG = PersonDetailDelegate.class.getSimpleName();

    /**
     * One day and one week in the same units as TimeUtil.currentTimeUnits, so moving between weeks
     * is a plain addition or subtraction.
     */
    private static final long SECONDS_PER_DAY = 24 * 60 * 60;
    private static final long SECONDS_PER_WEEK = 7 * SECONDS_PER_DAY;

    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.ic_edit)
    IconTextView mIcEdit;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.cimg_icon)
    CircleImageView mCimgIcon;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.rv_devices)
    RecyclerView mRvDevices;
    @BindView(R.id.rv_history)
    RecyclerView mRvHistory;
    @BindView(R.id.img_left)
    ImageView mImgLeft;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.tv_title_dev)
    TextView mTvTitleDev;
    @BindView(R.id.gt_activity)
    GithubActivityView mGtActivity;
    @BindView(R.id.tv_liveness_title)
    TextView mTvWeekChartTitle;
    @BindView(R.id.tv_log)
    TextView mTvLog;

    /**
     * loadPerson replaces this with the server copy. The edit and link-device actions read it when
     * tapped, so they always pass the latest loaded member.
     */
    private Person mPerson;
    /**
     * Owned by mDeviceAdapter and refilled in place. loadWeek iterates this list, so it must be
     * loaded before a week is requested.
     */
    private ArrayList<Device> mDevices;
    private DeviceAdapter mDeviceAdapter;
    /**
     * Shared with mGtActivity: each liveness reply is appended here and the whole list is handed
     * to the chart again.
     */
    private ArrayList<Liveness> mLiveness;
    /**
     * Shared with mHistoryAdapter; holds the merged presence records of all devices for the week
     * on screen.
     */
    private ArrayList<Present> mPresents;
    private LineAdapter mHistoryAdapter;
    /**
     * 热力图第一天 0 点（秒）；初始为包含今天在内的最近 7 天
     */
    private long mWeekStart;

    /**
     * Expects the member as a Serializable under the key "person"; initViews reads it without a
     * null check.
     */
    public static PersonDetailDelegate newInstance(Bundle args) {
        PersonDetailDelegate delegate = new PersonDetailDelegate();
        delegate.setArguments(args);
        return delegate;
    }

    @Override
    public Object getLayout() {
        return R.layout.delegate_person_detail;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("成员详情");
        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener(v -> pop());
        mIcEdit.setText("{wf-edit}");
        mIcEdit.setVisibility(View.VISIBLE);
        mIcEdit.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("person", mPerson);
            start(PersonEditDelegate.newInstance(bundle, PersonEditDelegate.MODE_EDIT));
        });

        // The argument copy is shown at once so the header is filled before any network reply.
        // loadPerson replaces it once the page is visible.
        mPerson = (Person) getArguments().getSerializable("person");
        showPerson();

        // 成员的设备，点击打开设备详情
        mDevices = new ArrayList<>();
        mDeviceAdapter = new DeviceAdapter(mDevices);
        mDeviceAdapter.setItemClickListener(device -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", device);
            start(DeviceDetailDelegate.newInstance(bundle));
        });
        // Devices are laid out five per row.
        mRvDevices.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mRvDevices.setAdapter(mDeviceAdapter);
        // 点“某某的设备”给成员关联设备
        mTvTitleDev.setOnClickListener(v -> start(PersonEditDevDelegate.newInstance(mPerson)));

        // 上下线记录
        mPresents = new ArrayList<>();
        mHistoryAdapter = new LineAdapter(mPresents);
        mRvHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvHistory.setAdapter(mHistoryAdapter);
        mTvLog.setText("上下线记录");

        mLiveness = new ArrayList<>();
        // Starts at midnight six days before today, so the seven-day window ends at the end of
        // today. With today's midnight at T, the window runs from T - 518400 to T + 86400. That
        // end lies after now, so the right arrow starts hidden.
        mWeekStart = TimeUtil.startOfDay(TimeUtil.currentTimeUnits()) - 6 * SECONDS_PER_DAY;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Both run on every return to this page, so changes made in the edit pages show up here.
        // loadWeek is started from loadDevices rather than here because it needs the device list.
        loadPerson();
        loadDevices();
    }

    private void showPerson() {
        mTvName.setText(mPerson.getNickname());
        mTvTitleDev.setText(mPerson.getNickname() + getString(R.string.suffix_has_dev));
        mCimgIcon.setImage(IconItem.getIconResAt(mPerson.getUicon()));
        // The online state chooses the status text, the image source type and the border colour:
        // accent when online, gray otherwise.
        if (mPerson.isOnline()) {
            mTvDesc.setText("在线");
            mCimgIcon.setSrcType(0);
            mCimgIcon.setBorderColor(ContextCompat.getColor(MainApp.getInstance(), R.color.colorAccent));
        } else {
            mTvDesc.setText("离线");
            mCimgIcon.setSrcType(2);
            mCimgIcon.setBorderColor(ContextCompat.getColor(MainApp.getInstance(), R.color.colorGray));
        }
    }

    private void loadPerson() {
        registerCallback(ApiFactory.getApi()
                .getPersonById(mPerson.getUid())
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<Person>>() {
                    @Override
                    public void onSuccess(Response<Person> response) {
                        // A reply without data leaves the current member and its display
                        // unchanged.
                        if (response.getData() != null) {
                            mPerson = response.getData();
                            showPerson();
                        }
                    }
                }));
    }

    private void loadDevices() {
        registerCallback(ApiFactory.getApi()
                .getDevices(null, null, null, null, mPerson.getUid(), null)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<List<Device>>>() {
                    @Override
                    public void onSuccess(Response<List<Device>> response) {
                        // Clearing first stops the list from growing on each reload. loadWeek then
                        // restarts the shown week with the fresh devices.
                        mDevices.clear();
                        mDevices.addAll(response.getData());
                        mDeviceAdapter.notifyDataSetChanged();
                        loadWeek();
                    }
                }));
    }

    /**
     * 按 mWeekStart 加载这一周每台设备的每小时活跃度和上下线记录，合并后显示
     */
    private void loadWeek() {
        // Kept as a final local so each callback below can compare the week it asked for with the
        // week shown when it answers.
        final long start = mWeekStart;
        final long end = start + SECONDS_PER_WEEK;
        // Using end - 1 keeps the title on the seventh day: a window from midnight of day 1 to
        // midnight of day 8 is titled day 1 - day 7.
        mTvWeekChartTitle.setText(TimeUtil.formatTime(start, "MM-dd") + " - "
                + TimeUtil.formatTime(end - 1, "MM-dd") + " 活跃度");
        // 已经是最近一周时不能再往后翻
        mImgRight.setVisibility(end > TimeUtil.currentTimeUnits() ? View.INVISIBLE : View.VISIBLE);

        // Old data is cleared before any request returns, so the chart and the log never mix two
        // weeks. Passing the empty list also blanks the chart.
        mLiveness.clear();
        mGtActivity.setStartTime(start);
        mGtActivity.setData(mLiveness);
        mPresents.clear();
        mHistoryAdapter.notifyDataSetChanged();

        // Two requests go out per device; with no devices nothing is requested and the page shows
        // an empty week.
        for (Device device : mDevices) {
            registerCallback(ApiFactory.getApi()
                    .getHourlyLiveness(device.getDmac(), start, end)
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(new BaseObserver<Response<List<Liveness>>>() {
                        @Override
                        public void onSuccess(Response<List<Liveness>> response) {
                            // 翻周后才到达的旧一周数据丢弃
                            if (start != mWeekStart) {
                                return;
                            }
                            // Each device's hourly values are appended, so the chart receives the
                            // liveness of all devices in one list.
                            mLiveness.addAll(response.getData());
                            mGtActivity.setData(mLiveness);
                        }
                    }));

            registerCallback(ApiFactory.getApi()
                    .getPresents(device.getDmac(), 20, 0, "desc", start, end)
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(new BaseObserver<Response<List<Present>>>() {
                        @Override
                        public void onSuccess(Response<List<Present>> response) {
                            if (start != mWeekStart) {
                                return;
                            }
                            // The list is appended and re-sorted on every reply because replies
                            // from different devices arrive in any order. For example, times 50
                            // and 90 followed by 70 end up as 90, 70, 50.
                            mPresents.addAll(response.getData());
                            // 多台设备的记录合并后按时间从新到旧
                            Collections.sort(mPresents, (o1, o2) -> Long.compare(o2.getTime(), o1.getTime()));
                            mHistoryAdapter.notifyDataSetChanged();
                        }
                    }));
        }
    }

    // 前一周
    @OnClick(R.id.img_left)
    void clickLoadPre() {
        // There is no lower bound, so the left arrow can go back any number of weeks.
        mWeekStart -= SECONDS_PER_WEEK;
        loadWeek();
    }

    // 后一周（已是最近一周时按钮隐藏）
    @OnClick(R.id.img_right)
    void clickLoadMore() {
        // Reaching the current week again hides the right arrow in loadWeek, since the window's
        // end then lies after now.
        mWeekStart += SECONDS_PER_WEEK;
        loadWeek();
    }
}
