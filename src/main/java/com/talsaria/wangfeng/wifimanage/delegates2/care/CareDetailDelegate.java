/*
 * Shows one day of a device's per-minute traffic as a horizontally scrolling bar chart above a
 * minute-by-minute list, with a LineView indicator between them. newInstance packs the device and
 * the day's start into the arguments. initViews reads them back, fetches that day's activities,
 * pads them to 1440 minute slots with fillMinutes, refreshes the list and draws one colored bar
 * per minute with refreshChart. ChartScrollSync keeps the chart, list and indicator in step; its
 * layout polling starts after the data arrives and stops in onDestroyView. The activities list is
 * shared in place by fillMinutes, the adapter and refreshChart.
 */
package com.talsaria.wangfeng.wifimanage.delegates2.care;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.ActivityMin;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;
import com.talsaria.wangfeng.wifimanage.views.timeaxis.HourAxisRenderer;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 重点关心设备的单日活动详情
 */

public class CareDetailDelegate extends LatteDelegate {


    /**
     * The time is read back in initViews as the day's start in seconds; the Device goes into the
     * Bundle as a Serializable.
     */
    public static CareDetailDelegate newInstance(Device device, long time) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE", device);
        bundle.putLong("time_start", time);
        CareDetailDelegate detailDelegate = new CareDetailDelegate();
        detailDelegate.setArguments(bundle);
        return detailDelegate;
    }

    @BindView(R.id.bar_main)
    BarChart mBarMain;
    @BindView(R.id.rv_histories)
    RecyclerView mRvHistories;
    @BindView(R.id.lv_pos)
    LineView mLvPos;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.ic_back)
    IconTextView mIcBack;

    private ChartScrollSync chartSync;
    public long startTime;
    private HistoryAdapter historyAdapter;
    /**
     * The adapter keeps a reference to this list, so fillMinutes refills it in place instead of
     * replacing it.
     */
    private ArrayList<ActivityMin> activities;
    /**
     * Created in setupChart and used by refreshChart, so setupChart has to run before any refresh.
     */
    private HourAxisRenderer xAxisRenderer;

    /**
     * Fixes the hidden left axis at 0..2400 so bar heights compare across days, and disables zoom
     * so the window stays visibleHour hours wide; the hour renderer draws the X labels.
     */
    private void setupChart(BarChart barChart, int visibleHour) {
        Legend legend = barChart.getLegend();
        legend.setForm(Legend.LegendForm.NONE);
        YAxis axisRight = barChart.getAxisRight();
        axisRight.setEnabled(false);
        barChart.getDescription().setEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setNoDataText("");

        YAxis axisLeft = barChart.getAxisLeft();
        axisLeft.setAxisMaximum(2400f);
        axisLeft.setAxisMinimum(0f);
        axisLeft.setEnabled(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(visibleHour);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisRenderer = HourAxisRenderer.forChart(barChart);
        xAxisRenderer.setDrawEnabled(true);
        barChart.setXAxisRenderer(xAxisRenderer);
    }

    // 按分钟补齐一天的 1440 项, 每小时的第一分钟标记为整点项
    private void fillMinutes(ArrayList<ActivityMin> activities,
                             List<ActivityMin> data) {
        // Cleared first so a second response replaces the day instead of appending to it.
        activities.clear();
        long dayStart = startTime;
        // index only walks forward, so data must be sorted by time with at most one entry per
        // minute; an entry whose minute is already behind i, such as a second entry for the same
        // minute, is never consumed and keeps every later entry out as well.
        int index = 0;

        for (int i = 0; i < 1440; i++) {
            if (index >= data.size()) {
                ActivityMin empty = new ActivityMin();
                empty.setPkt(0);
                empty.setTime( dayStart + i * 60);
                empty.setUrl("ss");
                empty.setAtype(0);
                activities.add(empty);
            } else {
                ActivityMin m = data.get(index);
                // Example: dayStart 1000 and an entry at 1125 give 125 / 60 = 2, so slots 0 and 1
                // get empty fillers at 1000 and 1060 and the entry lands in slot 2.
                if ((int) ((m.getTime() - dayStart) / 60) == i) {
                    activities.add(m);
                    index++;
                } else {
                    ActivityMin empty = new ActivityMin();
                    empty.setPkt(0);
                    empty.setTime( dayStart + i * 60);
                    empty.setUrl("ss");
                    empty.setAtype(0);
                    activities.add(empty);
                }
            }
            // Slots 0, 60, ..., 1380 become the 24 hour rows; a real entry falling on the hour is
            // marked too.
            if (i % 60 == 0) {
                activities.get(i).setItemType(1);
            }
        }
    }

    @Override
    public Object getLayout() {
        return R.layout.delegate_care_detail;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View view) {
        startTime = getArguments().getLong("time_start");
        mToolbarTitle.setText(TimeUtil.formatTime(startTime,"yyyy-MM-dd "));
        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener(v -> onBackPressedSupport());

        activities = new ArrayList<>();
        historyAdapter = new HistoryAdapter(activities);
        ScrollCustomLinearLayoutManager manager = new ScrollCustomLinearLayoutManager(getContext());
        mRvHistories.setLayoutManager(manager);
        mRvHistories.setAdapter(historyAdapter);


        // setupChart creates xAxisRenderer for refreshChart; the position set next overrides the
        // BOTTOM position from setupChart.
        setupChart(mBarMain, 8);
        XAxis xAxis = mBarMain.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);


        chartSync = new ChartScrollSync(mBarMain, mRvHistories, this.mLvPos);
        mBarMain.setDragDecelerationEnabled(false);

        mRvHistories.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Without a device no request is made, and the list and chart stay empty.
        Device device = (Device) getArguments().getSerializable("DEVICE");
        if (device != null) {
            // The window runs from startTime to one day, 86400 seconds, later.
            registerCallback(ApiFactory.getApi()
                    .getNewActivities(device.getDmac(),
                            startTime,
                            startTime + (86400))
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(new BaseObserver<Response<List<ActivityMin>>>() {
                        @Override
                        public boolean isLoadingEnabled() {
                            return true;
                        }

                        @Override
                        public void onSuccess(Response<List<ActivityMin>> response) {
                            // Order matters: the list is filled before the adapter is told,
                            // polling starts once rows can lay out, and refreshChart reads all
                            // 1440 slots, which fillMinutes provides.
                            fillMinutes(activities, response.getData());
                            historyAdapter.notifyDataSetChanged();
                            chartSync.waitForLayout();

                            refreshChart(mBarMain, activities,  TimeUtil.startOfDay(TimeUtil.currentTimeUnits()), false, 8);
                        }
                    })
            );

        }
    }

    /**
     * Builds one single-entry BarDataSet per minute so each bar takes its own color from atype 1,
     * 2, 3 or any other value, at x = minute 0..1439 with height pkt; data must hold at least 1440
     * items. offset is in seconds and goes to the renderer in minutes. The visible range is pinned
     * to visibleHour * 60 minutes, 480 for 8 hours, starting at the first minute.
     */
    void refreshChart(BarChart barChart, List<ActivityMin> data, Long offset, boolean noAnimate, int visibleHour) {
        xAxisRenderer.setTimeOffset(offset / 60);
        BarData barData = new BarData();
        for (int i = 0; i < 1440; i ++) {
            ActivityMin m = data.get(i);
            ArrayList<BarEntry> entries = new ArrayList<>();
            entries.add(new BarEntry(i, m.getPkt()));
            BarDataSet set = new BarDataSet(entries, "");

            set.setColor(ContextCompat.getColor(MainApp.getInstance(),
                    m.getAtype() == 1 ?
                            R.color.trafficGame :
                            m.getAtype() == 2 ?
                                    R.color.trafficVideo :
                                    m.getAtype() == 3 ?
                                            R.color.trafficStudy :
                                            R.color.trafficOther));
            set.setDrawValues(false);
            barData.addDataSet(set);
        }
        // Width 1 equals the spacing of the minute x values, so adjacent bars touch.
        barData.setBarWidth(1f);
        barChart.setData(barData);

        barChart.setVisibleXRange(visibleHour * 60f, visibleHour * 60f);
        barChart.notifyDataSetChanged();

        barChart.moveViewToX(barChart.getXChartMin());
    }

    @Override
    public boolean onBackPressedSupport() {
        pop();
        mBarMain = null;
        return true;
    }

    @Override
    public void onDestroyView() {
        // Stops the layout polling, which otherwise runs on after the screen is gone.
        chartSync.dispose();
        super.onDestroyView();
    }

}
