// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack, not served):
// the chart description; the app only switches it off, so the stand-in does not draw it.
package com.github.mikephil.charting.components;

/**
 * Has no text, unlike the library's.
 */
public class Description extends ComponentBase {
}
