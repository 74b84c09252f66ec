/*
 * Dialog that shows a grid of five share targets and sends prepared content to the chosen one
 * through ShareSDK. A caller first fills the content with one of the initShareData overloads,
 * which build a web-page Platform.ShareParams held in sp. A grid tap then maps its position to a
 * platform in share, and initPlatform adds platform-specific fields, registers a completion
 * listener and starts the share. initShareData must come before any tap, since sp stays null until
 * then. The setters return this so calls can be chained.
 */
package com.jalribex.freetime.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenmedex.network.entity.ShareModel;
import com.fenmedex.network.response.epitome.DoveInfo;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.WindowUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.share.ShareItemGridAdapter;
import com.jalribex.freetime.utils.UserUtils;

import java.util.HashMap;

/**
 * 分享对话框
 */
public class ShareCenterWindow extends Dialog {

    private Context context;
    private String title;
    private String text;
    private String url;
    private String imageUrl;
    private Platform.ShareParams sp;
    private TextView tvTitle;
    private OnSharedCallback onSharedCallback;
    private DoveInfo doveInfo;

    /**
     * images and name are parallel arrays whose order must match the index mapping in share: 0
     * WeChat friends, 1 Moments, 2 QQ, 3 QZone, 4 Weibo.
     */
    private int[] images = {R.drawable.share_wx_nor, R.drawable.share_pyq_nor,
            R.drawable.share_qq_nor, R.drawable.share_kj_nor, R.drawable.share_xl_nor};
    private String[] name = {"微信好友", "朋友圈",
            "QQ好友", "QQ空间", "新浪微博"};

    public ShareCenterWindow(Context context) {
        super(context, R.style.CustomTransDialog);
        this.context = context;

        View contentView = LayoutInflater.from(this.context).inflate(R.layout.layout_share_center_window, null);

        tvTitle = contentView.findViewById(R.id.tv_title);

        GridView gridView = contentView.findViewById(R.id.gv_share_item);
        ShareItemGridAdapter adapter = new ShareItemGridAdapter(this.context, images,
                name, 1);
        gridView.setAdapter(adapter);
        contentView.findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(contentView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width is 90 percent of the screen width, for example 972 px on a 1080 px screen; the
        // height follows the content.
        lp.width = (int) (WindowUtil.getWindowWidth(context) * .9); // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        gridView.setOnItemClickListener(new ShareItemClickListener());
        // Touches outside do not close the dialog; within this class it closes from the close
        // button or after a completed share.
        setCanceledOnTouchOutside(false);
    }

    public ShareCenterWindow initShareData(String title, String text, String url, String imageUrl) {
        this.title = title;
        this.text = text;
        // initPlatform later reads the url field as the title link for QQ and QZone.
        this.url = url;
        this.imageUrl = imageUrl;
        ShareModel sm = new ShareModel();
        sm.setImageUrl(imageUrl);
        sm.setText(text);
        sm.setTitle(title);
        sm.setUrl(url);
        initShareParams(sm);
        return this;
    }

    //根据DoveInfo加载分享数据
    public ShareCenterWindow initShareData(DoveInfo doveInfo) {
        this.doveInfo = doveInfo;
        ShareModel sm = new ShareModel();
        sm.setImageUrl(doveInfo.getMediaUrl());
        sm.setText(doveInfo.getContent());
        sm.setTitle(doveInfo.getNickname());
        // The current user's id is appended to the share URL as a userInfoId parameter joined with
        // '&'.
        sm.setUrl(doveInfo.getShareUrl() + "&userInfoId=" + UserUtils.getUserId());
        initShareParams(sm);
        return this;
    }

    public ShareCenterWindow setWindowTitle(int resid) {
        // A resource id of 0 leaves the title from the layout unchanged.
        if (resid == 0) {
            return this;
        }
        tvTitle.setText(resid);
        return this;
    }

    private class ShareItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            share(i);
        }
    }

    /**
     * Positions outside 0 to 4 do nothing.
     */
    private void share(int i) {
        if (i == 0) {
            initPlatform(Wechat.NAME);
        } else if (i == 1) {
            initPlatform(WechatMoments.NAME);
        } else if (i == 2) {
            initPlatform(QQ.NAME);
        } else if (i == 3) {
            initPlatform(QZone.NAME);
        } else if (i == 4) {
            initPlatform(SinaWeibo.NAME);
        }
    }

    private void initShareParams(ShareModel sm) {
        // A null model leaves sp as it was.
        if (sm != null) {
            sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(sm.getTitle());  //分享标题
            sp.setText(sm.getText());   //分享文本
            sp.setImageUrl(sm.getImageUrl());
            sp.setUrl(sm.getUrl());   //网友点进链接后，可以看到分享的详情
        }
    }

    private void initPlatform(String name) {
        Platform plat = ShareSDK.getPlatform(name);
        // QZone gets a title link, site name and site URL, and QQ gets only a title link; the
        // other platforms use the base params. These setters change the shared sp, so the values
        // stay on it for later shares from the same dialog.
        if (name.equals(QZone.NAME)) {
            sp.setTitleUrl(url); // 标题的超链接
            sp.setSite(context.getResources().getString(R.string.app_name));
            sp.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.jalribex.freetime");
        } else if (name.equals(SinaWeibo.NAME)) {
        } else if (name.equals(Wechat.NAME)) {
        } else if (name.equals(WechatMoments.NAME)) {
        } else if (name.equals(QQ.NAME)) {
            sp.setTitleUrl(url); // 标题的超链接
        }
        // A new listener is set on the platform for each tap; it captures name to pick the success
        // toast.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The dialog closes before the toast and the caller's callback run.
                dismiss();
                if (name.equals(QZone.NAME)) {
                    PromptUtil.showToast(context, "成功分享到QQ空间");
                } else if (name.equals(SinaWeibo.NAME)) {
                    PromptUtil.showToast(context, "成功分享到微博");
                } else if (name.equals(Wechat.NAME)) {
                    PromptUtil.showToast(context, "成功分享到微信好友");
                } else if (name.equals(WechatMoments.NAME)) {
                    PromptUtil.showToast(context, "成功分享到朋友圈");
                } else if (name.equals(QQ.NAME)) {
                    PromptUtil.showToast(context, "成功分享到QQ好友");
                }
                if (onSharedCallback != null)
                    onSharedCallback.onShared();
            }

            // Errors and cancellations are ignored: the dialog stays open and no callback fires.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        plat.share(sp);
    }

    public ShareCenterWindow setOnSharedCallback(OnSharedCallback onSharedCallback) {
        this.onSharedCallback = onSharedCallback;
        return this;
    }

    public interface OnSharedCallback {
        void onShared();
    }
}
