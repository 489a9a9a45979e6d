// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack, not served):
// the x axis: its position and the label height measured by XAxisRenderer.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

public class XAxis extends AxisBase {

    /**
     * Lacks the library's TOP_INSIDE and BOTTOM_INSIDE positions.
     */
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED
    }

    // 标签高度, 用于给内容区留出位置
    public int mLabelRotatedHeight = 1;

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public XAxis() {
        super();
        mYOffset = Utils.convertDpToPixel(4.f);
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }
}
