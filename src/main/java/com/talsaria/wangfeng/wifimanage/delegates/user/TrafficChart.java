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

/**
 * Draws one day of per-minute activity as a bar chart.
 */
public class TrafficChart {

    private BarChart chart;
    private IntervalHourAxisRenderer renderer;

    TrafficChart(BarChart chart){
        this.chart = chart;
        setupChart();
    }

    private void setupChart(){
        chart.getLegend().a(Legend.LegendForm.NONE);
        chart.getAxisRight().c(false);
        chart.getDescription().c(false);
        chart.setScaleEnabled(false);
        chart.setNoDataText("");

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.c(false);
        leftAxis.a(2);
        leftAxis.a((v, axis) -> {
            if(v == 2000) return "高";
            else if(v == leftAxis.t) return "低";
            else return "";
        });
        leftAxis.c(Color.BLACK);
        leftAxis.c(2400f);
        leftAxis.b(0f);
        leftAxis.a(false);
        leftAxis.b(true);
        leftAxis.a(0.5f);

        XAxis xAxis = chart.getXAxis();
        xAxis.a(false);
        xAxis.a(24);
        xAxis.a(XAxis.XAxisPosition.BOTTOM);

        renderer = IntervalHourAxisRenderer.forChartWithInterval(chart, 4);
        renderer.setDrawEnabled(true);
        chart.setXAxisRenderer(renderer);
    }

    void clearChart(){
        chart.w();
    }

    // one bar per minute of the day; minutes without data get an empty bar
    void showTraffic(List<ActivityMin> trafficData, Long startTime, boolean animAndScroll){
        // Offset in minutes, matching the per-minute bar index; a start of 86400 gives 1440.
        renderer.setTimeOffset(startTime / 60);

        // trafficData must be in ascending time order with at most one entry per minute inside the
        // day. An entry whose minute was already passed is never matched, so it and every later
        // entry are dropped.
        int dataIndex = 0;
        BarData data = new BarData();
        // 1440 minutes in a day. Each bar gets its own data set so it can carry its own colour.
        for(int i = 0; i < 1440; i ++){
            if(dataIndex >= trafficData.size()){
                ArrayList<BarEntry> barEntries = new ArrayList<>();
                barEntries.add(new BarEntry(i, 0));
                BarDataSet dataset = new BarDataSet(barEntries, "");
                data.a(dataset);
            }else{
                // Minute of the next entry; 3660 after startTime gives 61.
                int offset = (int) ((trafficData.get(dataIndex).getTime() - startTime) / 60);
                if(offset == i){
                    ArrayList<BarEntry> barEntries = new ArrayList<>();
                    barEntries.add(new BarEntry(i, trafficData.get(dataIndex).getPkt()));
                    BarDataSet dataset = new BarDataSet(barEntries, "");
                    // Types 1, 2 and 3 get the game, video and study colours; any other value gets
                    // the other colour.
                    switch (trafficData.get(dataIndex).getAtype()){
                        case 1:
                            dataset.b(ContextCompat.getColor(MainApp.getInstance(), R.color.trafficGame));
                            break;
                        case 2:
                            dataset.b(ContextCompat.getColor(MainApp.getInstance(), R.color.trafficVideo));
                            break;
                        case 3:
                            dataset.b(ContextCompat.getColor(MainApp.getInstance(), R.color.trafficStudy));
                            break;
                        default:
                            dataset.b(ContextCompat.getColor(MainApp.getInstance(), R.color.trafficOther));
                            break;
                    }
                    dataset.a(false);
                    data.a(dataset);
                    dataIndex ++;
                }else{
                    ArrayList<BarEntry> barEntries = new ArrayList<>();
                    barEntries.add(new BarEntry(i, 0));
                    BarDataSet dataset = new BarDataSet(barEntries, "");
                    data.a(dataset);
                }
            }
        }

        data.a(1.0f);
        chart.setData(data);
        chart.b(1440f, 1440f);
        chart.h();
        chart.a(chart.getXChartMax());
        float newX;
        // Past the end of the day, the view goes to the chart maximum. Otherwise it goes to the
        // elapsed fraction of the day minus the visible range, so the current minute sits at the
        // right edge. At noon with a maximum of 1440 and a visible range of 360: 1440 × 43200 /
        // 86400 − 360 = 360.
        if(TimeUtil.currentTimeUnits() > startTime + 86400)
            newX = chart.getXChartMax();
        else
            newX = chart.getXChartMax() * (TimeUtil.currentTimeUnits() - startTime) / 86400 - chart.getVisibleXRange();
        // The view only moves when the caller asks for it.
        if(animAndScroll){
            chart.a(newX);
        }
    }
}
