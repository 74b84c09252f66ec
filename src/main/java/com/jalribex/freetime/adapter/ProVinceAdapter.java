/*
 * Feeds the region picker's provinces to the generic AreaAdapter, which takes each row's label
 * from nameOf; the list and textCol pass to the base unchanged.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;

import com.fenmedex.network.entity.ProvinceModel;

import java.util.ArrayList;

/**
 * The province list of the region picker.
 */
public class ProVinceAdapter extends AreaAdapter<ProvinceModel> {

    public ProVinceAdapter(Context context, ArrayList<ProvinceModel> provinces, int textCol) {
        super(context, provinces, textCol);
    }

    @Override
    String nameOf(ProvinceModel item) {
        return item.getName();
    }
}
