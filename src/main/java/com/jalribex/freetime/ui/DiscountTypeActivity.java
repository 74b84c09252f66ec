/*
 * Offers a fixed list of five discount options and returns the chosen one to the caller. Tapping a
 * row marks it in the adapter and remembers its position. The OK button returns that option's name
 * and numeric id with result code 8, or shows a toast if nothing is chosen. The back button closes
 * the screen without a result.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.DiscountTypeAdapter;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.DiscountType;
import com.jalribex.freetime.utils.PromptUtil;

import java.util.ArrayList;

public class DiscountTypeActivity extends BaseActivity {

    private DiscountTypeAdapter adapter;
    private ListView lv_list;
    private ArrayList<DiscountType> DiscountTypes = new ArrayList<>();
    /**
     * List position of the chosen option; -1 means none has been tapped yet.
     */
    private int curID = -1;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_discount_type);
        setTitle("优惠方式");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);


        DiscountTypes.add(new DiscountType("1", "第一小时免费"));
        DiscountTypes.add(new DiscountType("2", "第一次免费"));
        DiscountTypes.add(new DiscountType("3", "第一件免费"));
        DiscountTypes.add(new DiscountType("4", "第一次半价"));
        DiscountTypes.add(new DiscountType("5", "不参与优惠"));
        adapter = new DiscountTypeAdapter(this, DiscountTypes);
        lv_list.setAdapter(adapter);


        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setCurPosition(position);
                // The position is used directly as an index into DiscountTypes, which matches the
                // adapter's order.
                curID = position;
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_ok:
                // Without a selection the screen stays open and only a toast is shown.
                if (curID >= 0) {
                    Intent i = new Intent();
                    i.putExtra("name", DiscountTypes.get(curID).getName());
                    // The id strings are parsed to int; example: tapping the first row (position
                    // 0) returns type 1.
                    i.putExtra("type", Integer.parseInt(DiscountTypes.get(curID).getId()));
                    // Result code 8 is what the caller must check for; the "name" and "type"
                    // extras carry the choice.
                    setResult(8, i);
                    finish();
                } else {
                    PromptUtil.showToast(this, "请选择一种优惠方式");
                }

                break;
        }
    }
}
