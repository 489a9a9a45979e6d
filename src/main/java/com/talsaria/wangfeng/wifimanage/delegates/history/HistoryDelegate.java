/*
 * Day-by-day history of online records. Selecting a calendar day clears the list and starts paged
 * loading for that day, newest first, and each page that arrives is appended and asks for the next
 * until the reply's offset reaches its total. mDayStart is shared between the selection callback
 * and the pending requests. Each request carries the day it was made for and drops its result if
 * the selection has changed since. Tapping a record's avatar opens that person's detail page, and
 * the header can expand or shrink the calendar or jump back to today.
 */
package com.talsaria.wangfeng.wifimanage.delegates.history;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Present;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.delegates.index.person.PersonDetailDelegate;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录：日历选一天，列出这一天所有设备的上下线记录（新的在前）；点击头像打开成员详情。
 */
@SuppressLint("SetTextI18n")
public class HistoryDelegate extends LatteDelegate {
    public static final String TAG = HistoryDelegate.class.getSimpleName();

    private static final int PAGE_SIZE = 50;
    /**
     * Equals 86400 seconds. Each request spans dayStart to dayStart + 86400, which is one calendar
     * day.
     */
    private static final long SECONDS_PER_DAY = 24 * 60 * 60;

    @BindView(R.id.tv_month_day)
    TextView mTvMonthDay;
    @BindView(R.id.tv_year)
    TextView mTvYear;
    @BindView(R.id.tv_lunar)
    TextView mTvLunar;
    @BindView(R.id.ib_calendar)
    ImageView mIbCalendar;
    @BindView(R.id.tv_current_day)
    TextView mTvCurrentDay;
    @BindView(R.id.fl_current)
    FrameLayout mFlCurrent;
    @BindView(R.id.rl_tool)
    RelativeLayout mRlTool;
    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.calendarLayout)
    CalendarLayout mCalendarLayout;
    @BindView(R.id.rv_history)
    RecyclerView mRvHistory;

    /**
     * Backing list shared with the adapter by reference. It is changed here, and every change is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<Present> mPresents;
    private HistoryAdapter mAdapter;
    /**
     * 选中那天 0 点（秒）
     */
    private long mDayStart;

    @Override
    public Object getLayout() {
        return R.layout.delegate_history;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mPresents = new ArrayList<>();
        mAdapter = new HistoryAdapter(mPresents);
        mAdapter.setListener(person -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("person", person);
            start(PersonDetailDelegate.newInstance(bundle));
        });
        mRvHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvHistory.setAdapter(mAdapter);

        // Labels the jump-to-today button with today's day of the month.
        mTvCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
        mFlCurrent.setOnClickListener(v -> mCalendarView.scrollToCurrent());
        mIbCalendar.setOnClickListener(v -> toggleCalendar());
        mTvMonthDay.setOnClickListener(v -> toggleCalendar());

        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                mTvMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
                mTvYear.setText(String.valueOf(calendar.getYear()));
                mTvLunar.setText(calendar.getLunar());
                // The server range uses seconds, so milliseconds are divided by 1000. Example:
                // 1,700,000,000,000 ms becomes 1,700,000,000.
                mDayStart = calendar.getTimeInMillis() / 1000;
                // Clearing before loading keeps records of the previous day from mixing with the
                // new one, and the view is refreshed at once so stale rows vanish.
                mPresents.clear();
                mAdapter.notifyDataSetChanged();
                // The first page always starts at offset 0. Later pages are chained from
                // onSuccess.
                loadPresents(mDayStart, 0);
            }
        });
        // 选中今天，并加载今天的记录
        mCalendarView.scrollToCurrent();
    }

    private void toggleCalendar() {
        if (mCalendarLayout.isExpand()) {
            mCalendarLayout.shrink();
        } else {
            mCalendarLayout.expand();
        }
    }

    /**
     * 从 offset 起加载一页；没取完就接着取下一页，直到这一天的记录全部取完
     */
    private void loadPresents(final long dayStart, int offset) {
        registerCallback(ApiFactory.getApi()
                .getPresents(null, PAGE_SIZE, offset, "desc", dayStart, dayStart + SECONDS_PER_DAY)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<List<Present>>>() {
                    @Override
                    public void onSuccess(Response<List<Present>> response) {
                        // 期间又选了别的日子，丢弃
                        if (dayStart != mDayStart) {
                            return;
                        }
                        mPresents.addAll(response.getData());
                        mAdapter.notifyDataSetChanged();
                        // The next request starts at the offset the reply reports, and paging
                        // stops once that offset is no longer below the total. Example: replies
                        // reporting offsets 50, 100 and 150 against a total of 120 lead to
                        // requests at 0, 50 and 100, and then loading stops.
                        if (response.getOffset() < response.getTotal()) {
                            loadPresents(dayStart, response.getOffset());
                        }
                    }
                }));
    }

    @OnClick(R.id.ic_back)
    void clickIcBack() {
        pop();
    }

    @Override
    public void onDestroyView() {
        // The adapter is released before super.onDestroyView tears down the view.
        mAdapter.release();
        super.onDestroyView();
    }
}
