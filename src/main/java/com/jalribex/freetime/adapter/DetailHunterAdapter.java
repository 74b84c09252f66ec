/*
 * Fills list rows for shoot entries, each showing an image, a start-time line, a member-count line
 * and a join label. The join label's text and visibility depend on the entry's status, its counts
 * and the adapter's self flag. getView reuses a recycled row through the Holder kept in the row's
 * tag. A click on the join label reaches the registered OnTextClickListener only for entries that
 * are not full and whose status is 0 or 1.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.ShootEntity;

import java.util.List;

public class DetailHunterAdapter extends BaseAdapter {
	private Context mContext;
	private List<ShootEntity> list;
	/**
	 * Overwritten by every getView call, so it only ever holds the row being filled; the click
	 * handler reads from list by position instead.
	 */
	private ShootEntity entity;
	private boolean isSelf;
	private OnTextClickListener onTextClickListener;

	public DetailHunterAdapter(Context context, List<ShootEntity> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
		return list == null ? 0 : list.size();
	}

	public void setSelf(boolean self) {
		isSelf = self;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View conView, ViewGroup parent) {
		Holder mHolder = null;
		if (conView == null) {
			conView = LayoutInflater.from(mContext).inflate(R.layout.item_hunter_detail, null);
			mHolder = new Holder(conView);
		} else {
			// A recycled row already carries its Holder, because the Holder constructor stores
			// itself as the view's tag.
			mHolder = (Holder) conView.getTag();
		}

		entity = list.get(position);
		// The format string receives startNum first and nowNum second.
		mHolder.tv_detail.setText(String.format(mContext.getResources().getString(R.string.join_member_detail), entity.startNum, entity.nowNum));
		mHolder.tv_time.setText(String.format(mContext.getResources().getString(R.string.hunter_start_time), entity.startTime));
		// Status 2 or 3, or the self flag, hides the label. Otherwise the label shows one of two
		// texts, chosen by whether nowNum has reached startNum; for example, startNum 5 and nowNum
		// 5 picks the first text.
		if (isSelf || entity.status == 2 || entity.status == 3) {
			mHolder.tvJoin.setVisibility(View.GONE);
		} else {
			mHolder.tvJoin.setVisibility(View.VISIBLE);
			if (entity.startNum == entity.nowNum) {
				mHolder.tvJoin.setText("人数已满");
			} else {
				mHolder.tvJoin.setText("参与打猎");
			}
		}
        // This overrides only the text chosen above, not the visibility, so a label hidden by the
        // previous check stays hidden.
        if (entity.isParticipation == 2){
        	mHolder.tvJoin.setText("历史回放");
        }
		// Each bind sets a new listener, which replaces the one left from the row's previous
		// position; it re-reads list at click time.
		mHolder.tvJoin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onTextClickListener != null) {
					// These are the same conditions that make the label visible with the join
					// text. An entry with isParticipation 2 can still pass them and fire
					// onJoinClick.
					if (list.get(position).startNum != list.get(position).nowNum && (list.get(position).status == 0 || list.get(position).status == 1)) {
						onTextClickListener.onJoinClick(position);
						return;
					}
				}
			}
		});


		// The same drawable is used while loading and on failure, so a recycled row does not keep
		// showing the previous entry's image.
		Glide.with(mContext).load(entity.productImage).error(R.drawable.img_load_160x160).placeholder(R.drawable.img_load_160x160).into(mHolder.ivImage);
		return conView;
	}

	class Holder {
		@Bind(R.id.tv_time)
		TextView tv_time;
		@Bind(R.id.tv_detail)
		TextView tv_detail;
		@Bind(R.id.tv_join)
		TextView tvJoin;
		@Bind(R.id.iv_image)
		ImageView ivImage;

		/**
		 * The row views are bound through the generated ViewBinder, and the Holder then stores
		 * itself as the tag that getView reads on reuse.
		 */
		Holder(View view) {
			ButterKnife.bind(this, view);
			view.setTag(this);
		}
	}

	public void setOnTextClickListener(OnTextClickListener onTextClickListener) {
		this.onTextClickListener = onTextClickListener;
	}

	public interface OnTextClickListener {
		void onJoinClick(int position);

		void onViewClick(int position);
	}
}
