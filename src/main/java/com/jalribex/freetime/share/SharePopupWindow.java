/*
 * Shows a bottom-anchored dialog with a grid of share targets and sends a link, title, text and
 * image to the tapped target through ShareSDK, or copies the link. The constructor picks six or
 * seven parallel icon and label entries from the model's type, showShareWindow lays out the grid
 * and wires ShareItemClickListener, and a tap builds the shared Platform.ShareParams sp with
 * initShareParams before share dispatches on an index. sp is the state all the per-platform
 * methods read, so it must be built before any of them runs. A tap on the friend-circle entry
 * without a login opens showLoginDialog instead.
 */
package com.jalribex.freetime.share;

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

import com.fenmedex.network.entity.ShareModel;
import com.fenmedex.network.response.epitome.DoveInfo;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.CopyUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;

import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 分享页面
 */
public class SharePopupWindow<T> extends Dialog implements View.OnTouchListener {
    MaterialDialog mMaterialDialog;
    private Context context;
    /**
     * Parallel to name: entry i's icon and label describe the same target, and
     * ShareItemGridAdapter reads both by grid position.
     */
    private int[] images; // 图标
    private String[] name; //名字
    /**
     * Null until initShareParams runs with a non-null model; qq and qzone add a title URL to it
     * and every share call reads it.
     */
    private Platform.ShareParams sp;
    /**
     * Only its type is read, in the constructor, to decide whether the friend-circle entry is
     * offered.
     */
    private T model;
    private String url;
    private String text;
    private String imageUrl;
    private String title = "";


    public SharePopupWindow(Context context, T model,
                            String title, String text,
                            String url, String imageUrl) {
        super(context, R.style.CustomTransDialog);
        this.context = context;
        this.model = model;
        this.url = url;
        this.text = text;
        // An empty or null imageUrl falls back to a fixed logo image so the share still has a
        // picture.
        if (TextUtils.isEmpty(imageUrl)) {
            this.imageUrl = "http://cdn.example/picture/main/logo.png";
        } else {
            this.imageUrl = imageUrl;
        }
        this.title = title;
        // A null model or a DoveInfo gets six targets; any other model gets seven, with the
        // friend-circle entry first, which shifts every later target one slot right.
        if (model == null || model instanceof DoveInfo) {
            images = new int[]{
                    R.drawable.share_wx_nor,
                    R.drawable.share_pyq_nor,
                    R.drawable.share_qq_nor,
                    R.drawable.share_kj_nor,
                    R.drawable.share_xl_nor,
                    R.drawable.share_icon_copy
            };
            name = new String[]{
                    "微信好友",
                    "朋友圈",
                    "QQ好友",
                    "QQ空间",
                    "新浪微博",
                    "复制链接"
            };
        } else {
            images = new int[]{
                    R.drawable.share_block_nor,
                    R.drawable.share_wx_nor,
                    R.drawable.share_pyq_nor,
                    R.drawable.share_qq_nor,
                    R.drawable.share_kj_nor,
                    R.drawable.share_xl_nor,
                    R.drawable.share_icon_copy
            };
            name = new String[]{
                    "好友圈",
                    "微信好友",
                    "朋友圈",
                    "QQ好友",
                    "QQ空间",
                    "新浪微博",
                    "复制链接"
            };
        }
    }


    /**
     * Only builds and configures the dialog; it does not call show(), so a caller has to show it
     * afterwards.
     */
    public void showShareWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_share_find, null);
        GridView gv_share = (GridView)view.findViewById(R.id.gv_share_item);
        gv_share.setAdapter(new ShareItemGridAdapter(context, images, name,1));
        Button shareBtnDismiss = (Button) view.findViewById(R.id.btn_dismiss);
        shareBtnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        Window dialogWindow = getWindow();
        // Full width, wrap-content height and bottom gravity make the window a bottom sheet that
        // slides in with the up-down animation.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_up_down_animation);
        // Touches on the root view dismiss the dialog through onTouch.
        view.setOnTouchListener(this);
        gv_share.setOnItemClickListener(new ShareItemClickListener(this));

    }

    public void showLoginDialog() {
        mMaterialDialog = new MaterialDialog(context).setTitle("提示").setMessage("要先注册或登录才能进行操作哦")
                .setPositiveButton("登录/注册", new View.OnClickListener() {
                    // 打开登录页面
                    @Override
                    public void onClick(View v) {
                        // The login screen is reached by an implicit intent on this action string,
                        // so some activity must declare it in an intent filter or startActivity
                        // throws.
                        Intent mIntent = new Intent("com.jalribex.freetime.ui.LoginActivity");
                        context.startActivity(mIntent);
                        mMaterialDialog.dismiss();
                    }
                }).setNegativeButton("再逛逛", new View.OnClickListener() {
                    // 关闭对话框
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        // 显示对话框
        mMaterialDialog.show();
    }

    private class ShareItemClickListener implements AdapterView.OnItemClickListener {

        private Dialog pop;

        public ShareItemClickListener(Dialog pop) {
            this.pop = pop;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The label, not the position, identifies the friend-circle entry, so the check holds
            // in both the six- and seven-entry lists; only that entry needs a login.
            if(name[position].equals("好友圈")  && !CommonUtils.isLogin() ){
                showLoginDialog();
            }else{
                // A fresh ShareModel carries the dialog's fields into initShareParams, so sp
                // reflects the constructor's values, including the fallback image URL.
                ShareModel model = new ShareModel();
                model.setImageUrl(imageUrl);
                model.setText(text);
                model.setTitle(title);
                model.setUrl(url);
                initShareParams(model);
                pop.dismiss();
                // With seven entries every position above 0 moves down one to the six-entry
                // indexes that share understands: tapping position 6, the copy entry, gives index
                // 5.
                share(name.length > 6 && position > 0 ? position - 1 : position);
            }

        }

    }

    /**
     * Indexes 0 to 4 go to the dedicated platform methods and 5 copies url to the clipboard with a
     * toast; all except 5 need sp to be built first.
     */
    private void share(int index) {
        if (index == 0) {
            wechat();
        } else if (index == 1) {
            wechatMoments();
        } else if (index == 2) {
            qq();
        } else if (index == 3) {
            qzone();
        } else if (index == 4) {
            sina();
        } else if (index == 5) {
            CopyUtils.copy(url, context);
            PromptUtil.showToast(context, "链接已复制");
        } else {
            // Any other index is shared with sp through the platform name returned by getPlatform.
            ShareSDK.getPlatform(getPlatform(index)).share(sp);
        }
    }

    public void initShareParams(ShareModel model) {
        // A null model leaves sp as it was, which is null if no earlier call built it.
        if (model != null) {
            sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(model.getTitle());  // 标题
            sp.setText(model.getText());   //描述
            sp.setImageUrl(model.getImageUrl());//网络图片url
            sp.setUrl(model.getUrl());   //链接
        }

    }

    /**
     * Maps indexes 0 to 4 to ShareSDK platform names in the same order as share's branches; other
     * indexes yield an empty string.
     */
    private String getPlatform(int index) {
        String platform = "";
        switch (index) {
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
            default:
                break;
        }
        return platform;
    }

    /**
     * Returning false leaves the touch unconsumed after dismissing, so it still goes on to the
     * view's normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.isShowing()) {
            this.dismiss();
        }
        return false;
    }

    /**
     * Adds QZone-specific fields to the shared sp before sharing: url as the title link and the
     * app name and its store page as the site; only success shows a toast.
     */
    private void qzone() {
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        sp.setTitleUrl(url); // 标题的超链接
        sp.setSite(context.getResources().getString(R.string.app_name));
        sp.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.jalribex.freetime");
        qzone.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {

            }

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> result) {
                PromptUtil.showToast(context, "成功分享到QQ空间");
            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        }); // 设置分享事件回调
        qzone.share(sp);
    }

    /**
     * Shares sp as built to Sina Weibo; a completed share shows a toast and errors and cancels are
     * ignored.
     */
    private void sina() {
        Platform sinaWeb = ShareSDK.getPlatform(SinaWeibo.NAME);
        sinaWeb.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {

            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                PromptUtil.showToast(context, "分享到新浪微博成功");
            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        }); // 设置分享事件回调
        sinaWeb.share(sp);
    }

    /**
     * Shares sp as built to WeChat Moments, logging the action code and exception on error and
     * showing a toast on success.
     */
    private void wechatMoments() {
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                LogUtil.i("错误码：" + action + "," + throwable);
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                PromptUtil.showToast(context, "成功分享到朋友圈");
            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        }); // 设置分享事件回调
        wechatMoments.share(sp);
    }

    /**
     * Shares sp as built to a WeChat contact; errors and cancels are logged and success shows
     * nothing.
     */
    private void wechat() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                LogUtil.i("错误码：" + action + "," + throwable);
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {

            }

            @Override
            public void onCancel(Platform platform, int action) {
                LogUtil.i("onCancel" + action);
            }
        }); // 设置分享事件回调
        wechat.share(sp);
    }

    /**
     * Sets url as the title link on sp, as qzone also does, then shares to QQ with callbacks that
     * ignore every result.
     */
    private void qq() {
        sp.setTitleUrl(this.url); // 标题的超链接
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {

            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        }); // 设置分享事件回调
        qq.share(sp);
    }

}
