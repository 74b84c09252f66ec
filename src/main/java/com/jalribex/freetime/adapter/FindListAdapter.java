/*
 * Feeds a ListView with BlockEntity posts and picks one of three row layouts per item: a normal
 * post with a video, an image grid or a single image; an advert with a playing video; or a skill
 * post bound through ButterKnife. getViewTypeCount and getItemViewType control which recycled view
 * comes back, so each branch of getView can cast the convertView tag to its own holder type.
 * getView stores the current item in the shared found field before binding, and
 * setCommentAndPraise reads that field. Click listeners look the item up again by position when
 * tapped.
 */
package com.jalribex.freetime.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.entity.BlockEntity;
import com.jalribex.freetime.entity.Praise;
import com.jalribex.freetime.ui.PlayActivity;
import com.jalribex.freetime.ui.ViewPagerActivity;
import com.jalribex.freetime.ui.WebViewActivity;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.WindowUtil;
import com.jalribex.freetime.view.videoList.CircleVideoView;

import java.util.ArrayList;

public class FindListAdapter extends BaseAdapter {
  /**
   * These holder fields only point at the holder of the row being bound right now. Every getView
   * call reassigns them, so they carry no per-row state.
   */
  HolderSkill mHolderSkill;
  Holder mHolder = null;
  HolderAdv mHolderAdv = null;
  /**
   * Holds the item of the latest getView call and is overwritten for every row. That is why the
   * click listeners re-read FoundList by position instead of using this field.
   */
  BlockEntity found;
  /**
   * The caller's list is kept as given, not copied, and getCount, getItem and getView all read it
   * directly.
   */
  private ArrayList<BlockEntity> FoundList;
  private Activity mContext;

  public FindListAdapter(Activity mContext, ArrayList<BlockEntity> FoundList) {
    this.mContext = mContext;
    this.FoundList = FoundList;
  }

  @Override public int getCount() {
    return FoundList.size();
  }

  @Override public Object getItem(int i) {
    return FoundList.get(i);
  }

  @Override public long getItemId(int i) {
    return i;
  }

  /**
   * Inflates a layout and builds a holder only when convertView is null. It then sets every view
   * again, because a recycled row still shows the previous item's content and visibility.
   */
  @Override public View getView(final int position, View convertView, ViewGroup parent) {
    found = FoundList.get(position);
    LayoutInflater mInflater = LayoutInflater.from(mContext);
    int currentType = getItemViewType(position);
    if (currentType == TYPE_NOR) {
      if (convertView == null) {
        // Inflated without a parent, so the layout_ attributes on the layout's root are not
        // applied.
        convertView = mInflater.inflate(R.layout.lv_block_list, null);
        mHolder = new Holder();
        mHolder.iv_avator = (ImageView) convertView.findViewById(R.id.iv_avatar);
        mHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);

        mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

        mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        mHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        mHolder.gv_image = (GridView) convertView.findViewById(R.id.gv_image);
        mHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
        mHolder.tv_huifu = (TextView) convertView.findViewById(R.id.tv_huifu);
        mHolder.tv_support = (TextView) convertView.findViewById(R.id.tv_support);
        mHolder.rl_play = (RelativeLayout) convertView.findViewById(R.id.rl_play);
        mHolder.videoView = (CircleVideoView) convertView.findViewById(R.id.videoView);

        // The holder is stored as the tag so the else branch can get it back when this view is
        // recycled.
        convertView.setTag(mHolder);
      } else {
        mHolder = (Holder) convertView.getTag();
      }
      // Media type 2 is a video post: the view gets the URL and row position and starts playing.
      // The single image and the grid are hidden, since a recycled row may have shown them.
      if (found.getMediaType() == 2) {
        mHolder.videoView.setVideoUrl(found.getMediaUrl());
        mHolder.videoView.setPostion(position);
        mHolder.videoView.play();
        mHolder.videoView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            Intent i = new Intent(mContext, PlayActivity.class);
            i.putExtra("path", FoundList.get(position).getMediaUrl());
            mContext.startActivity(i);
            mContext.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
          }
        });
        mHolder.iv_image.setVisibility(View.GONE);
        mHolder.gv_image.setVisibility(View.GONE);
        mHolder.videoView.setVisibility(View.VISIBLE);
      }
      //gv_image
      else if (found.getMediaType() == 1) {
        // With more than one image the grid shows all of them and is made disabled and not
        // clickable. Exactly one image goes into the single image view, and an empty list hides
        // all three media views.
        if (found.getImage_list().size() > 1) {
          mHolder.gv_image.setAdapter(
              new GridImageAdapter(mContext, FoundList.get(position).getImage_list()));
          mHolder.gv_image.setEnabled(false);
          mHolder.gv_image.setClickable(false);
          mHolder.iv_image.setVisibility(View.GONE);
          mHolder.gv_image.setVisibility(View.VISIBLE);
          mHolder.videoView.setVisibility(View.GONE);
        } else if (found.getImage_list().size() == 1) {
          Glide.with(mContext)
              .load(found.getImage_list().get(0).getImage())
              .placeholder(R.drawable.img_load_160x160)
              .error(R.drawable.img_load_160x160)
              .into(mHolder.iv_image);
          mHolder.iv_image.setVisibility(View.VISIBLE);
          mHolder.gv_image.setVisibility(View.GONE);
          mHolder.videoView.setVisibility(View.GONE);
        } else {
          mHolder.iv_image.setVisibility(View.GONE);
          mHolder.gv_image.setVisibility(View.GONE);
          mHolder.videoView.setVisibility(View.GONE);
        }
      } else {
        mHolder.iv_image.setVisibility(View.GONE);
        mHolder.gv_image.setVisibility(View.GONE);
        mHolder.videoView.setVisibility(View.GONE);
      }
      // Hides the distance on the viewer's own posts by comparing the poster id with the member id
      // kept in shared preferences. equals is called on getUserId, so that value must be non-null.
      if (found.getUserId().equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))) {
        mHolder.tv_distance.setVisibility(View.GONE);
      } else {
        mHolder.tv_distance.setVisibility(View.VISIBLE);
      }

      mHolder.tv_name.setText(found.getNickname());
      mHolder.tv_time.setText(found.getCreatetime());
      mHolder.tv_content.setText(found.getContent());
      // This check runs after the ownership check, so an empty or "-1" distance ends up INVISIBLE
      // even on an own post. On another user's post, a dist of "3.2" shows "3.2km".
      if (TextUtils.isEmpty(found.getDist()) || "-1".equals(found.getDist())) {
        mHolder.tv_distance.setVisibility(View.INVISIBLE);
      } else {
        mHolder.tv_distance.setText(found.getDist() + "km");
      }
      mHolder.tv_huifu.setText(" " + found.getCommentnum());
      mHolder.tv_support.setText(" " + found.getPraisenum());
      mHolder.tv_name.setText(found.getNickname());
      // Content longer than 70 characters is cut to two lines with an ellipsis, on a padded,
      // tinted background. Shorter content resets all four properties, since a recycled row may
      // still carry the clipped style. getContent must be non-null.
      if (found.getContent().length() > 70) {
        mHolder.tv_content.setMaxLines(2);
        mHolder.tv_content.setEllipsize(TextUtils.TruncateAt.END);
        mHolder.tv_content.setPadding(10, 10, 10, 10);
        mHolder.tv_content.setBackgroundColor(mContext.getResources().getColor(R.color.text_bg));
      } else {
        mHolder.tv_content.setMaxLines(Integer.MAX_VALUE);
        mHolder.tv_content.setEllipsize(null);
        mHolder.tv_content.setPadding(0, 0, 0, 0);
        mHolder.tv_content.setBackgroundColor(mContext.getResources().getColor(R.color.white));
      }
      // Opens the image viewer with only the first image of the item at this position. That image
      // is read from FoundList at click time, because found by then refers to whatever row was
      // bound last.
      mHolder.iv_image.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent i = new Intent(mContext, ViewPagerActivity.class);
          ArrayList<String> images = new ArrayList<>();
          images.add(FoundList.get(position).getImage_list().get(0).getImage());
          i.putExtra("images_array", images);
          i.putExtra("type", 2);
          i.putExtra("currIndex", 0);
          mContext.startActivity(i);
          mContext.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
      });
      Glide.with(mContext)
          .load(found.getFaceimage())
          .placeholder(R.drawable.default_avator)
          .error(R.drawable.default_avator)
          .into(mHolder.iv_avator);
    } else if (currentType == TYPE_ADV) {
      if (convertView == null) {
        convertView = mInflater.inflate(R.layout.lv_block_list_adv, null);
        mHolderAdv = new HolderAdv();
        mHolderAdv.iv_avator = (ImageView) convertView.findViewById(R.id.iv_avator);
        mHolderAdv.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        mHolderAdv.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        mHolderAdv.videoView = (CircleVideoView) convertView.findViewById(R.id.videoView);

        convertView.setTag(mHolderAdv);
      } else {
        mHolderAdv = (HolderAdv) convertView.getTag();
      }

      // Sets the advert video's height to the value from WindowUtil.getWindowWidth minus 40; for
      // example, 1080 gives a height of 1040.
      ViewGroup.LayoutParams lp = mHolderAdv.videoView.getLayoutParams();
      lp.height = WindowUtil.getWindowWidth(mContext) - 40;
      mHolderAdv.videoView.setLayoutParams(lp);

      mHolderAdv.videoView.setVideoUrl(found.getMediaUrl());
      mHolderAdv.videoView.setPostion(position);
      mHolderAdv.videoView.play();
      // Tapping the advert opens WebViewActivity on the item's link, which is also looked up by
      // position at click time.
      mHolderAdv.videoView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent i = new Intent(mContext, WebViewActivity.class);
          i.putExtra("url", FoundList.get(position).getLink());
          mContext.startActivity(i);
        }
      });

      mHolderAdv.tv_name.setText(found.getNickname());
      mHolderAdv.tv_content.setText(found.getContent());
      Glide.with(mContext)
          .load(found.getFaceimage())
          .placeholder(R.drawable.default_avator)
          .error(R.drawable.default_avator)
          .into(mHolderAdv.iv_avator);
    } else if (currentType == TYPE_SKILL) {
      if (convertView == null) {
        convertView = mInflater.inflate(R.layout.lv_block_list_skill, null);
        // HolderSkill's constructor binds the views and sets itself as the tag. So no setTag call
        // is needed here, and the else branch can read the holder back.
        mHolderSkill = new HolderSkill(convertView);
      } else {
        mHolderSkill = (HolderSkill) convertView.getTag();
      }

      if (found.getUserId().equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))) {
        mHolderSkill.tv_distance.setVisibility(View.GONE);
      } else {
        mHolderSkill.tv_distance.setVisibility(View.VISIBLE);
      }

      mHolderSkill.tv_name.setText(found.getNickname());
      mHolderSkill.tv_time.setText(found.getCreatetime());
      mHolderSkill.tv_content.setText(found.getContent());
      if (TextUtils.isEmpty(found.getDist()) || "-1".equals(found.getDist())) {
        mHolderSkill.tv_distance.setVisibility(View.INVISIBLE);
      } else {
        mHolderSkill.tv_distance.setText(found.getDist() + "km");
      }
      mHolderSkill.tv_huifu.setText(" " + found.getCommentnum());
      mHolderSkill.tv_support.setText(" " + found.getPraisenum());
      mHolderSkill.tv_name.setText(found.getNickname());
      // Uses the same 70-character rule as the normal row. For shorter content only padding and
      // background are set here.
      if (found.getContent().length() > 70) {
        mHolderSkill.tv_content.setMaxLines(2);
        mHolderSkill.tv_content.setEllipsize(TextUtils.TruncateAt.END);
        mHolderSkill.tv_content.setPadding(10, 10, 10, 10);
        mHolderSkill.tv_content.setBackgroundColor(
            mContext.getResources().getColor(R.color.text_bg));
      } else {
        mHolderSkill.tv_content.setPadding(0, 0, 0, 0);
        mHolderSkill.tv_content.setBackgroundColor(mContext.getResources().getColor(R.color.white));
      }
      mHolderSkill.tvSkillTitle.setText(found.getSkillTitle());
      // Appending an empty string means a null skill content shows as the text "null" instead of
      // passing null to setText.
      mHolderSkill.tvSkillContent.setText(found.getSkillContent() + "");

      Glide.with(mContext)
          .load(found.getSkillImage())
          .error(R.drawable.img_load_160x160)
          .placeholder(R.drawable.img_load_160x160)
          .into(mHolderSkill.ivImage);
      Glide.with(mContext)
          .load(found.getFaceimage())
          .error(R.drawable.default_avator)
          .placeholder(R.drawable.default_avator)
          .into(mHolderSkill.iv_avatar);

      // Depends on found still holding this row's item, which holds because found was set at the
      // start of this call.
      setCommentAndPraise(mHolderSkill.tvPraised, mHolderSkill.ivSupport);
    }
    return convertView;
  }

  /**
   * Joins the nicknames of everyone who praised the current item with a full-width comma; praises
   * from A and B give "A，B". With no praises the builder stays null and the label is hidden rather
   * than read. The support icon uses the _p drawable when getIspraise is 1 and the _n drawable for
   * any other value.
   */
  private void setCommentAndPraise(TextView tvPraised, ImageView ivSupport) {
    StringBuilder builder = null;
    int size = found.getPraise_list().size();
    for (int i = 0; i < size; i++) {
      Praise p = found.getPraise_list().get(i);
      if (builder == null) {
        builder = new StringBuilder();
        builder.append(p.getNickname());
      } else {
        builder.append("，").append(p.getNickname());
      }
    }
    if (size == 0) {
      tvPraised.setVisibility(View.GONE);
    } else {
      tvPraised.setVisibility(View.VISIBLE);
      tvPraised.setText(builder.toString());
    }

    if (found.getIspraise() == 1) {
      ivSupport.setImageResource(R.drawable.icon_love_find_p);
    } else {
      ivSupport.setImageResource(R.drawable.icon_love_find_n);
    }
  }

  /**
   * View type ids must lie in 0 to getViewTypeCount() minus 1, which is why these three values
   * pair with the count of 3 below.
   */
  private static final int TYPE_NOR = 0;
  private static final int TYPE_ADV = 1;
  private static final int TYPE_SKILL = 2;

  /**
   * A type of 3 selects the skill row before isAd is checked, so a skill item with isAd 2 still
   * gets the skill layout. Otherwise isAd 2 gives the advert row, and any other value, 1 included,
   * gives the normal row.
   */
  @Override public int getItemViewType(int position) {
    return FoundList.get(position).getType() == 3
        ? TYPE_SKILL
        : (FoundList.get(position).getIsAd() == 1 ? TYPE_NOR
            : (FoundList.get(position).getIsAd() == 2 ? TYPE_ADV : TYPE_NOR));
  }

  @Override public int getViewTypeCount() {
    return 3;
  }

  class Holder {

    private ImageView iv_avator;
    private ImageView iv_image;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_content;
    private GridView gv_image;
    private TextView tv_distance;
    private TextView tv_huifu;
    private TextView tv_support;
    private RelativeLayout rl_play;
    private CircleVideoView videoView;
  }

  class HolderAdv {

    /**
     * The advert layout's avatar id is iv_avator, unlike iv_avatar in the other two layouts.
     */
    private ImageView iv_avator;

    private TextView tv_name;

    private TextView tv_content;
    private CircleVideoView videoView;
  }

  /**
   * The fields are package-private so that the generated binder in this package can write them
   * directly.
   */
  class HolderSkill {

    @Bind(R.id.iv_avatar) ImageView iv_avatar;
    @Bind(R.id.tv_name) TextView tv_name;
    @Bind(R.id.tv_time) TextView tv_time;
    @Bind(R.id.tv_distance) TextView tv_distance;
    @Bind(R.id.tv_huifu) TextView tv_huifu;
    @Bind(R.id.tv_support) TextView tv_support;
    @Bind(R.id.iv_support) ImageView ivSupport;
    @Bind(R.id.ll_support) LinearLayout llSupport;
    @Bind(R.id.iv_image) ImageView ivImage;
    @Bind(R.id.tv_content) TextView tv_content;
    @Bind(R.id.tv_skill_content) TextView tvSkillContent;
    @Bind(R.id.tv_skill_title) TextView tvSkillTitle;
    @Bind(R.id.ll_skill) LinearLayout llSkill;
    @Bind(R.id.tv_praised) TextView tvPraised;

    HolderSkill(View v) {
      ButterKnife.bind(this, v);
      v.setTag(this);
    }
  }
}
