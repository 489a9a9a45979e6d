/*
 * Image view that draws its own round picture: an optional fill circle, its drawable fitted
 * inside, an optional ring border and an optional corner badge or status dot, in that order. Every
 * setter only stores a field and invalidates, and onDraw reads all fields fresh, so setters can be
 * called in any order. The aliases that take an index all call setStyle or setLayerColor, which
 * ignore the index.
 */
package com.talsaria.wangfeng.wifimanage.views.circleImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 圆形头像/设备图标：填充色背景圆 + 居中的图片 + 边框 + 右下角的角标（第 1 层，由 {@link CircleImageStyle} 描述）。
 * 图片就是 ImageView 自己的 drawable，所以 setImageResource 也有效。
 * srcType：0 = 正常（在线），1 = 纯图标（加号等，画得更小），2 = 离线（图片去色变灰）。
 * 角标：设置了样式时画一个样式背景色的小圆，里面是样式的图标（着前景色）；没有样式但调用过 setLayerColor 时只画一个该颜色的小圆点。
 * 颜色以最后一次调用为准：setStyle 会把角标颜色换成样式的背景色，之后的 setLayerColor 再覆盖它。
 */
public class CircleImageView extends AppCompatImageView {
    /**
     * One saturation-0 matrix filter, built once and shared by all instances, applied to offline
     * images.
     */
    private static final ColorMatrixColorFilter GRAY_FILTER;

    static {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        GRAY_FILTER = new ColorMatrixColorFilter(matrix);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used only as the layer paint in drawFitted, where it carries the color filter for saveLayer.
     */
    private final Paint mLayerPaint = new Paint();

    private int mSrcType = 0;
    private int mBgColor = Color.parseColor("#eeeeee");
    private boolean mBgEnabled = true;
    private int mBorderColor = Color.TRANSPARENT;
    private boolean mBorderEnabled = true;
    /**
     * Held in pixels: the constructor sets 2 dp and setBorder converts its dp argument.
     */
    private float mBorderWidth;

    /** 第 1 层：角标 */
    private CircleImageStyle mStyle;
    private boolean mStyleEnabled = true;
    /**
     * Badge or dot color; setStyle overwrites it with the style's background color but leaves
     * mLayerColorSet false.
     */
    private int mLayerColor;
    /**
     * True only after setLayerColor; without a style this flag alone decides whether the dot is
     * drawn, and setStyle with a non-null style resets it.
     */
    private boolean mLayerColorSet;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderWidth = dp(2);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setImage(@DrawableRes int res) {
        setImageResource(res);
    }

    public void setImage(Drawable drawable) {
        setImageDrawable(drawable);
    }

    public void setSrcType(int srcType) {
        mSrcType = srcType;
        invalidate();
    }

    public void setBg(@ColorInt int color) {
        mBgColor = color;
        invalidate();
    }

    public void setBgEnabled(boolean enabled) {
        mBgEnabled = enabled;
        invalidate();
    }

    public void setBorderColor(@ColorInt int color) {
        mBorderColor = color;
        invalidate();
    }

    public void setBorderEnabled(boolean enabled) {
        mBorderEnabled = enabled;
        invalidate();
    }

    public void setBorderVisible(boolean visible) {
        setBorderEnabled(visible);
    }

    /**
     * @param width 边框宽度，单位 dp
     */
    public void setBorder(int width, @ColorInt int color) {
        mBorderWidth = dp(width);
        // Turns the border back on even if setBorderEnabled(false) was called before.
        mBorderEnabled = true;
        setBorderColor(color);
    }

    /**
     * 设置第 index 层的样式；只有第 1 层（右下角角标）。null 清除角标。
     */
    public void setStyle(int index, @Nullable CircleImageStyle style) {
        mStyle = style;
        // A null style keeps the previous color and flag, so a dot set through setLayerColor still
        // shows after the style is cleared.
        if (style != null) {
            mLayerColor = style.getBackgroundColor();
            mLayerColorSet = false;
        }
        invalidate();
    }

    public void setIcon(int index, @Nullable CircleImageStyle style) {
        setStyle(index, style);
    }

    public void setBadge(int index, @Nullable CircleImageStyle style) {
        setStyle(index, style);
    }

    public void setBadgeDrawable(int index, @Nullable CircleImageStyle style) {
        setStyle(index, style);
    }

    public void setLayerStyle(int index, @Nullable CircleImageStyle style) {
        setStyle(index, style);
    }

    public void setStyleEnabled(boolean enabled) {
        mStyleEnabled = enabled;
        invalidate();
    }

    public void setShowIcon(boolean show) {
        setStyleEnabled(show);
    }

    /**
     * 第 index 层（角标）的背景色。
     */
    public void setLayerColor(int index, @ColorInt int color) {
        mLayerColor = color;
        mLayerColorSet = true;
        invalidate();
    }

    public void setBadgeColor(int index, @ColorInt int color) {
        setLayerColor(index, color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        // A content area of zero or less, for example before layout or when padding is larger than
        // the view, draws nothing.
        if (radius <= 0) return;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;

        if (mBgEnabled) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mBgColor);
            canvas.drawCircle(cx, cy, radius, mPaint);
        }

        // The image fits the square inscribed in the circle; a plain icon (type 1) is drawn at half the diameter.
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // 0.7071 is about 1/√2, the half-side of the square inscribed in a circle: radius 50
            // gives a 70.7 px square, while type 1 gives a 50 px square.
            float half = mSrcType == 1 ? radius / 2f : radius * 0.7071f;
            drawFitted(canvas, drawable, cx, cy, half, mSrcType == 2 ? GRAY_FILTER : null);
        }

        if (mBorderEnabled && mBorderWidth > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setColor(mBorderColor);
            // The ring is centred on radius minus half the stroke width, so the stroke's outer
            // edge lines up with the fill circle's edge.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mPaint);
        }

        if (mStyleEnabled && (mStyle != null || mLayerColorSet)) {
            // Bottom-right corner: a badge of 36% of the diameter, or a status dot of 24%.
            float badgeRadius = radius * (mStyle != null ? 0.36f : 0.24f);
            // Setting the centre radius minus badgeRadius away from the middle makes the badge
            // touch the bottom-right of the bounding square: radius 50 gives badge radius 18,
            // centred 32 px right and 32 px down.
            float bx = cx + radius - badgeRadius;
            float by = cy + radius - badgeRadius;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mLayerColor);
            canvas.drawCircle(bx, by, badgeRadius, mPaint);
            if (mStyle != null && mStyle.getDrawable() != null) {
                // The icon's half-size is 60% of the badge radius; SRC_IN recolors its opaque
                // pixels with the foreground color and keeps its shape.
                drawFitted(canvas, mStyle.getDrawable(), bx, by, badgeRadius * 0.6f,
                        new PorterDuffColorFilter(mStyle.getForegroundColor(), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Draws the drawable centred at (cx, cy), keeping its aspect ratio inside a square of side 2 * half.
     * The filter goes through a layer, so a drawable shared with other views is not changed.
     */
    private void drawFitted(Canvas canvas, Drawable drawable, float cx, float cy, float half,
                            @Nullable android.graphics.ColorFilter filter) {
        int iw = drawable.getIntrinsicWidth();
        int ih = drawable.getIntrinsicHeight();
        float hw = half, hh = half;
        if (iw > 0 && ih > 0) {
            // The shorter side shrinks to keep the aspect ratio: a 200×100 drawable with half 35
            // gets half-width 35 and half-height 17.5; a drawable with no intrinsic size fills the
            // whole square.
            if (iw > ih) hh = half * ih / iw;
            else hw = half * iw / ih;
        }
        // Casting to int truncates each edge, so the drawn size can be one pixel smaller than
        // computed.
        drawable.setBounds((int) (cx - hw), (int) (cy - hh), (int) (cx + hw), (int) (cy + hh));
        if (filter != null) {
            mLayerPaint.setColorFilter(filter);
            // The layer covers only the drawable's bounds, and its paint's filter is applied when
            // restoreToCount composites the layer.
            int count = canvas.saveLayer(cx - hw, cy - hh, cx + hw, cy + hh, mLayerPaint);
            drawable.draw(canvas);
            canvas.restoreToCount(count);
        } else {
            drawable.draw(canvas);
        }
    }
}
