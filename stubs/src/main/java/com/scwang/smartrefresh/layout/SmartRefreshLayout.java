// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh:SmartRefreshLayout, not served): a layout
// around one content view. Pulling down while the content is at its top (or autoRefresh()) starts a
// refresh and calls the OnRefreshListener; pulling up while the content is at its end starts a load-more
// and calls the OnLoadMoreListener. finishRefresh/finishLoadMore end them; finishLoadMoreWithNoMoreData
// blocks load-more until the next successful refresh. No header/footer graphics: the content follows
// the finger while pulled.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private int mState = STATE_NONE;
    /**
     * 与库一致：未手动 setEnableLoadMore 时，设置了加载监听就开启加载更多
     */
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mNoMoreData = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    /**
     * 拉动超过该距离（px）松手才触发
     */
    private final int mTriggerDistance;
    private float mTouchY;
    private boolean mDragging;
    private boolean mPullDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    /**
     * 进入刷新状态并在下一轮消息中回调监听；正在刷新或加载时返回 false
     */
    @Override
    public boolean autoRefresh() {
        if (mState != STATE_NONE || mRefreshListener == null) {
            return false;
        }
        mState = STATE_REFRESHING;
        mHandler.post(() -> {
            if (mState == STATE_REFRESHING && mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        });
        return true;
    }

    /**
     * 成功的刷新同时清除“没有更多数据”
     */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The state goes back to idle at once, while the library first lets the header play its
        // finish animation.
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
        }
        if (success) {
            mNoMoreData = false;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        mNoMoreData = true;
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacksAndMessages(null);
        mState = STATE_NONE;
    }

    // ---------------- 拖动 ----------------

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && mLoadMoreListener != null;
    }

    private boolean contentCanScroll(int direction) {
        View content = getChildAt(0);
        return content != null && content.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState == STATE_NONE && !mDragging) {
                    float dy = ev.getY() - mTouchY;
                    if (dy > mTouchSlop && mRefreshListener != null && !contentCanScroll(-1)) {
                        mDragging = true;
                        mPullDown = true;
                    } else if (dy < -mTouchSlop && canLoadMore() && !contentCanScroll(1)) {
                        mDragging = true;
                        mPullDown = false;
                    }
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging && content != null) {
                    float offset = (ev.getY() - mTouchY) / 2;
                    content.setTranslationY(mPullDown ? Math.max(0, offset) : Math.min(0, offset));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging && content != null) {
                    float offset = content.getTranslationY();
                    content.animate().translationY(0).setDuration(200).start();
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mState == STATE_NONE) {
                        if (mPullDown && offset >= mTriggerDistance) {
                            mState = STATE_REFRESHING;
                            mRefreshListener.onRefresh(this);
                        } else if (!mPullDown && -offset >= mTriggerDistance && canLoadMore()) {
                            mState = STATE_LOADING;
                            mLoadMoreListener.onLoadMore(this);
                        }
                    }
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
