// Stand-in for Fragmentation 1.3.6 (me.yokeyword:fragmentation-swipeback, not served): the
// swipe-to-go-back gesture is not reproduced; the class only passes through to SupportFragment.
package me.yokeyword.fragmentation_swipeback;

import me.yokeyword.fragmentation.SupportFragment;

public class SwipeBackFragment extends SupportFragment {
}
