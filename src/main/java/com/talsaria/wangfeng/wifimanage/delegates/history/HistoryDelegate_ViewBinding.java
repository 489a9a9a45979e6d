/*
 * Connects the history screen's views to the delegate's fields and routes back-button clicks to
 * clickIcBack; unbind undoes all of it. The constructor needs the already inflated layout as
 * source, and unbind may be called only once.
 */
package com.talsaria.wangfeng.wifimanage.delegates.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaria.wangfeng.wifimanage.R;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

public class HistoryDelegate_ViewBinding<T extends HistoryDelegate> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the click listener from the back button.
   */
  private View icBackView;

  @UiThread
  public HistoryDelegate_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has another type, so the layout and these fields must change together.
    target.mTvMonthDay = Utils.findRequiredViewAsType(source, R.id.tv_month_day, "field 'mTvMonthDay'", TextView.class);
    target.mTvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'mTvYear'", TextView.class);
    target.mTvLunar = Utils.findRequiredViewAsType(source, R.id.tv_lunar, "field 'mTvLunar'", TextView.class);
    target.mIbCalendar = Utils.findRequiredViewAsType(source, R.id.ib_calendar, "field 'mIbCalendar'", ImageView.class);
    target.mTvCurrentDay = Utils.findRequiredViewAsType(source, R.id.tv_current_day, "field 'mTvCurrentDay'", TextView.class);
    target.mFlCurrent = Utils.findRequiredViewAsType(source, R.id.fl_current, "field 'mFlCurrent'", FrameLayout.class);
    target.mRlTool = Utils.findRequiredViewAsType(source, R.id.rl_tool, "field 'mRlTool'", RelativeLayout.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
    target.mRvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'mRvHistory'", RecyclerView.class);

    view = Utils.findRequiredView(source, R.id.ic_back, "method 'clickIcBack'");
    icBackView = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap calls clickIcBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIcBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields keeps the delegate from holding on to the view hierarchy once it is
    // gone.
    target.mTvMonthDay = null;
    target.mTvYear = null;
    target.mTvLunar = null;
    target.mIbCalendar = null;
    target.mTvCurrentDay = null;
    target.mFlCurrent = null;
    target.mRlTool = null;
    target.mCalendarView = null;
    target.mCalendarLayout = null;
    target.mRvHistory = null;

    icBackView.setOnClickListener(null);
    icBackView = null;

    // Cleared last; from here on any further unbind throws.
    this.target = null;
  }
}
