/*
 * Shows a bottom-anchored dialog with a grid of share targets and sends the given title, text,
 * link and image to the target the user taps. The constructor picks the grid's icon and label
 * arrays, and showShareWindow inflates the layout and wires up the grid. A tap builds the shared
 * ShareParams, dismisses the dialog and routes the position through share. With a non-null model
 * the grid gains an extra first entry that opens ShareActivity with details taken from the model.
 * The other entries map to WeChat, WeChat Moments, QQ, QZone and Sina Weibo through ShareSDK, or
 * to copying the link.
 */
package com.jalribex.freetime.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.ShareItemGridAdapter;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.entity.Chuzu;
import com.jalribex.freetime.entity.Daili;
import com.jalribex.freetime.entity.Found;
import com.jalribex.freetime.entity.ShareModel;
import com.jalribex.freetime.entity.SkillDetail;
import com.jalribex.freetime.ui.ShareActivity;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.CopyUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;

import java.util.HashMap;

public class SharePopupWindow<T> extends Dialog implements View.OnTouchListener {

	private Context context;
	/**
	 * Rebuilt by initShareParams on every item tap; the platform methods below read and extend it,
	 * so it must be set before share runs.
	 */
	private Platform.ShareParams sp;
	private String title = "";
	private String text;
	private String url;
	private T model;
	private int[] images;
	private String[] name;
	private String imageUrl;

	public SharePopupWindow(Context cx, T model, String title, String text,
			String url, String faceimage) {
		super(cx, R.style.CustomTransDialog);
		this.context = cx;
		this.model = model;
		this.url = url;
		this.text = text;
		// When the saved FACEIMAGE preference is empty, a fixed logo URL is used and the faceimage
		// argument is ignored; otherwise the argument is used, not the preference.
		if (TextUtils.isEmpty(CommonUtils
				.getStringFromSP(SharedPreferenceConstant.FACEIMAGE)))
			this.imageUrl = "http://cdn.example/picture/main/logo.png";
		else
			this.imageUrl = faceimage;
		this.title = title;
		// The icon and label arrays are parallel, and their order must match share's mapping.
		// Without a model, index 0 is WeChat and index 5 is copy link; with a model, every entry
		// shifts down by one behind the extra first item.
		if (model == null) {
			images = new int[] { R.drawable.wx_nor, R.drawable.pyq_nor,
					R.drawable.qq_nor, R.drawable.kj_nor, R.drawable.xl_nor,
					R.drawable.icon_copy };
			name = new String[] { "微信好友", "朋友圈", "QQ好友", "QQ空间", "新浪微博", "复制链接" };
		} else {
			images = new int[] { R.drawable.block_nor, R.drawable.wx_nor,
					R.drawable.pyq_nor, R.drawable.qq_nor, R.drawable.kj_nor,
					R.drawable.xl_nor, R.drawable.icon_copy };
			name = new String[] { "部落格", "微信好友", "朋友圈", "QQ好友", "QQ空间",
					"新浪微博", "复制链接" };
		}
	}

	/**
	 * Inflates and wires a new content view on each call. The window spans the full width, wraps
	 * its height, sits at the bottom and uses the dialog_up_down_animation style.
	 */
	public void showShareWindow() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.pop_share_find, null);
		GridView gridView = (GridView) view.findViewById(R.id.gv_share_item);
		ShareItemGridAdapter mAdapter = new ShareItemGridAdapter(context,
				images, name, 1);
		gridView.setAdapter(mAdapter);
		Button btn_dismiss = (Button) view.findViewById(R.id.btn_dismiss);
		btn_dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_up_down_animation);
		// Touches that reach the root view go to onTouch, which dismisses the dialog.
		view.setOnTouchListener(this);
		gridView.setOnItemClickListener(new ShareItemClickListener(this));
	}

	/**
	 * Holds the dialog that is dismissed when an item is tapped.
	 */
	private class ShareItemClickListener implements AdapterView.OnItemClickListener {
		private Dialog pop;

		public ShareItemClickListener(Dialog pop) {
			this.pop = pop;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ShareModel model = new ShareModel();
			model.setImageUrl(imageUrl);
			model.setText(text);
			model.setTitle(title);
			model.setUrl(url);
			// The params are built before share runs, so the platform calls find sp filled with
			// this tap's title, text, image and link.
			initShareParams(model);
			pop.dismiss();
			share(position);
		}
	}

	private void share(int position) {
		// With a model, position 0 opens ShareActivity and returns, and any other position drops
		// by one. A tap on grid item 3 therefore becomes 2 and goes to QQ.
		if (model != null) {
			if (position == 0) {
				Intent intent = new Intent(getContext(), ShareActivity.class);
				String id = "";
				String content = "";
				String title = "";
				String url = "";
				// Daili, Chuzu and SkillDetail supply the id, content and title from their skill
				// detail, and their first image, if any, as the url. Found supplies its own fields
				// and adds flag 1. Any other model sends empty strings.
				if (model instanceof Daili) {
					id = ((Daili) model).getSkillDetail().getID();
					content = ((Daili) model).getSkillDetail().getContent();
					title = ((Daili) model).getSkillDetail().getTitle();
					// A missing or empty image list leaves url empty.
					if (((Daili) model).getImages() != null && !((Daili) model).getImages().isEmpty())
						url = ((Daili) model).getImages().get(0).getImage();
				} else if (model instanceof Chuzu) {
					id = ((Chuzu) model).getSkillDetail().getID();
					content = ((Chuzu) model).getSkillDetail().getContent();
					title = ((Chuzu) model).getSkillDetail().getTitle();
					if (((Chuzu) model).getImages() != null && !((Chuzu) model).getImages().isEmpty())
						url = ((Chuzu) model).getImages().get(0).getImage();
				} else if (model instanceof SkillDetail) {
					id = ((SkillDetail) model).getSkillDetail().getID();
					content = ((SkillDetail) model).getSkillDetail()
							.getContent();
					title = ((SkillDetail) model).getSkillDetail().getTitle();
					if (((SkillDetail) model).getImages() != null && !((SkillDetail) model).getImages().isEmpty())
						url = ((SkillDetail) model).getImages().get(0).getImage();
				} else if (model instanceof Found) {
					id = ((Found) model).getHomeId();
					content = ((Found) model).getContent();
					title = ((Found) model).getTitle();
					url = ((Found) model).getIcon();
					intent.putExtra("flag", 1);
				}
				intent.putExtra("content", content);
				intent.putExtra("title", title);
				intent.putExtra("url", url);
				intent.putExtra("id", id);
				context.startActivity(intent);
				return;
			} else
				position = position - 1;
		}
		if (position == 0) {
			wechat();
		} else if (position == 1) {
			wechatMoments();
		} else if (position == 2) {
			qq();
		} else if (position == 3) {
			qzone();
		} else if (position == 4) {
			sina();
		} else if (position == 5) {
			// Copies the link passed to the constructor, not anything taken from the model.
			CopyUtils.copy(url, context);
			PromptUtil.showToast(context, "链接已复制");
		} else {
			Platform plat = ShareSDK.getPlatform(getPlatform(position));
			plat.share(sp);
		}
	}

	public void initShareParams(ShareModel shareModel) {
		// A null model leaves sp as it was.
		if (shareModel != null) {
			sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(shareModel.getTitle());
			sp.setText(shareModel.getText());
			sp.setImageUrl(shareModel.getImageUrl());
			sp.setUrl(shareModel.getUrl());
		}
	}

	/**
	 * Maps positions 0 to 4 to ShareSDK platform names in the same order as the grid; any other
	 * position yields an empty string.
	 */
	private String getPlatform(int position) {
		String platform = "";
		switch (position) {
		case 0:
			platform = "Wechat";
			break;
		case 1:
			platform = "WechatMoments";
			break;
		case 2:
			platform = "QQ";
			break;
		case 3:
			platform = "QZone";
			break;
		case 4:
			platform = "SinaWeibo";
			break;
		}
		return platform;
	}

	private void qzone() {
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		// QZone also gets a title link, plus the app's name and store page as site fields, all
		// added to the shared sp.
		sp.setTitleUrl(url);
		sp.setSite(context.getResources().getString(R.string.app_name));
		sp.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.jalribex.freetime");
		// Only a completed share shows a toast; errors and cancels are ignored here.
		qzone.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}

			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				PromptUtil.showToast(context, "成功分享到QQ空间");
			}

			public void onCancel(Platform arg0, int arg1) {
			}
		});
		qzone.share(sp);
	}

	private void sina() {
		Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		sina.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}

			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				PromptUtil.showToast(context, "分享到新浪微博成功");
			}

			public void onCancel(Platform arg0, int arg1) {
			}
		});
		sina.share(sp);
	}

	private void wechatMoments() {
		Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
		// Errors are logged with their code; a completed share shows a toast.
		wechatMoments.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				LogUtil.i("错误码：" + arg1 + "," + arg2);
			}

			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				PromptUtil.showToast(context, "成功分享到朋友圈");
			}

			public void onCancel(Platform arg0, int arg1) {
			}
		});
		wechatMoments.share(sp);
	}

	private void wechat() {
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				LogUtil.i("错误码：" + arg1 + "," + arg2);
			}

			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				PromptUtil.showToast(context, "成功分享给微信好友");
			}

			public void onCancel(Platform arg0, int arg1) {
				// A cancel is only logged.
				LogUtil.i("onCancel" + arg1);
			}
		});
		wechat.share(sp);
	}

	private void qq() {
		// Sets the title link on sp, which QQ then shares along with the other fields.
		sp.setTitleUrl(url);
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}

			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				PromptUtil.showToast(context, "成功分享给QQ好友");
			}

			public void onCancel(Platform arg0, int arg1) {
			}
		});
		qq.share(sp);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch dismisses the visible dialog; returning false leaves the event unconsumed.
		if (this != null && this.isShowing())
			this.dismiss();
		return false;
	}

}
