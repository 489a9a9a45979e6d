/*
 * Shows one device's activity for a single day. bindDevice stores the device and day start, and
 * loadActivities fetches that day's records and tallies them into five counts. It hands the counts
 * to updateStatistics for the captions and bars, and the records to TrafficChart for the bar
 * chart. Loading needs both a device and a finished initViews, which isViewReady signals; until
 * then loadActivities re-schedules itself every second. refresh zeroes the bars and clears the
 * chart, and onDestroyView clears isViewReady so later loads wait for a new view.
 */
package com.talsaria.wangfeng.wifimanage.delegates.user;

import io.reactivex.Observable;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.ActivityMin;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.delegates2.care.CareDetailDelegate;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.utils.BitFlagUtil;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;
import com.github.mikephil.charting.charts.BarChart;

import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

/*
 * 关注中的 单个user详细页面
 */
public class AttentionDevDetailDelegate extends LatteDelegate {

    @BindView(R.id.bar)
    BarChart mBar;

    //统计数字区 组件们

    @BindView(R.id.tv_all_title)
    TextView mTvAllTitle;
    @BindView(R.id.v_all)
    View mVAll;
    @BindView(R.id.tv_chat_title)
    TextView mTvChatTitle;
    @BindView(R.id.v_chat)
    View mVChat;
    @BindView(R.id.tv_video_title)
    TextView mTvVideoTitle;
    @BindView(R.id.v_video)
    View mVVideo;
    @BindView(R.id.tv_game_title)
    TextView mTvGameTitle;
    @BindView(R.id.v_game)
    View mVGame;
    @BindView(R.id.tv_study_title)
    TextView mTvStudyTitle;
    @BindView(R.id.v_study)
    View mVStudy;

    private TrafficChart chartHelper;
    private long startTime;


    /**
     * Added to startTime to form the end of the query window, so startTime is expected in seconds.
     */
    private static final Long SECONDS_PER_DAY = 24*60*60L;
    Device device;


    //是否初始化完 比如 mBar 变量是否为null
    boolean isViewReady;

    /**
     * Converts dp to whole pixels for the current screen density, dropping any fraction.
     */
    private int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());

    }

    /**
     * Each count is in minutes; multiplying by 60 gives the seconds that
     * TimeUtil.formatHoursMinutes takes, and every bar is scaled against totalMinutes.
     */
    private void updateStatistics(int totalMinutes, int chatMinutes, int videoMinutes,
                                  int playMinutes, int studyMinutes) {

        mTvAllTitle.setText("当日累计时长: " + TimeUtil.formatHoursMinutes(totalMinutes * 60L));
        animateBar(totalMinutes, mVAll, totalMinutes);

        mTvChatTitle.setText("QQ/微信在线时长: " + TimeUtil.formatHoursMinutes(chatMinutes * 60L));
        animateBar(chatMinutes, mVChat, totalMinutes);

        mTvVideoTitle.setText("视频: " + TimeUtil.formatHoursMinutes(videoMinutes * 60L));
        animateBar(videoMinutes, mVVideo, totalMinutes);

        mTvGameTitle.setText("游戏: " + TimeUtil.formatHoursMinutes(playMinutes * 60L));
        animateBar(playMinutes, mVGame, totalMinutes);

        mTvStudyTitle.setText("学习: " + TimeUtil.formatHoursMinutes(studyMinutes * 60L));
        animateBar(studyMinutes, mVStudy, totalMinutes);
    }

    /**
     * Sets the bar's width in dp in proportion to time/total and slides it in from the left.
     * Example: a total of 90 is raised to 180, so time 45 gives 45*200/180 = 50 dp and a 500 ms
     * animation; with time equal to a total of 300, the bar reaches the full 200 dp.
     */
    private void animateBar(int time, View bar, int total) {

        // Totals under 180 minutes are treated as 180, so short days do not stretch small values
        // to full width.
        int theTotal = (total < 180) ? 180 : total;
        int width = time * 200 / theTotal;
        // A zero share still shows a 1 dp sliver and gives the animator a non-zero duration.
        if (width == 0) width = 1;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bar.getLayoutParams();

        layoutParams.width = dpToPx(MainApp.getInstance(), width);
        bar.setLayoutParams(layoutParams);


        // Starts one full width to the left of its place and ends at its layout position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bar, "translationX", -layoutParams.width,
                0f);
        animator.setDuration(width * 10);
        animator.start();
    }


    /**
     * With no device, or before the view is ready, this schedules a one-second retry on the main
     * thread and returns. The retry reads the fields, so attempts repeat until both conditions
     * hold.
     */
    private void loadActivities(Device device, long startTime, boolean needRefresh) {
        //没有设备数据   或者   view还没有done加载完
        if (device == null || !isViewReady) {
            Log.i("AttentionDevDetailD" , "视图未加载:等候一秒后加载 ");
            //注册一个定时回调  一秒后执行loadActivities
            registerCallback(Observable.timer(1000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                        public void onTick(Long tick) {
                            // The fields, so a device bound meanwhile is the one loaded.
                            loadActivities(AttentionDevDetailDelegate.this.device, AttentionDevDetailDelegate.this.startTime, needRefresh);
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object o) {
                            onTick((Long) o);
                        }

                    }));

            return;
        }

        registerCallback(ApiFactory.getApi()
                .getNewActivities(device.getDmac(), startTime, startTime + SECONDS_PER_DAY)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<List<ActivityMin>>>() {
                    @Override
                    public void onSuccess(Response<List<ActivityMin>> response) {

                        int total = 0;
                        int chat = 0;
                        int video = 0;
                        int play = 0;
                        int study = 0;
                        for (int i = 0; i < response.getData().size(); i++) {
                            // Only records with pkt of at least 150 count. Each such record adds
                            // one minute to total and may add one to chat as well as to one of the
                            // atype counts 1, 2 or 3.
                            if (response.getData().get(i).getPkt() >= 150) {
                                total += 1;
                                // Bit zero or bit one of sns marks the record as chat.
                                if (BitFlagUtil.isBitZeroSet(response.getData().get(i).getSns()) ||
                                        BitFlagUtil.isBitOneSet(response.getData().get(i).getSns())) {
                                    chat++;
                                }
                                if (response.getData().get(i).getAtype() == 1) {
                                    play++;
                                }
                                if (response.getData().get(i).getAtype() == 2) {
                                    video++;
                                }
                                if (response.getData().get(i).getAtype() == 3) {
                                    study++;
                                }
                            }
                        }
                        Log.i(TAG, "onSuccess: wodema");
                        updateStatistics(total, chat, video, play, study);
                        // The chart receives every record, including those below the pkt
                        // threshold.
                        chartHelper.showTraffic(response.getData(), startTime, needRefresh);
                    }
                }));
    }

    @Override
    public Object getLayout() {
        return R.layout.delegate_attention_dev_detail;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {

        // Needs mBar, so it runs after view binding; loadActivities relies on chartHelper, which
        // is why isViewReady is set only at the end.
        chartHelper = new TrafficChart(mBar);

        //图表点击监听
        mBar.setOnClickListener((v) -> {
            // Reads device and startTime when clicked, so it opens the detail page for whichever
            // day was bound last.
            getParentDelegate().start(CareDetailDelegate.newInstance(device, startTime));
        });

        //可以调用loadActivities了
        isViewReady = true;
    }

    /**
     * Storing the fields first lets a pending retry pick up this device too.
     */
    public void bindDevice(Device device, long startTime) {
        this.device = device;
        this.startTime = startTime;
        loadActivities(device, startTime, true);
    }

    public void refresh() {
        // Zeroes the captions and shrinks each bar to its 1 dp minimum.
        updateStatistics(0, 0, 0, 0, 0);
        chartHelper.clearChart();
    }

    @Override
    public void onDestroyView() {
        mBar.setOnClickListener(null);
        mBar.clear();
        super.onDestroyView();
        // Further loads wait on the timer until initViews runs again.
        isViewReady = false;
    }

}
