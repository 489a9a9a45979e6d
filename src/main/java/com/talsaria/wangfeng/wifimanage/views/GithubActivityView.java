/*
 * Custom view that sorts hourly activity records into a 7 by 24 grid starting at a given time,
 * then draws it as rounded cells shaded by level, with date labels on the left and hour marks on
 * top. setStartTime and setData each rebuild the whole grid through refresh, so they can be called
 * in either order. The grid arrays are reused rather than reallocated. onMeasure sizes the cells
 * square from the available width, and onDraw and the public getLevel both use levelOf.
 */
package com.talsaria.wangfeng.wifimanage.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.talsaria.wangfeng.wifimanage.bean.Liveness;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * GitHub 贡献图式的一周活跃热力图：7 行（从起始时间起的每一天）× 24 列（小时）。
 * 格子的深浅按该小时的 activity 相对本周最大值分 4 档；只有 present 没有 activity 的小时显示最浅一档。
 * 时间单位与 App 一致，为秒（TimeUtil.setUnitMillis(1000)）。
 */
public class GithubActivityView extends View {
    private static final int DAYS = 7;
    private static final int HOURS = 24;
    private static final long HOUR = 3600L;
    /**
     * Indexed by the level from levelOf, 0 for an empty cell up to 4 for the darkest, so exactly
     * five entries are needed.
     */
    private static final int[] LEVEL_COLORS = {
            Color.parseColor("#ebedf0"), Color.parseColor("#c6e48b"), Color.parseColor("#7bc96f"),
            Color.parseColor("#239a3b"), Color.parseColor("#196127")};

    /**
     * Summed activity per day and hour; reset to zero on every refresh.
     */
    private final long[][] mValues = new long[DAYS][HOURS];
    private final boolean[][] mPresent = new boolean[DAYS][HOURS];
    /**
     * Largest summed cell value and the divisor for the levels; stays 0 when no cell has positive
     * activity.
     */
    private long mMax;
    private List<Liveness> mData;
    private long mStartTime;

    private final Paint mCellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final SimpleDateFormat mDayFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
    private final float mGap;
    private final float mLabelWidth;
    private final float mLabelHeight;

    public GithubActivityView(Context context) {
        this(context, null);
    }

    public GithubActivityView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GithubActivityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, getResources().getDisplayMetrics()));
        // Day labels use MM-dd, so the width of "00-00" plus a gap on each side is reserved as the
        // label column.
        mLabelWidth = mTextPaint.measureText("00-00") + mGap * 2;
        mLabelHeight = mTextPaint.getFontSpacing() + mGap;
    }

    /**
     * 第一行（第一天）0 点的时间，单位秒，与 getHourlyLiveness 的 starttime 相同。
     */
    public void setStartTime(long startTime) {
        mStartTime = startTime;
        refresh();
    }

    /**
     * 每小时的活跃数据（可以是多台设备的合并，同一小时的值相加）；落在 [startTime, startTime + 7 天) 之外的忽略。
     */
    public void setData(@Nullable List<Liveness> data) {
        mData = data;
        refresh();
    }

    /**
     * Recomputes everything from scratch instead of adding to earlier values, so repeated setData
     * or setStartTime calls never add up.
     */
    private void refresh() {
        mMax = 0;
        for (int d = 0; d < DAYS; d++) {
            for (int h = 0; h < HOURS; h++) {
                mValues[d][h] = 0;
                mPresent[d][h] = false;
            }
        }
        if (mData != null) {
            for (Liveness liveness : mData) {
                Long hour = liveness.getHour();
                // Records before the start time are skipped first, which also keeps the index
                // below from going negative.
                if (hour == null || hour < mStartTime) continue;
                // Example: start 0 and hour 90000 seconds give index 25, that is day 1 and hour 1;
                // an index of 168 or more is past the seventh day and is skipped.
                long index = (hour - mStartTime) / HOUR;
                if (index >= DAYS * HOURS) continue;
                int d = (int) (index / HOURS), h = (int) (index % HOURS);
                if (liveness.getActivity() != null) mValues[d][h] += liveness.getActivity();
                if (liveness.getPresent() != null && liveness.getPresent() > 0) mPresent[d][h] = true;
                // The maximum is taken after adding, so it follows cell totals, not single
                // records.
                mMax = Math.max(mMax, mValues[d][h]);
            }
        }
        invalidate();
    }

    /** 0 = 无数据，1..4 = 由浅到深 */
    private int levelOf(int d, int h) {
        long v = mValues[d][h];
        // A cell with no activity but with presence still gets level 1, the same shade as a cell
        // with low activity.
        if (v <= 0 || mMax <= 0) return mPresent[d][h] ? 1 : 0;
        // This is the ceiling of 4v/max, clamped to 1..4: with max 10, v = 1 gives (4+9)/10 = 1, v
        // = 3 gives 21/10 = 2 and v = 10 gives 49/10 = 4.
        return (int) Math.min(4, Math.max(1, (v * 4 + mMax - 1) / mMax));
    }

    /** 第 day 行（0 = 起始那天）第 hour 列格子的深浅档：0 = 无数据，1..4 = 由浅到深 */
    public int getLevel(int day, int hour) {
        return levelOf(day, hour);
    }

    private float cellStep(int width) {
        // The width left after padding and the label column is split over 24 columns; each step
        // includes the gap, so a drawn cell is step minus gap wide.
        return (width - getPaddingLeft() - getPaddingRight() - mLabelWidth) / HOURS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default width uses the label height as the cell size; resolveSize uses it only when
        // the width spec leaves room for it.
        int defaultWidth = (int) (mLabelWidth + HOURS * mLabelHeight) + getPaddingLeft() + getPaddingRight();
        int width = resolveSize(defaultWidth, widthMeasureSpec);
        // Square cells: the height follows the width.
        int height = (int) (getPaddingTop() + getPaddingBottom() + mLabelHeight + DAYS * cellStep(width));
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = cellStep(getWidth());
        float left = getPaddingLeft() + mLabelWidth;
        float top = getPaddingTop() + mLabelHeight;
        // hour marks on top
        for (int h = 0; h < HOURS; h += 6) {
            // Marks are drawn at hours 0, 6, 12 and 18, left-aligned at the column start, with the
            // baseline one text size below the top padding.
            canvas.drawText(String.valueOf(h), left + h * step, getPaddingTop() + mTextPaint.getTextSize(), mTextPaint);
        }
        for (int d = 0; d < DAYS; d++) {
            // Rows advance by the same step as columns, which keeps cells square; the label below
            // turns the row's start seconds into milliseconds and centres the text vertically on
            // the cell's step-minus-gap height.
            float y = top + d * step;
            // day label (the date of this row)
            canvas.drawText(mDayFormat.format(new Date((mStartTime + d * HOURS * HOUR) * 1000L)),
                    getPaddingLeft(), y + (step - mGap + mTextPaint.getTextSize()) / 2, mTextPaint);
            for (int h = 0; h < HOURS; h++) {
                float x = left + h * step;
                // The right and bottom edges stop one gap short of the next cell, which leaves the
                // spacing between cells; the corner radius is the gap size too.
                mRect.set(x, y, x + step - mGap, y + step - mGap);
                mCellPaint.setColor(LEVEL_COLORS[levelOf(d, h)]);
                canvas.drawRoundRect(mRect, mGap, mGap, mCellPaint);
            }
        }
    }
}
