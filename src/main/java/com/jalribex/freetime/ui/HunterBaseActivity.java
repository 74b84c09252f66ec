/*
 * Shared base for screens that order from a hunter. It holds the hunter, the chosen address, price
 * fields and the list of categories, and it renders the categories as selectable rows.
 * initCategory needs mHunter to be set first. It drops categories whose num is 0 and inflates one
 * row per remaining category, so row index and list index match, which setCategorySelect relies
 * on. getDefaultAddress fetches an address and hands it to the subclass's setAddress. setPrice
 * updates either the rows or the category models, depending on whether the rows exist.
 */
package com.jalribex.freetime.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.Address;
import com.jalribex.freetime.entity.Category;
import com.jalribex.freetime.entity.HunterEntity;
import com.jalribex.freetime.task.GetDefaultAddressTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HunterBaseActivity extends BaseActivity {

    public HunterEntity mHunter;
    Address mAddress;
    LinearLayout mCateGoryListView;
    /**
     * Filtered category list; positions here equal the child indexes of mCateGoryListView.
     */
    List<Category> mCategorys = null;
    Category mCategorySelected;
    /**
     * Index of the row last clicked. It starts at 0, so the first row counts as the previous
     * selection until another row is chosen.
     */
    int mLastSelectedPosition = 0;
    public String startTimeStr;
    public double deliveryPrice;
    public double hunterPrice;
    public double totalPrice;
    /**
     * Keyed by each price entry's personNum string; if a key repeats, the last price wins.
     */
    public Map<String, Double> priceMap = new HashMap<String, Double>();
    public int num = 1;
    public int userNum = 4;

    @Override
    public void initWidget() {

    }

    @Override
    public void widgetClick(View v) {

    }

    public void initCategory(LinearLayout categorysView) {
        if (mHunter != null) {
            mCateGoryListView = categorysView;
            mCategorys = mHunter.getSkillDetail().getCategoryList();
            if (mCategorys != null) {
                // Removing an item shifts later items down, so i-- re-checks the same index.
                // Example: nums [0, 0, 3] become [0, 3], then [3], and one row is added.
                for (int i = 0; i < mCategorys.size(); i++) {
                    if (mCategorys.get(i).getNum() == 0) {
                        mCategorys.remove(i);
                        i--;
                    }
                }
                for (int i = 0; i < mCategorys.size(); i++) {
                    mCateGoryListView.addView(getCategory(i));
                }
            }
        }
    }

    public void setPriceMap(){
        for (HunterEntity.PriceModel p :mHunter.getSkillDetail().personArray){
            priceMap.put(p.personNum,Double.parseDouble(p.personPrice));
        }
    }

    private View getCategory(final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_select_category, null);
        ImageView checkBox = (ImageView) view.findViewById(R.id.checkboxView);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
        TextView typeView = (TextView) view.findViewById(R.id.tv_category);
        TextView categoryPriceView = (TextView) view.findViewById(R.id.tv_hunter_price);
        TextView categoryNumberView = (TextView) view.findViewById(R.id.tv_hunter_number);

        Category category = mCategorys.get(position);
        Glide.with(this).load(category.getImage()).placeholder(R.drawable.img_load_160x160).into(imageView);
        double totalPrice;
        totalPrice = category.getPrice();
        categoryPriceView.setText(String.valueOf(totalPrice));
        typeView.setText(category.getCategory());
        // Every row starts with quantity 1 and the category's own price; setPrice can later
        // overwrite the price text.
        categoryNumberView.setText("1");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCategorySelect(position);
            }
        });
        checkBox.setFocusable(false);
        checkBox.setFocusableInTouchMode(false);
        return view;
    }

    private void setCategorySelect(final int position) {
        // Clicking a row that is already checked changes nothing except mLastSelectedPosition.
        // Example: with rows 0 and 2 and a last position of 0, clicking row 2 checks it and gives
        // it the selected icon, then unchecks row 0 and gives it the unselected icon.
        if (!mCategorys.get(position).isChecked()) {
            mCategorys.get(position).setChecked(true);
            mCategorySelected = mCategorys.get(position);
            ((ImageView) mCateGoryListView.getChildAt(position).findViewById(R.id.checkboxView)).setImageResource(R.drawable.cb_address_select);
            if (mLastSelectedPosition != position) {
                ((ImageView) mCateGoryListView.getChildAt(mLastSelectedPosition).findViewById(R.id.checkboxView)).setImageResource(R.drawable.cb_address_inselect);
                mCategorys.get(mLastSelectedPosition).setChecked(false);
            }
        }
        mLastSelectedPosition = position;
    }



    /**
     * A null address in onSuccess, or any failure, leaves mAddress and the screen unchanged.
     */
    public void getDefaultAddress() {

        GetDefaultAddressTask.GetDefaultAddress(new GetDefaultAddressTask.GetAddressListener() {
            @Override
            public void onSuccess(Address address) {
                if (address != null) {
                    mAddress = address;
                    setAddress();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }
    public abstract void setAddress();

    public void setPrice(Double price) {
        // Rows exist only after initCategory has run with a hunter. Before that, the price is
        // written into the hunter's category models, which getCategory later displays.
        if (mCateGoryListView != null) {
            for (int i = 0; i < mCateGoryListView.getChildCount(); i++) {
                TextView priceView = (TextView) mCateGoryListView.getChildAt(i).findViewById(R.id.tv_hunter_price);
                priceView.setText(String.valueOf(price));
            }
        }else {
            for (int i=0;i<mHunter.getSkillDetail().getCategoryList().size();i++){
                mHunter.getSkillDetail().getCategoryList().get(i).setPrice(price);
            }
        }
    }

}
