/*
 * Supplies a grid of joined users: each cell shows the user's 1-based rank, a click count and an
 * avatar. getView reuses recycled cells through a ViewHolder kept in the view tag. The click count
 * is shown in full for the signed-in member (matched against the member id in shared preferences)
 * and masked for others, depending on userNum. Tapping an avatar reports (0, position) to the
 * listener given to setOnClickListener. setList replaces the data and refreshes the grid, while
 * setUserNum only stores the value.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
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
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.response.JoinUserBean;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.view.GlideCircleImageView;

import java.util.List;

public class HunterGridAdapter extends BaseAdapter {
    private Context context;
    private List<JoinUserBean> list;
    /**
     * Overwritten on every getView call, so it only ever holds the row most recently bound.
     */
    private JoinUserBean userEntity;
    /**
     * Compared with the list size in getView; when the two are equal, every user's count is shown
     * unmasked.
     */
    private int userNum = 0;
    public void setList(List<JoinUserBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so the new value only shows once the cells are next
     * rebound.
     */
    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public HunterGridAdapter(Context context, List<JoinUserBean> list) {
        this(context);
        this.list = list;

    }

    private LayoutInflater inflater;
    private ColorMatrixColorFilter filterGrey;
    private ColorMatrixColorFilter filterNormal;

    /**
     * Builds both colour filters once so getView need not allocate them: saturation 0 renders the
     * image in grey and saturation 1 leaves its colours unchanged.
     */
    public HunterGridAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.filterGrey = null;
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        this.filterGrey = new ColorMatrixColorFilter(cm);
        ColorMatrix cm1 = new ColorMatrix();
        cm1.setSaturation(1);
        this.filterNormal = new ColorMatrixColorFilter(cm1);
    }

    @Override
    public int getCount() {
        // A null list counts as an empty grid rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            // 加载布局
            convertView = inflater.inflate(R.layout.item_hunter_grid, null, false);

            // The holder constructor stores itself in the view's tag, which is what lets the else
            // branch recover it from a recycled cell.
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        userEntity = list.get(position);

        // Rank is the position plus one, so position 0 shows "1".
        holder.tvNo.setText((position+1)+"");
        String userId = list.get(position).getUserId();
        // The signed-in member's own row always shows the raw count, whatever userNum is.
        if(!TextUtils.isEmpty(userId)&&userId.equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))){
            holder.tvClick.setText(userEntity.clickNum+"");
        }else{
            int clickNum=userEntity.clickNum;
            String click="";
            // Example: clickNum 1234, userNum 5 and 8 users give "*34"; clickNum 99 gives "99";
            // with userNum 8 the same 1234 is shown in full.
            if(clickNum>99&&userNum!=list.size()){
                click="*"+clickNum%100;
            }else{
                click=clickNum+"";
            }
            holder.tvClick.setText(click);
        }
        // With a face image the filter is reset to normal colour, a circular image is loaded and
        // the count is shown; otherwise the default avatar is loaded and the count is hidden. The
        // online label is hidden in both cases.
        if(!TextUtils.isEmpty(userEntity.getFaceImage())){
            holder.ivUser.setColorFilter(filterNormal);
            holder.tvOnline.setVisibility(View.INVISIBLE);
            Glide.with(context).load(userEntity.faceImage).transform(new GlideCircleImageView(context)).into(holder.ivUser);
            holder.tvClick.setVisibility(View.VISIBLE);
        }

        else{
            Glide.with(context).load(R.drawable.default_circle_avatar).into(holder.ivUser);
            holder.tvOnline.setVisibility(View.INVISIBLE);
            holder.tvClick.setVisibility(View.INVISIBLE);
        }
        // A new listener is set on each bind so a recycled cell reports its current position, not
        // the one it was created for.
        holder.ivUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.OnClickListener(0,position);
                }
            }
        });
        return convertView;
    }

    /**
     * While this is null, avatar taps are ignored.
     */
    AdapterItemViewClickListener mListener;
    public void setOnClickListener(AdapterItemViewClickListener mListener) {
        this.mListener = mListener;
    }

    static class ViewHolder {
        @Bind(R.id.iv_user)
        ImageView ivUser;
        @Bind(R.id.tv_click)
        TextView tvClick;
        @Bind(R.id.tv_no)
        TextView tvNo;
        @Bind(R.id.tv_online)
        TextView tvOnline;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }

}
