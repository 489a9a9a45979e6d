/*
 * Creates or edits a plan passed under "plan", with the mode stored under "mode". initViews works
 * on a clone of that plan, and both the repeat dialog and the time-range popup write into the
 * clone. saveAndBack sends it with updatePlan or createPlan. Only after a successful save does the
 * page post an IntValue on RxBus and pop, so leaving any other way discards the changes.
 */
package com.talsaria.wangfeng.wifimanage.delegates.plan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Plan;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.bus.IntValue;
import com.talsaria.wangfeng.wifimanage.bus.RxBus;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;
import com.talsaria.wangfeng.wifimanage.views.timerange.TimeRangePopup;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * 计划详情：参数 "plan"；mode 1 新建，mode 2 编辑。选择重复方式和时间段，保存成功后通过 RxBus
 * 通知设备的计划列表（DevicePlanPresenter）刷新，然后返回。
 */
public class PlanDetailDelegate extends LatteDelegate {
    public static final String TAG = PlanDetailDelegate.class.getSimpleName();

    public static final int MODE_ADD = 1;
    public static final int MODE_EDIT = 2;

    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.ic_edit)
    IconTextView mIcEdit;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_repeat_title)
    TextView mTvRepeatTitle;
    @BindView(R.id.tv_repeat_content)
    TextView mTvRepeatContent;
    @BindView(R.id.rl_reapeat)
    RelativeLayout mRlReapeat;
    @BindView(R.id.tv_range_time)
    TextView mTvRangeTime;

    private int mMode;
    private Plan mPlan;

    /**
     * args must not be null: mode is written straight into it, and initViews expects a plan under
     * "plan".
     */
    public static PlanDetailDelegate newInstance(Bundle args, int mode) {
        PlanDetailDelegate delegate = new PlanDetailDelegate();
        args.putInt("mode", mode);
        delegate.setArguments(args);
        return delegate;
    }

    @Override
    public Object getLayout() {
        return R.layout.delegate_plan_detail;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener(v -> pop());

        mMode = getArguments().getInt("mode");
        // Any mode other than MODE_EDIT is titled as a new plan and later saved with createPlan.
        mToolbarTitle.setText(mMode == MODE_EDIT ? "编辑计划" : "新建计划");
        // 改动在副本上，不保存返回时列表里的计划不变
        mPlan = ((Plan) getArguments().getSerializable("plan")).clone();

        mTvRepeatContent.setText(mPlan.getTypeStr());
        showRangeText();

        // 重复方式：每日 / 周一至周五 / 周六 周日
        mRlReapeat.setOnClickListener(v -> new AlertDialog.Builder(getActivity())
                .setTitle(mTvRepeatTitle.getText())
                .setSingleChoiceItems(Plan.getTypeStrs(), mPlan.getPtype(), (dialog, which) -> {
                    mPlan.setPtype(which);
                    mTvRepeatContent.setText(mPlan.getTypeStr());
                    dialog.dismiss();
                })
                .show());
    }

    private void showRangeText() {
        // Both ends are formatted from the plan's stored times, so after every change this row
        // matches mPlan.
        mTvRangeTime.setText(TimeUtil.formatDuration(mPlan.getStarttime()) + " - "
                + TimeUtil.formatDuration(mPlan.getEndtime()));
    }

    @OnClick(R.id.rl_range_time)
    void showRangeTime() {
        TimeRangePopup popup = new TimeRangePopup.Builder(mTvRangeTime, getActivity())
                .setConfirmListener((popupWindow, startHour, startMinute, endHour, endMinute) -> {
                    // The picker's hours and minutes are converted back into time units before
                    // they are stored.
                    mPlan.setStarttime(TimeUtil.hourMinuteToTimeUnits(startHour, startMinute));
                    mPlan.setEndtime(TimeUtil.hourMinuteToTimeUnits(endHour, endMinute));
                    showRangeText();
                    popupWindow.dismiss();
                })
                .setCancelListener((popupWindow, startHour, startMinute, endHour, endMinute) -> popupWindow.dismiss())
                .build();
        popup.createPopup();
        // 计划的时刻是从 0 点起的时间单位数，换回时、分给选择器
        long hour = TimeUtil.hourMinuteToTimeUnits(1, 0);
        long minute = TimeUtil.hourMinuteToTimeUnits(0, 1);
        // Integer division by one hour gives the hour, and the remainder divided by one minute
        // gives the minute. For example, if hour is 3600 and minute is 60, a start of 30600 gives
        // 8 and 30.
        popup.setStartTime((int) (mPlan.getStarttime() / hour), (int) (mPlan.getStarttime() % hour / minute));
        popup.setEndTime((int) (mPlan.getEndtime() / hour), (int) (mPlan.getEndtime() % hour / minute));
        popup.show();
    }

    @OnClick(R.id.btn_save)
    void saveAndBack() {
        // One observer is shared by the update and create requests.
        BaseObserver<Response<Plan>> observer = new BaseObserver<Response<Plan>>() {
            @Override
            public boolean isLoadingEnabled() {
                return true;
            }

            @Override
            public void onSuccess(Response<Plan> response) {
                MainApp.showToast("保存成功");
                // DevicePlanPresenter 收到后重新加载计划（不看其中的值）
                RxBus.getInstance().post(new IntValue(mMode));
                pop();
            }
        };
        // Editing updates the plan by its pid; otherwise the clone is posted as a new plan.
        if (mMode == MODE_EDIT) {
            registerCallback(ApiFactory.getApi()
                    .updatePlan(mPlan.getPid(), mPlan)
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(observer));
        } else {
            registerCallback(ApiFactory.getApi()
                    .createPlan(mPlan)
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(observer));
        }
    }
}
