// Stand-in for haibin CalendarView's CalendarLayout (com.haibin.calendarview, not served): a vertical
// LinearLayout whose expand()/shrink() show or hide its CalendarView child (no week-view animation).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean expand() {
        return setCalendarVisibility(VISIBLE);
    }

    /**
     * Shrinking hides the whole CalendarView here, while the library collapses the calendar to a
     * single week row.
     */
    public boolean shrink() {
        return setCalendarVisibility(GONE);
    }

    public boolean isExpand() {
        View calendarView = findCalendarView();
        return calendarView != null && calendarView.getVisibility() == VISIBLE;
    }

    // 返回状态是否改变
    private boolean setCalendarVisibility(int visibility) {
        View calendarView = findCalendarView();
        if (calendarView == null || calendarView.getVisibility() == visibility) {
            return false;
        }
        calendarView.setVisibility(visibility);
        return true;
    }

    private View findCalendarView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
