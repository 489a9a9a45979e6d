/*
 * Draws one day of per-minute traffic as a bar chart. The constructor styles the chart once and
 * installs an hour-interval x-axis renderer. Each `showTraffic` call rebuilds all 1440 bars from a
 * time-ordered list, colors each bar by its activity type, tells the renderer where the day
 * starts, and places the view near the current time. `clearChart` empties the chart between loads.
 */
package com.talsaria.wangfeng.wifimanage.delegates.user;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.ActivityMin;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;
import com.talsaria.wangfeng.wifimanage.views.timeaxis.IntervalHourAxisRenderer;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

public class TrafficChart {

    private BarChart chart;
    /**
     * Created in `setupChart`; every `showTraffic` call updates its time offset, so it must exist
     * before any data is shown.
     */
    private IntervalHourAxisRenderer renderer;

    /**
     * Styling runs here, so the renderer is ready before the first `showTraffic` call.
     */
    TrafficChart(BarChart chart){
        this.chart = chart;
        setupChart();
    }

    private void setupChart(){
        chart.getLegend().setForm(Legend.LegendForm.NONE);
        chart.getAxisRight().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.setScaleEnabled(false);
        chart.setNoDataText("");

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setLabelCount(2);
        // Only the value 2000 and the axis minimum get labels, "高" and "低"; every other tick is
        // blank.
        leftAxis.setValueFormatter((v, axis) -> {
            if(v == 2000) return "高";
            else if(v == leftAxis.mAxisMinimum) return "低";
            else return "";
        });
        leftAxis.setTextColor(Color.BLACK);
        // Fixed 0..2400 range, so bar heights stay comparable between loads instead of rescaling
        // to each day's peak.
        leftAxis.setAxisMaximum(2400f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineWidth(0.5f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(24);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // The interval 4 is passed to the custom renderer, which takes over x-axis drawing from
        // the default one.
        renderer = IntervalHourAxisRenderer.forChartWithInterval(chart, 4);
        renderer.setDrawEnabled(true);
        chart.setXAxisRenderer(renderer);
    }

    void clearChart(){
        chart.clear();
    }

    // one bar per minute of the day; minutes without data get an empty bar
    void showTraffic(List<ActivityMin> trafficData, Long startTime, boolean animAndScroll){
        // Passes the start as whole minutes, matching the per-minute x index used below, so the
        // renderer can turn bar index i into a clock time.
        renderer.setTimeOffset(startTime / 60);

        // Cursor into `trafficData`. It only advances when an entry lands on the current minute,
        // so the list must be in ascending time order with at most one entry per minute.
        int dataIndex = 0;
        BarData data = new BarData();
        // 1440 minutes in a day. Each minute gets its own single-entry data set so that each bar
        // can carry its own color.
        for(int i = 0; i < 1440; i ++){
            if(dataIndex >= trafficData.size()){
                ArrayList<BarEntry> barEntries = new ArrayList<>();
                barEntries.add(new BarEntry(i, 0));
                BarDataSet dataset = new BarDataSet(barEntries, "");
                data.addDataSet(dataset);
            }else{
                // Minutes since `startTime`. For example, `startTime` 1000 and an entry time of
                // 1130 give 130 / 60 = 2, so the entry fills bar 2.
                int offset = (int) ((trafficData.get(dataIndex).getTime() - startTime) / 60);
                if(offset == i){
                    ArrayList<BarEntry> barEntries = new ArrayList<>();
                    barEntries.add(new BarEntry(i, trafficData.get(dataIndex).getPkt()));
                    BarDataSet dataset = new BarDataSet(barEntries, "");
                    // Activity type picks the color: 1, 2 and 3 map to game, video and study
                    // colors; any other value uses the "other" color.
                    switch (trafficData.get(dataIndex).getAtype()){
                        case 1:
                            dataset.setColor(ContextCompat.getColor(MainApp.getInstance(), R.color.trafficGame));
                            break;
                        case 2:
                            dataset.setColor(ContextCompat.getColor(MainApp.getInstance(), R.color.trafficVideo));
                            break;
                        case 3:
                            dataset.setColor(ContextCompat.getColor(MainApp.getInstance(), R.color.trafficStudy));
                            break;
                        default:
                            dataset.setColor(ContextCompat.getColor(MainApp.getInstance(), R.color.trafficOther));
                            break;
                    }
                    dataset.setDrawValues(false);
                    data.addDataSet(dataset);
                    dataIndex ++;
                }else{
                    ArrayList<BarEntry> barEntries = new ArrayList<>();
                    barEntries.add(new BarEntry(i, 0));
                    BarDataSet dataset = new BarDataSet(barEntries, "");
                    data.addDataSet(dataset);
                }
            }
        }

        // A width of 1.0 makes each minute's bar fill its whole slot with no gap.
        data.setBarWidth(1.0f);
        chart.setData(data);
        // Minimum and maximum are both 1440, so the whole day is always visible at once.
        chart.setVisibleXRange(1440f, 1440f);
        chart.notifyDataSetChanged();
        // The first jump goes to the right end, and it always happens, so the view ends there when
        // `animAndScroll` is false.
        chart.moveViewToX(chart.getXChartMax());
        float newX;
        // Times here are in the same units as `startTime`. Once more than a day has passed the
        // target is the right end; otherwise the elapsed fraction of the day is scaled to the x
        // range, minus the visible width.
        if(TimeUtil.currentTimeUnits() > startTime + 86400)
            newX = chart.getXChartMax();
        else
            newX = chart.getXChartMax() * (TimeUtil.currentTimeUnits() - startTime) / 86400 - chart.getVisibleXRange();
        if(animAndScroll){
            chart.moveViewToX(newX);
        }
    }
}
