/*
 * Drives the plan section of a device detail screen: it shows whether the selected device can be
 * controlled, its block switch, and its list of plans. bindDevice must be called to set the
 * device, and until then the switch, add-plan and refresh handlers return without acting. Plans
 * are loaded from getPlans on bind and again whenever an IntValue event arrives on RxBus, and both
 * loads refill the same list the adapter holds. Toggling the switch sends updateDevice and rolls
 * the device and switch back on error, while suppressToggle keeps switch changes made by code from
 * sending again.
 */
package com.talsaria.wangfeng.wifimanage.delegates.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.latte.ui.recycler.BaseDecoration;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.bean.Plan;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.delegates.index.person.DeviceSelectAdapter;
import com.talsaria.wangfeng.wifimanage.delegates.plan.PlanDetailDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.plan.PlanListAdapter;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.bus.IntValue;
import com.talsaria.wangfeng.wifimanage.bus.RxBus;
import com.talsaria.wangfeng.wifimanage.utils.DeviceInfo;
import com.talsaria.wangfeng.wifimanage.utils.MacUtil;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 设备详情页中的计划部分.
 */
public class DevicePlanPresenter {

    private RecyclerView plansList;
    private PlanListAdapter planAdapter;
    private LinearLayout controlLayout, plansLayout;
    private TextView unControlText, addPlanText;
    private SwitchCompat blockSwitch;
    private DeviceSelectAdapter deviceAdapter;
    private LatteDelegate delegate;
    /**
     * Shown by the adapter when a plan load returns no plans; it is inflated once in the
     * constructor and reused.
     */
    private final View emptyPlanView;

    private Device device;
    private ArrayList<Plan> plans;
    /**
     * True only while setSwitchChecked runs, so the switch listener can tell changes made by code
     * from user taps.
     */
    private boolean suppressToggle = false;

    public DevicePlanPresenter(View view, LatteDelegate delegate, DeviceSelectAdapter deviceAdapter) {
        this.delegate = delegate;
        this.deviceAdapter = deviceAdapter;
        controlLayout = view.findViewById(R.id.ll_control);
        plansLayout = view.findViewById(R.id.ll_plans);
        plansList = view.findViewById(R.id.rv_plans);
        unControlText = view.findViewById(R.id.tv_un_control);
        addPlanText = view.findViewById(R.id.tv_plan_add);
        blockSwitch = view.findViewById(R.id.sc_block);

        final LayoutInflater inflater = LayoutInflater.from(view.getContext());
        // Passing the list's parent with attachToRoot false gives the empty view layout params
        // from that parent without adding it there.
        emptyPlanView = inflater.inflate(R.layout.empty_plan, (ViewGroup) plansList.getParent(), false);

        // initView uses every view found above, so it has to run after those lookups.
        initView();
    }

    private void initView() {
        // 收到刷新事件时重新加载计划
        delegate.registerCallback(RxBus.getInstance()
                .observe(IntValue.class)
                .subscribeWith(new DisposableObserver<IntValue>() {
                    // Reloads only when a device is bound; the IntValue payload is not read, so
                    // any value triggers the reload.
                    public void refreshPlans(IntValue v) {
                        if (device != null) {
                            delegate.registerCallback(ApiFactory
                                    .getApi()
                                    .getPlans(device.getDmac())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(new BaseObserver<Response<List<Plan>>>() {
                                        @Override
                                        public void onSuccess(Response<List<Plan>> response) {
                                            // Clearing and refilling this list, rather than
                                            // replacing it, keeps the adapter pointing at the data
                                            // it was built with.
                                            plans.clear();
                                            plans.addAll(response.getData());
                                            planAdapter.notifyDataSetChanged();
                                            // The empty view is attached only when the reply holds
                                            // no plans.
                                            if (plans.size() <= 0) {
                                                planAdapter.setEmptyView(emptyPlanView);
                                            }
                                        }
                                    }));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(IntValue v) {
                        refreshPlans(v);
                    }
                }));

        // The list object made here is the one every later load refills, so it must not be
        // reassigned.
        plans = new ArrayList<>();
        planAdapter = new PlanListAdapter(plans);
        // Tapping a plan opens its detail screen in edit mode, passing the plan under the
        // serializable "plan" argument.
        planAdapter.setOnPlanClickListener(plan -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("plan", plan);
            if (delegate != null) {
                delegate.start(PlanDetailDelegate.newInstance(bundle, PlanDetailDelegate.MODE_EDIT));
            } else {
                Log.e("DevPlanPresenter", "initView: mDelegate is null");
            }
        });
        planAdapter.setOnPlanDeleteListener(plan -> {
            delegate.registerCallback(ApiFactory.getApi()
                    .deletePlan(plan.getPid())
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(new BaseObserver<Response<String>>() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // The index is taken before removal so notifyItemRemoved gets the row
                            // the plan occupied; the row is removed only after the server confirms
                            // the delete.
                            int position = planAdapter.getData().indexOf(plan);
                            planAdapter.getData().remove(plan);
                            planAdapter.notifyItemRemoved(position);
                        }
                    }));
        });
        LinearLayoutManager manager = new LinearLayoutManager(delegate.getContext());
        plansList.setAdapter(planAdapter);
        plansList.setLayoutManager(manager);
        plansList.addItemDecoration(BaseDecoration.create(
                ContextCompat.getColor(MainApp.getInstance(), R.color.colorLine), 1));
        // Block value 1 means blocked and 2 means not blocked, matching how bindDevice sets the
        // switch and hides plans.
        blockSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // 代码设置开关状态时不处理
            if (suppressToggle) {
                return;
            }

            if (device == null) {
                return;
            }

            // Flips the block value before the request so the changed device is what gets sent,
            // for example 2 becomes 1.
            int otherBlock = device.getBlock() == 1 ? 2 : 1;
            device.setBlock(otherBlock);

            delegate.registerCallback(ApiFactory.getApi()
                    .updateDevice(device.getDmac(), device)
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(new BaseObserver<Response<String>>() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Only after the server accepts does blocking mirror block and the
                            // device list redraw.
                            device.setBlocking(device.getBlock());
                            if (deviceAdapter != null) {
                                deviceAdapter.notifyDataSetChanged();
                            }
                            // 禁网时隐藏计划
                            if (device.getBlock() == 1) {
                                plansLayout.setVisibility(View.GONE);
                            } else {
                                plansLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void handleError(Throwable t) {
                            // Undoes the earlier flip, for example 1 back to 2, then sets the
                            // switch to match through setSwitchChecked so this correction does not
                            // send another update.
                            device.setBlock(device.getBlock() == 1 ? 2 : 1);
                            // 失败时还原禁网按钮
                            if (device.getBlock() == 1) {
                                setSwitchChecked(true);
                            } else {
                                setSwitchChecked(false);
                            }
                        }

                        @Override
                        public boolean isLoadingEnabled() {
                            return true;
                        }
                    }));
        });

        // open plan detail
        addPlanText.setOnClickListener(view -> {
            // Nothing opens until a device is bound.
            if (device != null) {
                Bundle args = new Bundle();
                Plan plan = new Plan();
                plan.setDmac(device.getDmac());
                // A new plan starts as type 0 for this device, running from 9:00 to 18:00 as
                // converted by TimeUtil, and the detail screen opens in add mode.
                plan.setPtype(0);
                plan.setStarttime(TimeUtil.hourMinuteToTimeUnits(9, 0));
                plan.setEndtime(TimeUtil.hourMinuteToTimeUnits(18, 0));
                args.putSerializable("plan", plan);

                delegate.start(PlanDetailDelegate.newInstance(args, PlanDetailDelegate.MODE_ADD));
            }
        });
    }

    /**
     * setChecked calls the change listener synchronously, so raising the flag around it makes the
     * listener return early; the flag is lowered right after.
     */
    private void setSwitchChecked(boolean checked) {
        suppressToggle = true;
        blockSwitch.setChecked(checked);
        suppressToggle = false;
    }

    /**
     * 负责请求计划列表，并更新视图.
     *
     * @param device 选中的设备.
     */
    public void bindDevice(Device device) {
        // A null device is stored but leaves every view as it was.
        this.device = device;
        if (this.device != null) {
            // A zero difference means the device's address equals this phone's own parsed MAC, so
            // the phone cannot control itself and only the notice is shown.
            boolean isSelf = this.device.getDmac() - MacUtil.parseMacAddress(DeviceInfo.getMacAddress()) == 0;
            if (isSelf) {
                controlLayout.setVisibility(View.GONE);
                unControlText.setVisibility(View.VISIBLE);
            } else {
                controlLayout.setVisibility(View.VISIBLE);
                unControlText.setVisibility(View.GONE);
                // A blocked device (block 1) hides its plans and has the switch shown on.
                if (this.device.getBlock() == 1) {
                    plansLayout.setVisibility(View.GONE);
                } else {
                    plansLayout.setVisibility(View.VISIBLE);
                }

                setSwitchChecked((this.device.getBlock() == 1));

                delegate
                        .registerCallback(ApiFactory
                                .getApi()
                                .getPlans(this.device.getDmac())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(new BaseObserver<Response<List<Plan>>>() {
                                    @Override
                                    public void onSuccess(Response<List<Plan>> response) {
                                        // Same refill as the RxBus refresh handler in initView.
                                        plans.clear();
                                        plans.addAll(response.getData());
                                        planAdapter.notifyDataSetChanged();
                                        if (plans.size() <= 0) {
                                            planAdapter.setEmptyView(emptyPlanView);
                                        }
                                    }
                                }));
            }
        }
    }
}
