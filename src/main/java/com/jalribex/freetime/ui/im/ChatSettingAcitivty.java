/*
 * Settings screen for one chat conversation, received as the "chatBean" intent extra. It loads and
 * toggles the two check boxes through static helpers, clears the chat history after a confirm
 * dialog, opens the other user's home page, and files a report with text and at most one picked
 * image. Both the on-screen back button and the hardware back key go through back(), which returns
 * the isClear flag. isClearMsgSuccess is written by the clear callback and read by back(), and
 * callbackDialog is kept across report attempts until one succeeds.
 */
package com.jalribex.freetime.ui.im;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import cn.jiguang.imui.response.ConversationBean;

import com.fenmedex.network.request.message.ClearMsgRequest;
import com.fenmedex.network.request.message.DoveGroupReportRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.response.BaseResponse;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.widget.dialog.DialogClickListener;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.utils.RequestUtil;
import com.jalribex.freetime.utils.UserUtils;
import com.jalribex.freetime.view.dialog.CallbackDialog;

public class ChatSettingAcitivty extends BaseActivity {
    private CheckBox cb_darao, cb_black, cb_check_mine, cb_check_his;
    private RelativeLayout clearMsgLayout;
    /**
     * Becomes true only after a successful clear in this session; back() returns it as "isClear".
     */
    boolean isClearMsgSuccess = false;
    /**
     * Read from the intent before any other use. getCheckState, the requests and the home-page
     * button all take ids from it, so the extra must be present.
     */
    private ConversationBean mChatBean;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_chatsetting);
        setTitle("消息设置");
        findViewById(R.id.btn_back).setOnClickListener(this);
        mChatBean = (ConversationBean) getIntent().getSerializableExtra("chatBean");
        cb_darao = (CheckBox) findViewById(R.id.cb_darao);
        cb_darao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        cb_black = (CheckBox) findViewById(R.id.cb_black);
        clearMsgLayout = (RelativeLayout) findViewById(R.id.clearMsgLayout);
        clearMsgLayout.setOnClickListener(this);
        cb_check_mine = (CheckBox) findViewById(R.id.cb_check_mine);
        cb_check_his = (CheckBox) findViewById(R.id.cb_check_his);
        cb_check_mine.setOnClickListener(this);
        cb_check_his.setOnClickListener(this);
        findViewById(R.id.gotoHomeBtn).setOnClickListener(this);
        findViewById(R.id.reportBtn).setOnClickListener(this);


        // Runs after both check boxes are found, because the helper receives them to set their
        // state.
        getCheckState();

    }

    /**
     * @param type 1是查看我的，2是查看他的
     */
    private void setCheckBlock(int type) {
        // The fully qualified name is needed because the helper class has the same simple name as
        // this class.
        com.jalribex.freetime.ui.ChatSettingAcitivty.setCheckBlock(this,
                String.valueOf(mChatBean.getChatUserInfoId()), type, cb_check_mine, cb_check_his);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through back() so the result is set before finishing. Any other key is passed
        // on to super.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                back();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Always sets RESULT_OK; the caller tells success from failure by the "isClear" extra.
     */
    private void back() {
        Intent intent = new Intent();
        intent.putExtra("isClear", isClearMsgSuccess);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                back();
                break;
            case R.id.clearMsgLayout:
                PromptUtil.showDialog(this, "确定要清空与当前用户的聊天记录吗？", new DialogClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Only choice 1 starts the clear request; any other choice just closes the
                        // prompt.
                        if (which == 1) {
                            clearMsgRequest();
                        }
                    }
                });
                break;
            case R.id.cb_check_mine:


                setCheckBlock(1);
                break;
            case R.id.cb_check_his:
                setCheckBlock(2);
                break;
            case R.id.gotoHomeBtn:
                UserUtils.gotoHomePageActivity(this, String.valueOf(mChatBean.getChatUserInfoId()));
                break;
            case R.id.reportBtn:
                reportVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Created lazily and reused between openings. It is set to null after a successful report, so
     * the next report starts with a fresh dialog.
     */
    CallbackDialog callbackDialog;

    private void reportVideo() {
        if (callbackDialog == null) {
            callbackDialog = new CallbackDialog(this, 1);
            callbackDialog.setListener(new CallbackDialog.CallbackListener() {
                @Override
                public void onCommit(String content, String imageList) {
                    reportRequest(content, imageList);
                }
            });
            callbackDialog.setOnImageAddClickListener(new CallbackDialog.OnImageAddClickListener() {
                @Override
                public void onImageAddClick() {
                    // Pictures are quality-compressed to at most 720 pixels and at most one is
                    // picked. The result comes back through takeSuccess.
                    CompressConfig config = new CompressConfig.Builder().enableQualityCompress(true).setMaxPixel(720).create();
                    getTakePhoto().onEnableCompress(config, true).onPickMultiple(1);
                }
            });
        }
        callbackDialog.show();
    }

    /**
     * Only reached after a pick started from the dialog, so callbackDialog is already set here.
     */
    @Override
    public void takeSuccess(TResult result) {
        TImage image = result.getImage();
        callbackDialog.setSelectedImage(image.getPath());
    }

    private void reportRequest(String content, String imageList) {
        DoveGroupReportRequest req = new DoveGroupReportRequest();
        req.content = content;
        req.imageList = imageList;
        req.sourceId = mChatBean.getChatUserInfoId();
        req.userInfoId = UserUtils.getUserId();
        req.sourceType = 1;
        RequestUtil.request(this, req, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean response) {
                // Success is the string code "200". The dialog is dismissed and dropped only then,
                // and the progress dialog is closed on every path.
                if (response.procRespCode.equals("200")) {
                    PromptUtil.showToastCenter(ChatSettingAcitivty.this, "举报成功");
                    callbackDialog.dismiss();
                    callbackDialog = null;
                    PromptUtil.closeProgressDialog();
                } else {
                    PromptUtil.showToastCenter(ChatSettingAcitivty.this, "举报失败");
                    PromptUtil.closeProgressDialog();
                }
            }

            @Override
            public void onErrorData(ErrorResponse msg) {
                PromptUtil.showToastCenter(ChatSettingAcitivty.this, "举报失败");
                PromptUtil.closeProgressDialog();
            }
        });
    }

    void clearMsgRequest() {
        ClearMsgRequest request = new ClearMsgRequest(this);
        request.chatId = mChatBean.getChatId();
        request.userInfoId = UserUtils.getUserId();
        RequestManager.builder()
                .setResponse(BaseResponse.class)
                .setRequestListener(new RequestInterface<BaseResponse>() {
                    @Override
                    public void onReceivedData(final BaseResponse bean) {
                        // The toast and the flag update run on the UI thread, the same thread that
                        // back() later reads the flag on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null response counts as a failure, just like an unsuccessful
                                // one.
                                if (bean != null && bean.succeeded()) {
                                    PromptUtil.showToastCenter(ChatSettingAcitivty.this, "清空聊天记录成功");
                                    isClearMsgSuccess = true;
                                } else {
                                    PromptUtil.showToastCenter(ChatSettingAcitivty.this, "清空聊天记录失败");
                                }
                            }
                        });
                    }

                    @Override
                    public void onErrorData(ErrorResponse errorResponse) {

                        PromptUtil.showToastCenter(ChatSettingAcitivty.this, "清空聊天记录失败");


                    }
                })
                .requestByPost(request);
    }

    private void AddBlack(int funcType) {
    }

    /**
     * Fills both check boxes from the helper, keyed on the other user's id from mChatBean.
     */
    private void getCheckState() {
        com.jalribex.freetime.ui.ChatSettingAcitivty.getCheckState(this,
                String.valueOf(mChatBean.getChatUserInfoId()), cb_check_mine, cb_check_his);
    }


}
