/*
 * Lists one group of shop items as plain text rows, one per item, built from its title and price.
 * The rows go in a platform ListView with the simple one-line item layout. ShopCenterActivity
 * creates one fragment per listing type through newInstance, which hands the list over directly
 * rather than through arguments.
 */
package com.norvoto.map.shopcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenmedex.network.response.map.ShopType1Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of a shop page: the listings of one kind, each as its title and price.
 */
public class ShopItemsFragment extends Fragment {

    /**
     * Defaults to empty, so a fragment created without newInstance shows an empty list instead of
     * failing in onCreateView.
     */
    private List<ShopType1Bean> items = new ArrayList<>();

    public static ShopItemsFragment newInstance(List<ShopType1Bean> items) {
        ShopItemsFragment fragment = new ShopItemsFragment();
        // Kept only in a field, not in a Bundle, so the list does not survive the system
        // recreating the fragment.
        fragment.items = items;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        List<String> rows = new ArrayList<>();
        for (ShopType1Bean item : items) {
            // Each row is the title, two spaces, a currency sign, then the price in its string
            // form.
            rows.add(item.title + "  ￥" + item.price);
        }
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        return list;
    }
}
