// Stand-in for Fragmentation 1.3.6 (me.yokeyword:fragmentation, not served): the default horizontal
// animator. The library's slide animations are not reproduced, so all ids stay 0 (no animation).
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
}
