// Stand-in for the project's patched TagCloudView of 3dTagCloudAndroid 1.2.1 (com.moxun:tagcloudlib,
// not served): a ViewGroup that puts its adapter's tag views on a rotating sphere. Its fields and
// helpers are protected (upstream names) so MyTagCloudView can override touch and inertia handling.
package com.moxun.tagcloudlib.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FollowTagCloudView extends ViewGroup implements Runnable, TagsAdapter.OnDataSetChangeListener {

    public static final int MODE_DISABLE = 0;
    public static final int MODE_DECELERATE = 1;
    public static final int MODE_UNIFORM = 2;

    private static final float TOUCH_SCALE_FACTOR = 0.8f;
    private static final float RADIUS_PERCENT = 0.9f;
    private static final int DARK_COLOR = 0xFFFF0000;
    private static final int LIGHT_COLOR = 0xFFF0C433;

    // 每一帧绕 X / Y 轴旋转的角度(度)
    protected float mInertiaX = 0.5f;
    protected float mInertiaY = 0.5f;
    protected float mRadius;
    // 没有布局属性可读,默认惯性模式(upstream 的 autoScrollMode="decelerate")
    protected int mMode = MODE_DECELERATE;
    protected boolean mIsOnTouch = false;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected float downX;
    protected float downY;

    private float mSpeed = 2f;
    private float mBaseSpeed = 0f;
    private float mCenterX;
    private float mCenterY;
    private TagsAdapter mAdapter;
    private OnTagClickListener mOnTagClickListener;
    // 每个标签在单位球面上的坐标 {x, y, z},z 越大越靠后
    private final List<float[]> mPoints = new ArrayList<>();
    private final List<Integer> mColors = new ArrayList<>();
    private Integer[] mDrawOrder = new Integer[0];

    public FollowTagCloudView(Context context) {
        this(context, null);
    }

    public FollowTagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowTagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Ignores attrs, so autoScrollMode, radiusPercent, scrollSpeed, lightColor and darkColor in a
     * layout have no effect here; upstream reads them at this point.
     */
    protected void init(Context context, AttributeSet attrs) {
        setFocusableInTouchMode(true);
        setChildrenDrawingOrderEnabled(true);
    }

    public final void setAdapter(TagsAdapter adapter) {
        mAdapter = adapter;
        mAdapter.setOnDataSetChangeListener(this);
        onChange();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /**
     * 松手后惯性衰减到的最低速度,同时作为当前速度
     */
    public void setBaseSpeed(float speed) {
        mBaseSpeed = speed;
        mInertiaX = speed;
        mInertiaY = speed;
    }

    /**
     * 重新读取 adapter:生成标签 View,按 upstream 的均匀分布放到球面上
     */
    @Override
    public void onChange() {
        removeAllViews();
        mPoints.clear();
        mColors.clear();
        int count = mAdapter.getCount();
        int minPopularity = Integer.MAX_VALUE;
        int maxPopularity = Integer.MIN_VALUE;
        for (int i = 0; i < count; i++) {
            int popularity = mAdapter.getPopularity(i);
            minPopularity = Math.min(minPopularity, popularity);
            maxPopularity = Math.max(maxPopularity, popularity);
        }
        ArgbEvaluator evaluator = new ArgbEvaluator();
        for (int i = 0; i < count; i++) {
            double phi = Math.acos(-1.0 + (2.0 * (i + 1) - 1.0) / count);
            double theta = Math.sqrt(count * Math.PI) * phi;
            mPoints.add(new float[]{(float) (Math.cos(theta) * Math.sin(phi)),
                    (float) (Math.sin(theta) * Math.sin(phi)), (float) Math.cos(phi)});
            float percent = maxPopularity == minPopularity ? 1f
                    : (mAdapter.getPopularity(i) - minPopularity) / (float) (maxPopularity - minPopularity);
            mColors.add((Integer) evaluator.evaluate(percent, DARK_COLOR, LIGHT_COLOR));

            final int position = i;
            View view = mAdapter.getView(getContext(), i, this);
            view.setOnClickListener(v -> {
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onItemClick(FollowTagCloudView.this, v, position);
                }
            });
            addView(view);
        }
        updateDrawOrder();
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.post(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minSize = Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        setMeasuredDimension(resolveSize(minSize, widthMeasureSpec), resolveSize(minSize, heightMeasureSpec));
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterX = w / 2f;
        mCenterY = h / 2f;
        mRadius = Math.min(mCenterX, mCenterY) * RADIUS_PERCENT;
    }

    /**
     * 透视投影:z 在 [-1, 1],缩放 per = 2 / (2 + z),前面的标签大、后面的小
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount() && i < mPoints.size(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            float[] p = mPoints.get(i);
            float per = 2f / (2f + p[2]);
            mAdapter.onThemeColorChanged(child, mColors.get(i), 0.6f - 0.4f * p[2]);
            child.setScaleX(per);
            child.setScaleY(per);
            int left = (int) (mCenterX + p[0] * mRadius * per) - child.getMeasuredWidth() / 2;
            int top = (int) (mCenterY + p[1] * mRadius * per) - child.getMeasuredHeight() / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return mDrawOrder.length == childCount ? mDrawOrder[i] : i;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouchEvent(event);
        return true;
    }

    protected void handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                mIsOnTouch = true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (isValidMove(dx, dy)) {
                    mInertiaX = (dy / mRadius) * mSpeed * TOUCH_SCALE_FACTOR;
                    mInertiaY = (-dx / mRadius) * mSpeed * TOUCH_SCALE_FACTOR;
                    processTouch();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsOnTouch = false;
                break;
        }
    }

    protected boolean isValidMove(float dx, float dy) {
        int minDistance = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return Math.abs(dx) > minDistance || Math.abs(dy) > minDistance;
    }

    /**
     * 按当前惯性把所有标签绕 X 轴转 mInertiaX 度、绕 Y 轴转 mInertiaY 度,再重新布局
     */
    protected void processTouch() {
        double ax = Math.toRadians(mInertiaX);
        double ay = Math.toRadians(mInertiaY);
        float sinX = (float) Math.sin(ax), cosX = (float) Math.cos(ax);
        float sinY = (float) Math.sin(ay), cosY = (float) Math.cos(ay);
        for (float[] p : mPoints) {
            float y1 = p[1] * cosX - p[2] * sinX;
            float z1 = p[1] * sinX + p[2] * cosX;
            float x2 = p[0] * cosY + z1 * sinY;
            float z2 = -p[0] * sinY + z1 * cosY;
            p[0] = x2;
            p[1] = y1;
            p[2] = z2;
        }
        updateDrawOrder();
        requestLayout();
        invalidate();
    }

    @Override
    public void run() {
        if (!mIsOnTouch && mMode != MODE_DISABLE) {
            if (mMode == MODE_DECELERATE) {
                if (Math.abs(mInertiaX) > mBaseSpeed) {
                    mInertiaX -= mInertiaX * 0.1f;
                }
                if (Math.abs(mInertiaY) > mBaseSpeed) {
                    mInertiaY -= mInertiaY * 0.1f;
                }
            }
            processTouch();
        }
        mHandler.postDelayed(this, 16);
    }

    // 后面的(z 大的)先画
    private void updateDrawOrder() {
        Integer[] order = new Integer[mPoints.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        Arrays.sort(order, (a, b) -> Float.compare(mPoints.get(b)[2], mPoints.get(a)[2]));
        mDrawOrder = order;
    }

    public interface OnTagClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }
}
