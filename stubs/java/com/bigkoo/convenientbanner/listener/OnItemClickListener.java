/* Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner, not served): page click callback. */
package com.bigkoo.convenientbanner.listener;

/** Told which page of the banner was tapped. */
public interface OnItemClickListener {
    /** @param position index of the page's item in the list given to setPages */
    void onItemClick(int position);
}
