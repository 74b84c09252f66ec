/*
 * Navigation helpers for the home screen: they open a web page of rules, a province picker, and
 * search pre-filled with a saved key, and they map a tab position to an area-type code. The
 * instance methods start activities from the context given to the constructor, while gotoRule is
 * static and takes an activity.
 */
package com.jalribex.freetime.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenmedex.network.entity.Skill;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.jalribex.freetime.ui.ProvinceActivity;
import com.jalribex.freetime.ui.SearchActivity;
import com.jalribex.freetime.ui.WebViewActivity;

public class HomeUtils {
    Context mContext;

    public HomeUtils(Context context) {
        mContext = context;
    }

    public static void gotoRule(Activity activity) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", "http://api.freetime.example:8080/xianshi/webmerchant.do?act=rule");
        activity.startActivity(intent);
    }

    public void gotoProvince() {
        Intent intent = new Intent(mContext, ProvinceActivity.class);
        intent.putExtra("cityType", 1);
        mContext.startActivity(intent);
    }

    public void gotoSearch() {
        Intent intent = new Intent(mContext, SearchActivity.class);
        intent.putExtra("source", "xianshi");
        // The search key is read from shared preferences on each call, so the latest saved value
        // is passed along.
        intent.putExtra("searchKey", CommonUtils.getStringFromSP(SharedPreferenceConstant.HOMESEARCHKEY));
        mContext.startActivity(intent);
    }


    public void gotoSkillDetail(Skill skillItem) {
        skillItem.getSkillType();
        String.valueOf(skillItem.getID());
    }

    /**
     * Maps positions as 0→5, 1→1, 2→3, 3→2, and every other value, negatives included, to 5.
     */
    public int getAreaType(int position) {
        if (position == 0) {
            return 5;
        } else if (position == 1) {
            return 1;
        } else if (position == 2) {
            return 3;
        } else if (position == 3) {
            return 2;
        } else {
            return 5;
        }
    }
}
