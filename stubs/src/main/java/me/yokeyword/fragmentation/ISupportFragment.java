// Stand-in for Fragmentation 1.3.6 (me.yokeyword:fragmentation, not served): the fragment contract
// and its launch-mode / result constants.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.annotation.Nullable;

public interface ISupportFragment {
    // launch modes for start(ISupportFragment, int)
    int STANDARD = 0;
    int SINGLETOP = 1;
    int SINGLETASK = 2;

    // result codes for setFragmentResult
    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    void onLazyInitView(@Nullable Bundle savedInstanceState);

    void onSupportVisible();

    void onSupportInvisible();

    void setFragmentResult(int resultCode, Bundle bundle);

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    boolean onBackPressedSupport();
}
