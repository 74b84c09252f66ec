/*
 * Shows one page of a ThirdCategory list as grid cells, ten to a page, each with a name, a
 * Glide-loaded icon and an underline background that marks the selected cell. The constructors and
 * setData work out the page count from the list size. getCount and getView then read only the
 * slice that belongs to this adapter's page.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.ThirdCategory;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.view.RoundCornerImageView;

import java.util.List;

public class SkillCategoryGridAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	private List<ThirdCategory> data;
	private int pageSize;
	private int page;
	private int totalPage;
	Holder mHolder=null;	
	private ThirdCategory thirdCategory;
	private int currentIndex;
	private boolean isRefresh;
	
	public SkillCategoryGridAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		inflater=LayoutInflater.from(mContext);
		pageSize=10;
	}
	
	public SkillCategoryGridAdapter(Context mContext,int page,List<ThirdCategory>  data) {
		this(mContext);
		this.page=page;
		// currentIndex defaults to 0, so only page 0 starts with its first cell highlighted; on
		// other pages -1 matches no cell.
		if (page!=0) {
			currentIndex=-1;
		}
		this.data=data;
		// Ceiling division, for example 23 items gives 23/10 = 2 with remainder 3, so 3 pages,
		// while 20 items gives exactly 2.
		int i=data.size()/pageSize;
		totalPage=data.size()%pageSize==0?i:i+1;
	}
	
	public void setData(List<ThirdCategory> data) {
		this.data = data;
		// Clearing the flag makes every cell rebind its title and icon for the new list.
		isRefresh=false;
		int i=data.size()/pageSize;
		totalPage=data.size()%pageSize==0?i:i+1;
		notifyDataSetChanged();
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
		isRefresh=true;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		LogUtil.d("page:"+page+",total:"+totalPage);
		// Full pages report pageSize and the last page reports the remainder; with 23 items, pages
		// 0 and 1 give 10 and page 2 gives 23 - 20 = 3, and an empty list on page 0 gives 0.
		return data==null?0:page<(totalPage-1) ? pageSize : data.size() - pageSize * page;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {

		if (conView == null) {
			conView = inflater.inflate(R.layout.layout_skill_category_grid_item,parent, false);
			mHolder = new Holder();
			mHolder.tv_title=(TextView) conView.findViewById(R.id.tv_category);
			mHolder.iv_image=(RoundCornerImageView) conView.findViewById(R.id.iv_category);
			conView.setTag(mHolder);
		} else {
			mHolder = (Holder) conView.getTag();
		}
		
		// position counts within the page, so page 2, position 1 reads item 21.
		thirdCategory=data.get(page*pageSize+position);
		// currentIndex is compared as an in-page position, not a list index.
		if(currentIndex==position){
			conView.setBackgroundResource(R.drawable.bg_underline);
		}else{
			conView.setBackgroundResource(R.drawable.bg_underline_white);
		}
		// After setCurrentIndex, only the highlight is rebound; title and icon are left as already
		// shown unless the cell holds another category.
		if (!isRefresh || mHolder.bound != thirdCategory) {
			mHolder.bound = thirdCategory;
			mHolder.tv_title.setText(thirdCategory.getName());
			Glide.with(mContext).load(thirdCategory.getIcon()).placeholder(R.drawable.img_load_160x160)
					.error(R.drawable.img_load_160x160).into(mHolder.iv_image);
		}
		return conView;
	}

	class Holder{
		private TextView tv_title;
		private RoundCornerImageView iv_image;
		private ThirdCategory bound;
	}
}
