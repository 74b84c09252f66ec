/*
 * Applies one shared look to a MaterialRefreshLayout: a single progress colour with a background,
 * no wave or arrow, and load-more turned on.
 */
package com.jalribex.freetime.utils;

import com.cjj.MaterialRefreshLayout;
import com.jalribex.freetime.R;

public class RefreshSetting {

    public static void SettingRefresh(MaterialRefreshLayout materialRefreshLayout) {
        materialRefreshLayout.setProgressColors(new int[] { R.color.text_main_pre_text });
        materialRefreshLayout.setShowProgressBg(true);
        materialRefreshLayout.setWaveShow(false);
        materialRefreshLayout.setLoadMore(true);
        materialRefreshLayout.setShowArrow(false);

    }
}
