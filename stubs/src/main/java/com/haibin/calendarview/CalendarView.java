// Stand-in for haibin CalendarView (com.haibin.calendarview, not served): a month grid of day cells
// (Sunday first) with a ‹ title › header instead of swiping; tapping a day selects it and calls
// OnCalendarSelectListener, showYearSelectLayout shows the twelve months of a year to pick from.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Draws plain TextView cells, a fixed six-row month grid and a twelve-month year page, while the
 * library also has week and range views, scheme marks and custom month and week views, none of
 * which exist here.
 */
public class CalendarView extends LinearLayout {

    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * The selection color is fixed here, while the library lets it be set from attributes or in
     * code.
     */
    private static final int SELECTED_COLOR = 0xFF3F51B5;

    private final TextView mTitle;
    private final LinearLayout mBody;
    private int mShowYear;
    private int mShowMonth;
    private boolean mYearMode;
    private Calendar mSelected;
    private OnCalendarSelectListener mCalendarSelectListener;
    private OnYearChangeListener mYearChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        // The attributes only reach LinearLayout, so none of the calendar styling the library
        // reads from them (colors, heights, week start) is applied.
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.addView(newCell("‹", v -> step(-1)));
        mTitle = newCell("", v -> showYearSelectLayout(mShowYear));
        header.addView(mTitle);
        header.addView(newCell("›", v -> step(1)));
        addView(header);
        mBody = new LinearLayout(context);
        mBody.setOrientation(VERTICAL);
        addView(mBody);
        mSelected = new Calendar(getCurYear(), getCurMonth(), getCurDay());
        showMonth(mSelected.getYear(), mSelected.getMonth());
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mCalendarSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    /**
     * 回到今天并选中(isClick 为 false)
     */
    public void scrollToCurrent() {
        select(new Calendar(getCurYear(), getCurMonth(), getCurDay()), false);
    }

    /**
     * 显示某年的 12 个月,点月份回到该月的日历
     */
    public void showYearSelectLayout(int year) {
        setShowYear(year);
        mYearMode = true;
        mTitle.setText(year + "年");
        mBody.removeAllViews();
        LinearLayout row = null;
        for (int m = 1; m <= 12; m++) {
            if ((m - 1) % 4 == 0) {
                row = newRow();
            }
            final int month = m;
            row.addView(newCell(m + "月", v -> showMonth(year, month)));
        }
    }

    private void step(int delta) {
        if (mYearMode) {
            showYearSelectLayout(mShowYear + delta);
            return;
        }
        int index = mShowYear * 12 + (mShowMonth - 1) + delta;
        showMonth(index / 12, index % 12 + 1);
    }

    private void select(Calendar calendar, boolean isClick) {
        mSelected = calendar;
        showMonth(calendar.getYear(), calendar.getMonth());
        if (mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    private void showMonth(int year, int month) {
        setShowYear(year);
        mShowMonth = month;
        mYearMode = false;
        mTitle.setText(year + "年" + month + "月");
        mBody.removeAllViews();
        LinearLayout row = newRow();
        for (String week : WEEKS) {
            row.addView(newCell(week, null));
        }
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        // The first column is always Sunday, while the library can also start weeks on Monday or
        // Saturday.
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int cell = 0; cell < 42; cell++) {
            if (cell % 7 == 0) {
                row = newRow();
            }
            int day = cell - offset + 1;
            if (day < 1 || day > days) {
                row.addView(newCell("", null));
                continue;
            }
            final Calendar calendar = new Calendar(year, month, day);
            TextView tv = newCell(String.valueOf(day), v -> select(calendar, true));
            if (mSelected.isSameDay(year, month, day)) {
                tv.setBackgroundColor(SELECTED_COLOR);
                tv.setTextColor(Color.WHITE);
            } else if (calendar.isSameDay(getCurYear(), getCurMonth(), getCurDay())) {
                tv.setTextColor(SELECTED_COLOR);
            }
            row.addView(tv);
        }
    }

    private void setShowYear(int year) {
        if (year != mShowYear) {
            mShowYear = year;
            if (mYearChangeListener != null) {
                mYearChangeListener.onYearChange(year);
            }
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        mBody.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView newCell(String text, OnClickListener listener) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, padding, 0, padding);
        tv.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (listener != null) {
            tv.setOnClickListener(listener);
        }
        return tv;
    }

    public interface OnCalendarSelectListener {
        // 这里没有可选范围限制,不会被调用
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}
