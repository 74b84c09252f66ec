/*
 * Backs a home category grid whose icons, titles and "new" badge are fixed per position in
 * getView. The data list only decides how many cells the grid shows. setData replaces the list and
 * tells the grid to redraw.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.HomeCategory;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryGridAdapter extends BaseAdapter {
  private Context mContext;
  private List<HomeCategory> data;
  private LayoutInflater inflater;

  /**
   * Leaves data null, so getCount reports 0 until setData or the two-argument constructor supplies
   * a list.
   */
  public HomeCategoryGridAdapter(Context context) {
    this.mContext = context;
    inflater = LayoutInflater.from(context);

  }

  public HomeCategoryGridAdapter(Context context, List<HomeCategory> data) {
    this(context);
    this.data = data;
  }

  public void setData(ArrayList<HomeCategory> data) {
    this.data = data;
    notifyDataSetChanged();
  }

  @Override public int getCount() {
    return data == null ? 0 : data.size();
  }

  @Override public Object getItem(int i) {
    return data.get(i);
  }

  @Override public long getItemId(int i) {
    return i;
  }

  /**
   * Reassigned on every getView call. It only points at the holder of the cell being bound.
   */
  Holder mHolder = null;

  @Override public View getView(int position, View convertView, ViewGroup parent) {

    if (convertView == null) {
      // Inflating against parent with attachToRoot false keeps the item's own layout params while
      // the grid attaches the view itself.
      convertView = inflater.inflate(R.layout.layout_home_category_item, parent, false);
      mHolder = new Holder();
      mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

      mHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);

      mHolder.iv_new = (ImageView) convertView.findViewById(R.id.iv_new);

      convertView.setTag(mHolder);
    } else {
      mHolder = (Holder) convertView.getTag();
    }

    // Only positions 0 to 3 get an icon and title here. Position 3 alone shows the new badge, and
    // positions 0 to 2 hide it, because a recycled cell may have had it visible.
    if (position == 0) {
      mHolder.iv_new.setVisibility(View.GONE);
      mHolder.iv_image.setImageResource(R.drawable.icon_skill);
      mHolder.tv_title.setText("线下技能");
    } else if (position == 1) {
      mHolder.iv_new.setVisibility(View.GONE);
      mHolder.iv_image.setImageResource(R.drawable.icon_service);
      mHolder.tv_title.setText("线上服务");
    } else if (position == 2) {
      mHolder.iv_new.setVisibility(View.GONE);
      mHolder.iv_image.setImageResource(R.drawable.icon_sale);
      mHolder.tv_title.setText("物品出售");
    } else if (position == 3) {
      mHolder.iv_new.setVisibility(View.VISIBLE);
      mHolder.iv_image.setImageResource(R.drawable.icon_norvoto);
      mHolder.tv_title.setText("猎物");
    }

    return convertView;
  }

  class Holder {

    private TextView tv_title;

    private ImageView iv_image;
    private ImageView iv_new;
  }
}
