// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack, not served):
// common axis state: range (data or custom), label count, granularity, computed label entries and
// the value formatter.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

/**
 * Unlike the library, there are no setters for granularity, centred labels, forced label count,
 * grid or axis line colour, or grid width; only subclasses can change the protected ones.
 */
public abstract class AxisBase extends ComponentBase {

    protected IAxisValueFormatter mAxisValueFormatter;

    private int mGridColor = Color.GRAY;
    private float mGridLineWidth = 1f;
    private int mAxisLineColor = Color.GRAY;
    private float mAxisLineWidth = 1f;

    // 由 AxisRenderer.computeAxisValues 填写; 只有前 mEntryCount 个有效
    public float[] mEntries = new float[]{};
    public float[] mCenteredEntries = new float[]{};
    public int mEntryCount;
    public int mDecimals;

    private int mLabelCount = 6;
    protected float mGranularity = 1.0f;
    protected boolean mGranularityEnabled = false;
    protected boolean mForceLabels = false;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mCenterAxisLabels = false;

    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;
    protected float mSpaceMin = 0.f;
    protected float mSpaceMax = 0.f;

    public float mAxisMaximum = 0f;
    public float mAxisMinimum = 0f;
    public float mAxisRange = 0f;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setAxisLineWidth(float width) {
        mAxisLineWidth = Utils.convertDpToPixel(width);
    }

    public float getAxisLineWidth() {
        return mAxisLineWidth;
    }

    // 取值限制在 2..25, 并取消强制数量
    public void setLabelCount(int count) {
        if (count > 25) count = 25;
        if (count < 2) count = 2;
        mLabelCount = count;
        mForceLabels = false;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return mCenterAxisLabels && mEntryCount > 0;
    }

    public String getLongestLabel() {
        String longest = "";
        for (int i = 0; i < mEntries.length; i++) {
            String text = getFormattedLabel(i);
            if (text != null && longest.length() < text.length()) longest = text;
        }
        return longest;
    }

    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntries.length) return "";
        return getValueFormatter().getFormattedValue(mEntries[index], this);
    }

    public void setValueFormatter(IAxisValueFormatter f) {
        if (f == null) mAxisValueFormatter = new DefaultAxisValueFormatter(mDecimals);
        else mAxisValueFormatter = f;
    }

    // 未设置 (或默认格式器的小数位已过时) 时按当前 mDecimals 新建默认格式器
    public IAxisValueFormatter getValueFormatter() {
        if (mAxisValueFormatter == null
                || (mAxisValueFormatter instanceof DefaultAxisValueFormatter
                && ((DefaultAxisValueFormatter) mAxisValueFormatter).getDecimalDigits() != mDecimals))
            mAxisValueFormatter = new DefaultAxisValueFormatter(mDecimals);
        return mAxisValueFormatter;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public void setSpaceMin(float mSpaceMin) {
        this.mSpaceMin = mSpaceMin;
    }

    public void setSpaceMax(float mSpaceMax) {
        this.mSpaceMax = mSpaceMax;
    }

    // 按数据范围计算轴范围; 自定义的最小/最大值保持不变
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : (dataMin - mSpaceMin);
        float max = mCustomAxisMax ? mAxisMaximum : (dataMax + mSpaceMax);
        float range = Math.abs(max - min);
        if (range == 0f) {
            max = max + 1f;
            min = min - 1f;
        }
        this.mAxisMinimum = min;
        this.mAxisMaximum = max;
        this.mAxisRange = Math.abs(max - min);
    }
}
