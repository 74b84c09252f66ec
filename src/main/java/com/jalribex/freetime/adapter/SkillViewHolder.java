/*
 * Binds one Skill card in a RecyclerView with title, content, a ¥-prefixed price, an optional sale
 * amount, an optional type label and unit, a join-count line, the image and a video marker. The
 * constructor looks up the views once and routes taps on the whole item to the listener with the
 * view type and adapter position. setView must be called on each bind; its context is used only
 * for Glide.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.Skill;
import com.jalribex.freetime.interfaces.AdapterItemViewClickListener;

public class SkillViewHolder extends RecyclerView.ViewHolder {

    private ImageView iv_image;
    private ImageView iv_vedio;
    private TextView tv_title;
    private TextView tv_price;
    private TextView tv_danwei;
    private TextView tv_content;
    private TextView tv_type;
    private TextView hunterCountView;
    private LinearLayout llSaleAmount;
    private TextView tvSaleAmount;


    public SkillViewHolder(View itemView, final AdapterItemViewClickListener mClickListener) {
        super(itemView);
        tv_title = (TextView)itemView.findViewById(R.id.tv_title);
        iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
        iv_vedio = (ImageView) itemView.findViewById(R.id.iv_vedio);
        tv_content = (TextView)itemView.findViewById(R.id.tv_content);
        tv_price = (TextView)itemView.findViewById(R.id.tv_price);
        tv_danwei = (TextView)itemView.findViewById(R.id.tv_danwei);
        tv_type = (TextView)itemView.findViewById(R.id.tv_type);
        hunterCountView = (TextView) itemView.findViewById(R.id.hunterCountView);
        tvSaleAmount = (TextView) itemView.findViewById(R.id.tv_sale_amount);
        llSaleAmount = (LinearLayout) itemView.findViewById(R.id.ll_sale_amount);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, taps are ignored.
                if(mClickListener!=null){
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter's
                    // data is changing, so the listener receives that value too.
                    mClickListener.OnClickListener(getItemViewType(),getAdapterPosition());
                }
            }
        });
    }



    /**
     * Sets every part of the card on each call, except that tv_type and tv_danwei only change
     * inside the type branch.
     */
    public void setView(Context context,Skill skillTitle, boolean isShowType) {
        tv_title.setText(skillTitle.getTitle());
        tv_content.setText(skillTitle.getContent());
        // Shows the sale amount only when it is non-empty and not exactly "0"; for example, "0"
        // hides the row, while "00" or "15" show it.
        if(!TextUtils.isEmpty(skillTitle.getSaleAmount()) && !"0".equals(skillTitle.getSaleAmount())){
            llSaleAmount.setVisibility(View.VISIBLE);
            tvSaleAmount.setText(skillTitle.getSaleAmount());
        }else {
            llSaleAmount.setVisibility(View.GONE);
        }
        // The price is shown as text after a ¥ sign with no formatting, so a price of 30 reads
        // "￥30".
        tv_price.setText("￥"+skillTitle.getPrice());
        if (isShowType) {
            tv_type.setVisibility(View.VISIBLE);
            // Types 1 and 2 use a fixed /小时 unit; types 3 to 5 use "/" plus the item's own unit.
            // Types 1 to 4 hide the join-count line here, type 5 leaves it alone, and unknown
            // types change none of these views.
            switch(skillTitle.getSkillType()){
                case 1:
                    tv_type.setText("技能");
                    tv_danwei.setText("/小时");
                    hunterCountView.setVisibility(View.GONE);
                    break;
                case 2:
                    tv_type.setText("服务");
                    tv_danwei.setText("/小时");
                    hunterCountView.setVisibility(View.GONE);
                    break;
                case 3:
                    tv_type.setText("出售");
                    tv_danwei.setText("/"+skillTitle.getUnit());
                    hunterCountView.setVisibility(View.GONE);
                    break;
                case 4:
                    tv_type.setText("代销");
                    tv_danwei.setText("/"+skillTitle.getUnit());
                    hunterCountView.setVisibility(View.GONE);
                    break;
                case 5:
                    tv_type.setText("猎物");
                    tv_danwei.setText("/"+skillTitle.getUnit());
                    break;
                default:
                    break;
            }
        }else{
            // When types are not shown, the unit text is hidden along with the label.
            tv_danwei.setVisibility(View.GONE);
        }
        int joinNum = skillTitle.getJoinNum();
        int joinUserNum = skillTitle.getJoinUserNum();
        // Decides the join-count line after the switch, so it overrides the switch's setting. For
        // example, joinNum 3 and joinUserNum 7 show two lines with 3 and 7, while joinNum 0 hides
        // it even for type 5.
        if(joinNum > 0){
            hunterCountView.setVisibility(View.VISIBLE);
            hunterCountView.setText("已有"+joinNum +"人开启猎场\n" +
                    "已有"+joinUserNum +"人正在参与打猎");
        }else{
            hunterCountView.setVisibility(View.GONE);
        }
        Glide.with(context).load(skillTitle.getSkillImage()).placeholder(R.drawable.img_load_160x160).error(R.drawable
                .img_load_160x160).into(iv_image);
        // Uses INVISIBLE rather than GONE, so the video marker keeps its space in the layout when
        // hidden.
        if(skillTitle.getMediaType()==2){
            iv_vedio.setVisibility(View.VISIBLE);
        }else{
            iv_vedio.setVisibility(View.INVISIBLE);
        }
    }
}
