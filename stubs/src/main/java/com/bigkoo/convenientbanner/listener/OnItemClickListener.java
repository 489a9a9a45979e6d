// Stand-in for ConvenientBanner 2.1.4 (com.bigkoo:convenientbanner, not served):
// a click on a banner page, with the page's position in the data list.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
