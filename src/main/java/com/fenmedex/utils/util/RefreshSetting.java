/*
 * Gives a MaterialRefreshLayout one shared setup: a single progress color, a shown progress
 * background, no wave, no arrow, and pull-up loading on.
 */
package com.fenmedex.utils.util;

import com.cjj.MaterialRefreshLayout;
import com.jalribex.freetime.R;

public class RefreshSetting {
    public static void SettingRefresh(MaterialRefreshLayout refresh){
        int[] i={R.color.text_main_pre_text};
        /** 设置刷新时动画的颜色 */
        refresh.setProgressColors(i);
        // 显示进度圈的半透明背景
        refresh.setShowProgressBg(true);
        // 不显示波浪纹
        refresh.setWaveShow(false);
        // 开启上拉加载
        refresh.setLoadMore(true);
        refresh.setShowArrow(false);
    }
}
