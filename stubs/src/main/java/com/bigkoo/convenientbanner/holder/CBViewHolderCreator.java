// Stand-in for ConvenientBanner 2.1.4 (com.bigkoo:convenientbanner, not served):
// makes the Holder of each page from a view inflated from getLayoutId().
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
