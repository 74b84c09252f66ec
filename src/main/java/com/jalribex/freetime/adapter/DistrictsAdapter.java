/*
 * Feeds the region picker's districts to the generic AreaAdapter, which takes each row's label
 * from nameOf; the list and textCol pass to the base unchanged.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;

import com.fenmedex.network.entity.DistrictModel;

import java.util.ArrayList;

/**
 * The district list of the region picker.
 */
public class DistrictsAdapter extends AreaAdapter<DistrictModel> {

    public DistrictsAdapter(Context context, ArrayList<DistrictModel> districts, int textCol) {
        super(context, districts, textCol);
    }

    @Override
    String nameOf(DistrictModel item) {
        return item.getName();
    }
}
