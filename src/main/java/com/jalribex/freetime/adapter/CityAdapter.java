/*
 * Feeds the region picker's cities to the generic AreaAdapter, which takes each row's label from
 * nameOf; the list and textCol pass to the base unchanged.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;

import com.fenmedex.network.entity.CityModel;

import java.util.ArrayList;

/**
 * The city list of the region picker.
 */
public class CityAdapter extends AreaAdapter<CityModel> {

    public CityAdapter(Context context, ArrayList<CityModel> cities, int textCol) {
        super(context, cities, textCol);
    }

    @Override
    String nameOf(CityModel item) {
        // The row label is the city's name as the model stores it.
        return item.getName();
    }
}
