/*
 * Backs an expandable list in which each group is a post (BlockEntity) and each child is one
 * Comment of that post. getGroupType maps a post's type and ad flag to one of five view types.
 * getGroupView inflates or reuses a row, reads its holder from the view tag and fills it; adverts,
 * skill/topic/shop cards and ordinary posts use three different layouts. Taps on reply, praise,
 * report, delete and comment text go to a single OnCommentClickListener by group (and child)
 * position. Avatars, praise names and shop cards open ShopCenterActivity through gotoOtherIndex.
 * Voice clips share one AudioPlayerUtil, one animation and the isPlayering flag, so a tap toggles
 * between starting and stopping.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmedex.network.entity.BlockEntity;
import com.fenmedex.network.entity.Comment;
import com.fenmedex.network.entity.Praise;
import com.fenmedex.network.response.map.ShopBean;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.AudioPlayerUtil;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.PromptUtil;
import com.bumptech.glide.Glide;
import com.norvoto.map.shopcenter.ShopCenterActivity;
import com.jalribex.dove.ui.video.EpitomeVideoActivity;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.ui.ViewPagerActivity;
import com.jalribex.freetime.ui.WebViewActivity;
import com.jalribex.freetime.utils.UserUtils;
import com.jalribex.freetime.view.CircleMovementMethod;
import com.jalribex.freetime.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

public class BlockExpandableAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;

	/**
	 * Held by reference, not copied, so the caller's later edits to the list are what the adapter
	 * reads.
	 */
	private List<BlockEntity> data;

	/**
	 * Post most recently bound by getGroupView. setCommentAndPraise reads it instead of its
	 * groupPosition, so it must run right after getGroupView sets this field for the same group.
	 */
	private BlockEntity block;

	private Context mContext;
	/**
	 * View types returned by getGroupType. Values 0 to 4 must stay below getGroupTypeCount,
	 * because recycled rows are handed back per type.
	 */
	private static final int TYPE_NOR = 0;
	private static final int TYPE_ADV = 1;
	private static final int TYPE_SKILL = 2;//技能
	private static final int TYPE_TOPIC = 3;//话题
	private static final int TYPE_SHOP = 4;//商铺

	/**
	 * Animation of the speaker icon for the clip that is playing; both stop paths halt it.
	 */
	AnimationDrawable animationDrawable;
	/**
	 * True from startPlayer until stopPlayer or the completion callback; playerClick reads it to
	 * choose between start and stop.
	 */
	boolean isPlayering = false;
	/**
	 * Path of the last clip started, kept after stopping so stopPlayer(View, String) can tell a
	 * new clip from the same one.
	 */
	public String mCurrentPath = "";
	/**
	 * Created on first playback and reused for every later clip.
	 */
	AudioPlayerUtil mPlayerUtil;
	/**
	 * Leaves data null. getGroupCount then reports 0, but the other lookups dereference data
	 * without a check.
	 */
	public BlockExpandableAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	public BlockExpandableAdapter(Context context, List<BlockEntity> data) {
		this(context);
		this.data = data;
	}

	@Override
	public int getGroupCount() {
		// A null list counts as empty.
		return data == null ? 0 : data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A post whose comment list is null has no children; data itself must be non-null here.
		return data.get(groupPosition).getComment_list() == null ? 0 : data
				.get(groupPosition).getComment_list().size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return data.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data.get(groupPosition).getComment_list().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions double as ids. hasStableIds returns false, so the list does not rely on them
		// across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups: the first comment of every post gets 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Only the holder for this type is created or read; the other two holder variables stay
		// null. getGroupType also drives view reuse, so a recycled convertView carries the holder
		// class that the cast below expects.
		int type = getGroupType(groupPosition);
		// Stored in the shared field so setCommentAndPraise, called later in this method, reads
		// the same post.
		block = data.get(groupPosition);
		final Holder holder;
		HolderSkill holderSkill = null;
		HolderAdv holderAdv = null;

		if (convertView == null) {
			if (type == TYPE_ADV) {
				convertView = inflater.inflate(R.layout.lv_block_list_adv, null);
				// The holder constructor binds the views and stores itself as the view's tag,
				// which the reuse branch reads back.
				holderAdv = new HolderAdv(convertView);
				holder = null;
			} else if (type == TYPE_SKILL || type == TYPE_TOPIC ||type == TYPE_SHOP) {
				convertView = inflater.inflate(R.layout.lv_block_list_skill, null);
				holderSkill = new HolderSkill(convertView);
				holder = null;
			} else {
				convertView = inflater.inflate(R.layout.lv_block_list, null);
				holder = new Holder(convertView);
			}
		} else {
			if (type == TYPE_ADV) {
				holderAdv = (HolderAdv) convertView.getTag();
				holder = null;
			} else if (type == TYPE_SKILL || type == TYPE_TOPIC ||type ==TYPE_SHOP) {
				holderSkill = (HolderSkill) convertView.getTag();
				holder = null;
			} else {
				holder = (Holder) convertView.getTag();
			}
		}

		// Advert row: the preview image falls back to default_video when the post has no home
		// image.
		if (type == TYPE_ADV) {
			//广告位
			if (TextUtils.isEmpty(block.getHomeImage())) {
				holderAdv.iv_video_frame.setImageResource(R.drawable.default_video);
			} else {
				Glide.with(MyApplication.getContext()).load(block.getHomeImage()).into(holderAdv.iv_video_frame);
			}

			// The click reads data at tap time and opens WebViewActivity with the post's link
			// under the extra "url".
			holderAdv.rl_play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext,
							WebViewActivity.class);
					intent.putExtra("url", data.get(groupPosition).getLink());
					mContext.startActivity(intent);
				}
			});
			holderAdv.tv_name.setText(block.getNickname());

			if (TextUtils.isEmpty(block.getContent())) {
				holderAdv.expandText.setVisibility(View.GONE);
			} else {
				holderAdv.expandText.setVisibility(View.VISIBLE);
				holderAdv.expandText.setText(block.getContent());
			}
			Glide.with(MyApplication.getContext()).load(block.getFaceimage()).into(holderAdv.iv_avatar);
			// Tags the row with its group position and -1 as its child position, which marks it as
			// a post rather than a comment.
			holderAdv.textPosition.setTag(R.id.group_position, groupPosition);
			holderAdv.textPosition.setTag(R.id.child_position, -1);
		}else if (type == TYPE_SKILL || type == TYPE_TOPIC || type ==TYPE_SHOP) {
			//技能
			holderSkill.tv_name.setText(block.getNickname());
			// getCreatetime must be non-null here, because trim is called on it directly.
			holderSkill.tv_time.setText(block.getCreatetime().trim());
			if ( TextUtils.isEmpty(block.getContent())) {
				holderSkill.expandText.setVisibility(View.GONE);
			} else {
				holderSkill.expandText.setVisibility(View.VISIBLE);
				holderSkill.expandText.setText(block.getContent());
			}
			// Counts are shown with a leading space, for example 7 comments becomes " 7".
			holderSkill.tv_huifu.setText(" " +block.getCommentnum());
			holderSkill.tv_support.setText(" " +block.getPraisenum());
			holderSkill.tv_name.setText(block.getNickname());
			holderSkill.tv_huifu.setOnClickListener(new MyOnClickListener(groupPosition));
			holderSkill.llSupport.setOnClickListener(new MyOnClickListener(groupPosition));
			holderSkill.llReport.setOnClickListener(new MyOnClickListener(groupPosition));
			// The post belongs to the stored member when the member id equals the poster's id. The
			// owner sees only the delete button, and everyone else sees reply, praise and report.
			// Each branch sets all four visibilities, so a recycled card never keeps the other
			// state.
			if(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID).equals(block.getUserId())){
				holderSkill.tvDelete.setVisibility(View.VISIBLE);
				holderSkill.tvDelete.setOnClickListener(new MyOnClickListener(groupPosition));
				holderSkill.tv_huifu.setVisibility(View.GONE);
				holderSkill.llSupport.setVisibility(View.GONE);
				holderSkill.llReport.setVisibility(View.GONE);
			}else{
				holderSkill.tvDelete.setVisibility(View.GONE);
				holderSkill.tv_huifu.setVisibility(View.VISIBLE);
				holderSkill.llSupport.setVisibility(View.VISIBLE);
				holderSkill.llReport.setVisibility(View.VISIBLE);
			}

			// Reads data and type at tap time. For a skill card it shows a dialog unless
			// skillStatus is 2. For a shop card it opens the merchant page only when
			// merchantStatus is "1" or "3", and a null status is ignored. Topic cards do nothing.
			holderSkill.llSkill.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(type==TYPE_SKILL){
						if (data.get(groupPosition).getSkillStatus() == 2) {
							data.get(groupPosition).getSkillType();
						} else {
							PromptUtil.showDialog(mContext, "该产品已下架");
						}
					}else if(type==TYPE_SHOP){
						String merchantStatus = data.get(groupPosition).getMerchantStatus();
						if(merchantStatus!=null&&(merchantStatus.equals("1")||merchantStatus.equals("3"))){
							gotoOtherIndex(data.get(groupPosition).getMerchantUserId());
						}
					}
					
				}
			});
			holderSkill.iv_avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoOtherIndex(data.get(groupPosition).getUserId());
				}
			});
			// Card title, text and image come from skill fields, from merchant fields, or from
			// home fields for topics. Appending "" turns a null into the text "null" rather than
			// throwing.
			if(type==TYPE_SKILL){
				holderSkill.tvSkillTitle.setText(block.getSkillTitle());
				holderSkill.tvSkillContent.setText(block.getSkillContent()+"");
				Glide.with(MyApplication.getContext()).load(block.getSkillImage()).into(holderSkill.ivImage);
			}else if(type==TYPE_SHOP){
				holderSkill.tvSkillTitle.setText(block.getMerchantName()+"");//商家名称
				// An empty or null merchant title shows as an empty string.
				holderSkill.tvSkillContent.setText(TextUtils.isEmpty(block.getMerchantTitle())?"":block.getMerchantTitle());//商家描述
				Glide.with(MyApplication.getContext()).load(block.getHomeImage()).into(holderSkill.ivImage);
			}else{
				holderSkill.tvSkillTitle.setText(block.getHomeTitle());
				holderSkill.tvSkillContent.setText(block.getHomeContent()+"");
				Glide.with(MyApplication.getContext()).load(block.getHomeImage()).into(holderSkill.ivImage);
			}
			Glide.with(MyApplication.getContext()).load(block.getFaceimage()).into(holderSkill.iv_avatar);
			// The praise row appears only when there is at least one praise. setCommentAndPraise
			// also sets the heart icon from getIspraise.
			if (block.getPraise_list() != null
					&& block.getPraise_list().size() > 0) {
				setCommentAndPraise(holderSkill.tvPraised, holderSkill.ivSupport, groupPosition);
				holderSkill.dianzanLayout.setVisibility(View.VISIBLE);
			}else{
				holderSkill.dianzanLayout.setVisibility(View.GONE);
			}
			holderSkill.textPosition.setTag(R.id.group_position, groupPosition);
			holderSkill.textPosition.setTag(R.id.child_position, -1);
		} else {
			// Plain post media: mediaType 2 is a video preview, and 1 is one image or a grid of
			// images.
			if (block.getMediaType() ==2) {
				if (TextUtils.isEmpty(block.getHomeImage())) {
					holder.iv_video_frame.setImageResource(R.drawable.default_video);
				} else {
					Glide.with(MyApplication.getContext()).load(block.getHomeImage()).into(holder.iv_video_frame);
				}

				// Opens EpitomeVideoActivity with the post's getFoundId under "fundId", then
				// applies a fade. mContext must be a BaseActivity or the cast fails.
				holder.rl_play.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mContext,
								EpitomeVideoActivity.class);
						intent.putExtra("fundId", data.get(groupPosition)
								.getFoundId());
						mContext.startActivity(intent);
						((BaseActivity) mContext).overridePendingTransition(
								R.anim.abc_fade_in, R.anim.abc_fade_out);
					}
				});
				holder.iv_image.setVisibility(View.GONE);
				holder.gv_image.setVisibility(View.GONE);
				holder.rl_play.setVisibility(View.VISIBLE);
			
			} else if(block.getMediaType() ==1){

				// Picks the layout by image count: 3 images fill the grid, 1 fills the single
				// ImageView, and 0 hides both. getImage_list must be non-null when mediaType is 1.
				if (block.getImage_list().size() > 1) {
					holder.gv_image.setAdapter(new GridImageAdapter(mContext,
							block.getImage_list()));
					// Disabled and not clickable, so the grid itself does not react to taps.
					holder.gv_image.setEnabled(false);
					holder.gv_image.setClickable(false);
					holder.iv_image.setVisibility(View.GONE);
					holder.gv_image.setVisibility(View.VISIBLE);
					holder.rl_play.setVisibility(View.GONE);
				} else if (block.getImage_list().size() == 1) {
					Glide.with(MyApplication.getContext()).load(
							block.getImage_list().get(0).getImage()).into(holder.iv_image);
					holder.iv_image.setVisibility(View.VISIBLE);
					holder.gv_image.setVisibility(View.GONE);
					holder.rl_play.setVisibility(View.GONE);
				} else {
					holder.iv_image.setVisibility(View.GONE);
					holder.gv_image.setVisibility(View.GONE);
					holder.rl_play.setVisibility(View.GONE);
				}
			}
			
			// Voice clip: the player is hidden when the post has no voice path. mAudioView is
			// checked for null before use.
			if (TextUtils.isEmpty(block.getVoiceAuthentication())) {
				if (holder.mAudioView != null) {
					holder.mAudioView.setVisibility(View.GONE);
				}
			} else {
				if (holder.mAudioView != null) {
					holder.mAudioView.setVisibility(View.VISIBLE);
					AudioPlayerUtil timeUtil = new AudioPlayerUtil();
					// A stored length of 0 is replaced by measuring the clip. The value is treated
					// as milliseconds: 15300 shows as "15S" through integer division.
					long voiceSecond = block.getVoiceAuthenticationSecond();
					if (voiceSecond == 0
							&& !TextUtils.isEmpty(block.getVoiceAuthentication())) {
						voiceSecond = timeUtil.getPlayerTime(block
								.getVoiceAuthentication());
					}
					holder.mTimeTv.setText(String.valueOf(voiceSecond / 1000)
							+ "S");
					// The group position on the button's tag lets the click look up the current
					// post's clip when tapped.
					holder.mAudioPlayer.setTag(groupPosition);
					holder.mAudioPlayer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							playerClick(view, data.get((Integer) view.getTag())
									.getVoiceAuthentication());
						}
					});
				}
			}
			// Only the hide branch checks tv_address for null; the show branch uses it directly.
			if (TextUtils.isEmpty(block.getLocation())) {
				if (holder.tv_address != null) {
					holder.tv_address.setVisibility(View.GONE);
				}
			} else {
				holder.tv_address.setVisibility(View.VISIBLE);
				holder.tv_address.setText(block.getLocation());
			}
			holder.tv_name.setText(block.getNickname());
			holder.tv_time.setText(block.getCreatetime().trim());
			
			if ( TextUtils.isEmpty(block.getContent())) {
				holder.expandText.setVisibility(View.GONE);
			} else {
				holder.expandText.setVisibility(View.VISIBLE);
				holder.expandText.setText(block.getContent());
			}
			// Distance is hidden for an empty value or "-1"; otherwise "2.5" shows as "2.5km".
			if (TextUtils.isEmpty(block.getDist())
					|| "-1".equals(block.getDist())) {
				holder.tv_distance.setVisibility(View.GONE);
			} else {
				holder.tv_distance.setVisibility(View.VISIBLE);
				holder.tv_distance.setText(block.getDist() + "km");
			}

			holder.tv_huifu.setText(" " +block.getCommentnum());
			holder.tv_support.setText(" " +block.getPraisenum());
			holder.tv_name.setText(block.getNickname());
			holder.tv_huifu.setOnClickListener(new MyOnClickListener(groupPosition));
			holder.llSupport.setOnClickListener(new MyOnClickListener(groupPosition));
			holder.llReport.setOnClickListener(new MyOnClickListener(groupPosition));
			if(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID).equals(block.getUserId())){
				holder.tvDelete.setVisibility(View.VISIBLE);
				holder.tvDelete.setOnClickListener(new MyOnClickListener(groupPosition));
				holder.tv_huifu.setVisibility(View.GONE);
				holder.llSupport.setVisibility(View.GONE);
				holder.llReport.setVisibility(View.GONE);
			}else{
				holder.tvDelete.setVisibility(View.GONE);
				holder.tv_huifu.setVisibility(View.VISIBLE);
				holder.llSupport.setVisibility(View.VISIBLE);
				holder.llReport.setVisibility(View.VISIBLE);
			}

			
			// Only single-image posts show iv_image, so the first image is the whole set. It is
			// passed as a one-item list with type 2 and start index 0.
			holder.iv_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext, ViewPagerActivity.class);
					
					ArrayList<String> images = new ArrayList<>();
					images.add(data.get(groupPosition).getImage_list().get(0).getImage());
					intent.putExtra("images_array", images);
					intent.putExtra("type", 2);
					intent.putExtra("currIndex", 0);
					mContext.startActivity(intent);
					((BaseActivity) mContext).overridePendingTransition(
							R.anim.abc_fade_in, R.anim.abc_fade_out);
				}
			});
			// Avatar taps open the poster's page through gotoOtherIndex, reading the user id at
			// tap time.
			holder.iv_avatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					gotoOtherIndex(data.get(groupPosition).getUserId());
				}

			});
			Glide.with(MyApplication.getContext()).load(block.getFaceimage()).into(holder.iv_avatar);
			if (block.getPraise_list() != null
					&& block.getPraise_list().size() > 0) {
				setCommentAndPraise(holder.tvPraised, holder.ivSupport, groupPosition);
				holder.dianzanLayout.setVisibility(View.VISIBLE);
			}else{
				holder.dianzanLayout.setVisibility(View.GONE);
			}
			// Marks this row as a post with child position -1, as the other two layouts do.
			holder.textPosition.setTag(R.id.group_position, groupPosition);
			holder.textPosition.setTag(R.id.child_position, -1);
		}

		return convertView;
	}

	/**
	 * An empty path is ignored. Otherwise isPlayering decides whether this tap starts a clip or
	 * stops the one that is playing.
	 */
	private void playerClick(View view, String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		if (!isPlayering)
			startPlayer(view, path);
		else
			stopPlayer(view, path);
	}

	/**
	 * Looks for playerbtn inside the tapped view v, so v must contain that id. It swaps that
	 * view's background to the animation and starts it. The drawable is kept in a field so the
	 * stop paths can halt it.
	 */
	private void startAlimation(View v) {
		ImageView mPlayerbtn = (ImageView) v.findViewById(R.id.playerbtn);
		mPlayerbtn.setBackgroundResource(R.drawable.animation_laba_green);
		animationDrawable = (AnimationDrawable) mPlayerbtn.getBackground();
		animationDrawable.start();
	}

	/**
	 * Stops the current clip, then starts path if it differs from the last clip started. Example:
	 * while A plays, tapping B stops A and plays B, but tapping A again only stops it.
	 */
	public void stopPlayer(View view, String path) {
		stopPlayer();
		if (!TextUtils.isEmpty(mCurrentPath) && !path.equals(mCurrentPath)) {
			startPlayer(view, path);
		}
	}

	/**
	 * Both null checks let this run before any clip has started. The flag is cleared regardless.
	 */
	public void stopPlayer() {
		if (mPlayerUtil != null) {
			mPlayerUtil.stop();
		}
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
		isPlayering = false;
	}

	/**
	 * The animation starts before playback. mCurrentPath is recorded before start so later taps
	 * can compare paths. isPlayering becomes true only after start returns.
	 */
	public void startPlayer(View v, final String path) {
		startAlimation(v);
		if (mPlayerUtil == null)
			mPlayerUtil = new AudioPlayerUtil();
		mCurrentPath = path;
		mPlayerUtil.start(path, new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Stops the shared animation field, which by then belongs to whichever clip
				// started last.
				animationDrawable.stop();
				isPlayering = false;
			}
		});
		isPlayering = true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Every comment uses one layout, and only tvComment is filled.
		HolderComment holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lv_block_comment_item,
					null);
			holder = new HolderComment(convertView);
		} else
			holder = (HolderComment) convertView.getTag();
		getView(holder.tvComment, groupPosition, childPosition);
		return convertView;
	}

	/**
	 * Builds the comment text as the author, an optional reply word and target, " : ", then the
	 * content. For example, author A replying to B with "hi" gives "A 回复 B : hi". Names become
	 * blue clickable spans and the content becomes a grey clickable span.
	 */
	private void getView(final TextView tvComment, final int groupPosition,
			final int childPosition) {
		final Comment bean = data.get(groupPosition)
				.getComment_list().get(childPosition);
		// A comment counts as a reply when it has a non-empty target nickname.
		boolean isHuifuPerson = !TextUtils.isEmpty(bean.getToNickName()) ? true
				: false;
		tvComment.setTextSize(12);
		tvComment.setTextColor(0xff686868);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		String itemName = bean.getNickname();
		// With no author nickname, the name part and the " : " separator are both skipped, and
		// only the content is shown.
		if (!TextUtils.isEmpty(itemName)) {
			if (isHuifuPerson) {
				builder.append(setClickableSpan(itemName, bean));
				builder.append(" 回复 ");
				builder.append(setClickableSpan(bean.getToNickName(), bean));
			} else {
				builder.append(setClickableSpan(itemName, bean));
			}
			builder.append(" : ");
		}
		// getContent must be non-null, because SpannableString cannot wrap null.
		builder.append(setClickableSpanContent(bean.getContent(), groupPosition, childPosition));
		tvComment.setText(builder);
		// A transparent highlight stops a tapped span from showing the default selection colour.
		tvComment.setHighlightColor(mContext.getResources().getColor(
				android.R.color.transparent));
		// A movement method must be set for ClickableSpan onClick to fire; the two colours are
		// passed to CircleMovementMethod.
		tvComment.setMovementMethod(new CircleMovementMethod(0xffcccccc,
				0xffcccccc));
		// A tap on the text view reports both the group and the comment position through onReply.
		tvComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onCommentClickListener != null) {
					onCommentClickListener.onReply(groupPosition, childPosition);
				}
			}
		});
	}

	/**
	 * Makes the whole content one span that keeps the grey text colour with no underline. A tap
	 * reports only the group through onComment.
	 */
	private SpannableString setClickableSpanContent(String content, final int groupPosition, final int childPosition) {
		SpannableString spannableString = new SpannableString(content);
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				if (onCommentClickListener != null) {
					onCommentClickListener.onComment(groupPosition);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(0xff686868);
				ds.setUnderlineText(false);
			}
		};
		spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * Names are drawn blue without an underline. A tap shows a toast with the author's nickname
	 * and then opens a home page: toId when the tapped text equals the target nickname, otherwise
	 * the author's userId. Because the match is by text, when both nicknames are equal every name
	 * span opens the toId page.
	 */
	public SpannableString setClickableSpan(final String item, final Comment bean) {
		SpannableString spanableInfo = new SpannableString(item);
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Toast.makeText(mContext, bean.getNickname(), Toast.LENGTH_SHORT).show();
				if (item.equals(bean.getToNickName()))
					UserUtils.gotoHomePageActivity(mContext, String.valueOf(bean.getToId()));
				else
					UserUtils.gotoHomePageActivity(mContext, String.valueOf(bean.getUserId()));
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(0xff387dcc);
				ds.setUnderlineText(false);
			}
		};
		spanableInfo.setSpan(clickableSpan, 0, spanableInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getGroupTypeCount() {
		// Matches the five type constants, even though two of them share the card layout.
		return 5;
	}

	@Override
	public int getGroupType(int groupPosition) {
		// Post type is checked before the ad flag: type 3 is skill, 2 is topic and 4 is shop. Only
		// isAd 2 then gives an advert, and everything else is a plain post. Example: type 4 with
		// isAd 2 is a shop card.
		if(data.get(groupPosition).getType() == 3){
			return TYPE_SKILL;
		}else if(data.get(groupPosition).getType() == 2){
			return TYPE_TOPIC;
		}else if(data.get(groupPosition).getType() == 4){
			return TYPE_SHOP;
		}
		else if (data.get(groupPosition).getIsAd() == 1) {
			return TYPE_NOR;
		} else if (data.get(groupPosition).getIsAd() == 2) {
			return TYPE_ADV;
		} else {
			return TYPE_NOR;
		}
	}

	/**
	 * Plain post views. The constructor binds every id and stores the holder as the row's tag for
	 * reuse.
	 */
	class Holder {
		@Bind(R.id.iv_avatar) ImageView iv_avatar;
		@Bind(R.id.tv_name) TextView tv_name;
		@Bind(R.id.tv_time) TextView tv_time;
		@Bind(R.id.iv_image) ImageView iv_image;
		@Bind(R.id.expand) ExpandableTextView expandText;
		@Bind(R.id.gv_image) GridView gv_image;
		@Bind(R.id.tv_distance) TextView tv_distance;
		@Bind(R.id.tv_huifu) TextView tv_huifu;
		@Bind(R.id.tv_address) TextView tv_address;
		@Bind(R.id.tv_support) TextView tv_support;
		@Bind(R.id.rl_play) RelativeLayout rl_play;
		@Bind(R.id.iv_support) ImageView ivSupport;
		@Bind(R.id.iv_video_frame) ImageView iv_video_frame;
		@Bind(R.id.ll_support) LinearLayout llSupport;
		@Bind(R.id.ll_report) LinearLayout llReport;
		@Bind(R.id.item_blg_audio) LinearLayout mAudioView;
		@Bind(R.id.btn_audio_player) LinearLayout mAudioPlayer;
		@Bind(R.id.playerbtn) ImageView mPlayerbtn;
		@Bind(R.id.timeTv) TextView mTimeTv;
		@Bind(R.id.tag_cloud_view) TagCloudView tvPraised;
		@Bind(R.id.dianzanLayout) LinearLayout dianzanLayout;
		@Bind(R.id.position) TextView textPosition;
		@Bind(R.id.tv_delete) TextView tvDelete;

		Holder(View view) {
			ButterKnife.bind(this, view);
			view.setTag(this);
		}
	}

	/**
	 * Card views for skill, topic and shop posts. Every id must exist in lv_block_list_skill,
	 * because each binding is required.
	 */
	class HolderSkill{
		@Bind(R.id.iv_avatar) ImageView iv_avatar;
		@Bind(R.id.tv_name) TextView tv_name;
		@Bind(R.id.tv_time) TextView tv_time;
		@Bind(R.id.expand) ExpandableTextView expandText;
		@Bind(R.id.tv_distance) TextView tv_distance;
		@Bind(R.id.tv_huifu) TextView tv_huifu;
		@Bind(R.id.tv_address) TextView tv_address;
		@Bind(R.id.tv_support) TextView tv_support;
		@Bind(R.id.iv_support) ImageView ivSupport;
		@Bind(R.id.iv_image) ImageView ivImage;
		@Bind(R.id.tv_skill_content) TextView tvSkillContent;
		@Bind(R.id.tv_skill_title) TextView tvSkillTitle;
		@Bind(R.id.ll_support) LinearLayout llSupport;
		@Bind(R.id.ll_report) LinearLayout llReport;
		@Bind(R.id.ll_skill) LinearLayout llSkill;
		@Bind(R.id.tag_cloud_view) TagCloudView tvPraised;
		@Bind(R.id.item_blg_audio) LinearLayout mAudioView;
		@Bind(R.id.btn_audio_player)  LinearLayout mAudioPlayer;
		@Bind(R.id.playerbtn)  ImageView mPlayerbtn;
		@Bind(R.id.timeTv)  TextView mTimeTv;
		@Bind(R.id.dianzanLayout) LinearLayout dianzanLayout;
		@Bind(R.id.position) TextView textPosition;
		@Bind(R.id.tv_delete) TextView tvDelete;
		HolderSkill(View view) {
			ButterKnife.bind(this, view);
			view.setTag(this);
		}
	}

	/**
	 * Advert views; all six ids must exist in lv_block_list_adv.
	 */
	class HolderAdv {
		@Bind(R.id.iv_avatar) ImageView iv_avatar;
		@Bind(R.id.tv_name) TextView tv_name;
		@Bind(R.id.expand) ExpandableTextView expandText;
		@Bind(R.id.rl_play) RelativeLayout rl_play;
		@Bind(R.id.iv_video_frame) ImageView iv_video_frame;
		@Bind(R.id.position) TextView textPosition;

		HolderAdv(View view) {
			ButterKnife.bind(this, view);
			view.setTag(this);
		}
		
	}

	/**
	 * 评论的holder
	 */
	class HolderComment {
		@Bind(R.id.tv_username) TextView tvUsername;
		@Bind(R.id.tv_comment) TextView tvComment;
		@Bind(R.id.position) TextView textPosition;
		@Bind(R.id.tv_huifu) TextView tv_huifu;
		@Bind(R.id.tv_toName) TextView tv_toName;

		/**
		 * Binds the five ids and stores the holder as the row tag; getChildView reads it back from
		 * recycled rows.
		 */
		HolderComment(View view) {
			ButterKnife.bind(this, view);
			view.setTag(this);
		}
	}

	/**
	 * 评论与点赞的点击事件
	 */
	public interface OnCommentClickListener {
		/**
		 * onReport and onReply have empty defaults, so an implementer may leave them out. Every
		 * callback receives a group position.
		 */
		void onDelete(int groupPosition);

		default void onReport(int groupPosition) {}

		void onPraise(int groupPosition);

		default void onReply(int groupPosition, int childPosition) {}
		void onComment(int groupPosition);
	}

	/**
	 * Null until set. Every dispatch site checks for null, so taps do nothing until a listener is
	 * set.
	 */
	private OnCommentClickListener onCommentClickListener;

	public void setOnCommentClickListener(
			OnCommentClickListener onCommentClickListener) {
		this.onCommentClickListener = onCommentClickListener;
	}

	/**
	 * One instance per button fixes the group position at bind time. Each getGroupView creates new
	 * instances, so a recycled row gets the new position.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		private int groupPosition;

		public MyOnClickListener(int groupPosition) {
			this.groupPosition = groupPosition;
		}

		@Override
		public void onClick(View view) {
			// Dispatches by the tapped view's id; an id not listed does nothing.
			switch (view.getId()) {

			case R.id.tv_huifu:
				if (onCommentClickListener != null) {
					onCommentClickListener.onComment(groupPosition);
				}
				break;
			case R.id.ll_support:
				if (onCommentClickListener != null) {
					onCommentClickListener.onPraise(groupPosition);
				}
				break;
			case R.id.ll_report:
				if (onCommentClickListener != null) {
					onCommentClickListener.onReport(groupPosition);
				}
				break;
				case R.id.tv_delete:
					if (onCommentClickListener != null) {
						onCommentClickListener.onDelete(groupPosition);
					}
					break;
			}
		}

	}

	/**
	 * 设置点赞数据
	 * 
	 * @param tagView
	 * @param ivPraise
	 * @param groupPosition
	 */
	private void setCommentAndPraise(TagCloudView tagView,
			ImageView ivPraise, int groupPosition) {
		// Reads the shared block field, not data at groupPosition, for the heart icon and names.
		if(block.getIspraise()==1){
			ivPraise.setImageResource(R.drawable.icon_love_find_p);
		}else {
			ivPraise.setImageResource(R.drawable.icon_love_find_n);
		}
		if (block.getPraise_list() == null) {
			return;
		}
		ArrayList<String> praiseList = new ArrayList<String>();
		int praiseSize = block.getPraise_list().size();
		for (int j = 0; j < praiseSize; j++) {
			Praise praise = block.getPraise_list().get(j);
			// Adds a comma to every name except the last, so A, B, C become "A,", "B,", "C".
			if (j < block.getPraise_list().size() - 1) {
				praiseList.add(praise.getNickname() + ",");
			} else {
				praiseList.add(praise.getNickname());
			}
		}
		if (praiseSize != 0) {
			tagView.setVisibility(View.VISIBLE);
			tagView.setTags(praiseList);
			// The group position is stored on the tag and read at tap time, so the tag index maps
			// to that post's praise entry.
			tagView.setTag(groupPosition);
			tagView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
				@Override
				public void onTagClick(final int position) {
					gotoOtherIndex(data.get((Integer) tagView.getTag()).getPraise_list().get(position).getUserId());
				}
			});
		} else {
			tagView.setVisibility(View.GONE);
		}
	}
	/**
	 * Wraps the user id in a new ShopBean as claimUserId and opens ShopCenterActivity with it
	 * under the extra "shopBean". Avatars, praise names and shop cards all lead here.
	 */
	private void gotoOtherIndex(String byId){
		Intent intent = new Intent(mContext, ShopCenterActivity.class);
		ShopBean shopBean = new ShopBean();
		shopBean.setClaimUserId(byId);
		intent.putExtra("shopBean", shopBean);
		mContext.startActivity(intent);
	}

}
