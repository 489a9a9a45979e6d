/*
 * Keeps a 1440-bar chart, the minute list and the LineView indicator on the same position.
 * touchState records which view the user is driving, so syncPosition moves only the others and a
 * programmatic move does not feed back into its source. Positions are list indexes; the chart x
 * and the indicator percent are scaled from them. waitForLayout must run once the list has rows,
 * to measure visibleCount and the indicator width; dispose stops that polling.
 */
package com.talsaria.wangfeng.wifimanage.delegates2.care;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;

import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.utils.DensityUtil;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.concurrent.TimeUnit;

public class ChartScrollSync extends RecyclerView.OnScrollListener implements OnChartGestureListener {

    private BarChart barChart;
    private RecyclerView recyclerView;
    private LineView lineView;
    // 0: 空闲, 1: 图表拖动中, 2: 列表滚动中
    private int touchState;

    /**
     * Matches the 8-hour window CareDetailDelegate sets; 24 - 8 hours, 960 minutes, is the
     * furthest left edge the chart can show.
     */
    private int visibleHourCount = 8;
    /**
     * Rows on screen, 0 until waitForLayout measures them; 1440 - visibleCount is the last index a
     * first row can have.
     */
    private int visibleCount = 0;
    private CompositeDisposable disposable = new CompositeDisposable();

    public ChartScrollSync(BarChart barChart, RecyclerView recyclerView, LineView lineView) {
        this.barChart = barChart;
        this.recyclerView = recyclerView;
        this.lineView = lineView;
        recyclerView.addOnScrollListener(this);
        barChart.setOnChartGestureListener(this);

    }

    /**
     * Example with visibleCount 60: newPos 690 gives percent 690 / 1380 = 0.5 and chart x 690 *
     * 960 / 1380 = 480, the middle of the 0..960 range.
     */
    private synchronized void syncPosition(int newPos) {
        float per = (float) newPos / (1440 - visibleCount);

        lineView.set(per);
        if (touchState != 1)
            barChart.moveViewToX(newPos * (24 - visibleHourCount) * 60 / (1440 - visibleCount));
        if (touchState != 2)
            recyclerView.smoothScrollToPosition(newPos);
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A scroll claims touchState only when idle, so settling caused by smoothScrollToPosition
        // during a chart drag leaves the state at 1; the chart claims and releases it the same
        // way.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (touchState == 0) touchState = 2;
        } else {
            if (touchState == 2) touchState = 0;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The first visible row is the position because the layout manager scrolls a target row to
        // the top.
        if (touchState == 2){
            syncPosition(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        }
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

        if (touchState == 0)
            touchState = 1;
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        if (touchState == 1)
            touchState = 0;
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        // Inverse of syncPosition: the left-edge minute is clamped to 0..960, then scaled to a
        // list index; with visibleCount 60, minute 480 gives 480 * 1380 / 960 = 690.
        if (touchState == 1) {
            int minute = (int) barChart.getLowestVisibleX();
            if (minute < 0) minute = 0;
            int max = (24 - visibleHourCount) * 60;
            if (minute > max) minute = max;

            syncPosition(minute * (1440 - visibleCount) / max);
        }

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    // 停止轮询, 界面销毁时调用
    public void dispose() {
        disposable.clear();
    }

    // 轮询直到列表完成布局, 再按可见项数计算指示线宽度
    public void waitForLayout() {
        if (visibleCount > 0) return;

        // First tick after 200 ms, then every millisecond, handled on the main thread where the
        // list can be read.
        disposable.add(
                Observable.interval(200, 1, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<Long>() {
                            @Override
                            public void onNext(Long aLong) {
                                Log.i("CoupleChartGesture", "onNext: " + aLong);
                                int itemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).getChildCount();
                                visibleCount = itemCount;
                                // Screen width minus 32 dp is taken as the 8-hour chart width, so
                                // each row covers width / 480 px. Example: 1080 px with 32 dp = 96
                                // px and 40 rows gives 984 * 40 / 8 / 60 = 82 px.
                                int w = (MainApp.getInstance().getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(32f, MainApp.getInstance())) * itemCount / visibleHourCount / 60;
                                lineView.updateLine(lineView.getPer(), w);

                                // Clearing the composite disposes this subscription, so polling
                                // ends once rows are laid out.
                                if (itemCount > 0) disposable.clear();
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        })
        );
    }
}
