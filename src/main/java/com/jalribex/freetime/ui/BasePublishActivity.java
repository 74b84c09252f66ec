/*
 * Base screen for publishing a voice recording: it records up to 60 seconds of audio, plays it
 * back, uploads the file and sends the uploaded object key to the server. initView must run first,
 * because it creates the AudioRecordManager, finds the views and sets up the two frame animations
 * that record, player and save rely on. isRecording and isPlayering are shared by the one-second
 * timer, the playback callback and onDestroy. mCurrentAudioFile holds either the latest recording
 * path or the URL passed to initAudio. A tap outside a focused EditText also hides the soft
 * keyboard.
 */
package com.jalribex.freetime.ui;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenmedex.network.request.AudioUrlCommitRequest;
import com.fenmedex.network.response.BaseResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.AudioPlayerUtil;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PermissionCheckUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.UploadTask;
import com.fenmedex.widget.dialog.DialogClickListener;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.utils.AudioRecordManager;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class BasePublishActivity extends BaseActivity {

    /**
     * mAudioUrl keeps the URL passed to initAudio; mAudioCommitUrl keeps the object key last sent
     * by commitAudioUrl.
     */
    public String mAudioUrl,mAudioCommitUrl;
    public AudioPlayerUtil mPlayerUtil;
    public ImageView mRecordBtn,mPlayerBtn;
    public TextView mTimeTv;
    public boolean isRecording=false,isPlayering=false;
    /**
     * record checks whether this is empty to decide between recording right away and first warning
     * that the existing audio will be overwritten.
     */
    public String mCurrentAudioFile="";
    public AnimationDrawable animationDrawable1,animationDrawable2;//录音、播放动画
    public AudioRecordManager manager;
    public UploadTask uploadVedioTask;

    /**
     * Counts whole seconds of the current recording; the timer stops recording once it reaches 60,
     * and stopRecord resets it to 0.
     */
    public int mTimes=0;
    public Timer timer = null;
    public TimerTask task = null;
    /**
     * Remembers the last focused EditText seen by isShouldHideInput, so its focus can be cleared
     * once the keyboard is hidden.
     */
    EditText editText = null;

    @Override
    public void widgetClick(View v) {

    }

    /**
     * 点击空白位置 隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check runs only on ACTION_DOWN, and that event then goes through the normal
        // Activity dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if(isShouldHideInput(getCurrentFocus(), ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    CommonUtils.hide(this);
                    if (editText != null) {
                        editText.clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 当前焦点是输入框且点击位置在输入框之外时返回true
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // The focused EditText is saved here even when the method returns false, so it is the
            // field cleared later.
            editText = (EditText) v;
            // Bounds are strict. For a field at left 100, top 200 and size 300 by 80, a touch at
            // (150, 250) is inside and returns false, while (150, 280) is on the bottom edge and
            // returns true.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initWidget() {
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called, so Back only shows the warning; the screen closes only
        // when the dialog reports position 1.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            showFinishWarning();
        }
        return false;
    }

    public void showFinishWarning(){
        PromptUtil.showDialog(this, "你确认要放弃此次编辑吗？", new DialogClickListener() {
            @Override
            public void onClick(int postion) {
                // Any choice other than position 1 leaves the screen open and keeps the edit.
                if(postion==1){
                    finish();
                }
            }
        });
    }

    public void initView(){
        // This activity is the click listener for the record layout, the save button and the play
        // button.
        findViewById(R.id.startRecordLayout).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_audio_player).setOnClickListener(this);
        mRecordBtn= (ImageView) findViewById(R.id.recordBtn);
        mPlayerBtn= (ImageView) findViewById(R.id.playerbtn);
        mTimeTv= (TextView) findViewById(R.id.timeTv);
        manager=new AudioRecordManager(this);
        // Must come after mRecordBtn and mPlayerBtn are assigned, because it sets their
        // backgrounds and reads them back.
        setXml2FrameAnim1();
    }


    /**
     * Does nothing if the current layout has no introductTv view.
     */
    public void setIntroduct(int resId){
        TextView title= (TextView) findViewById(R.id.introductTv);
        if(title!=null) {
            title.setText(getResources().getString(resId));
        }
    }

    /**
     * Needs mTimeTv, so it must be called after initView. A null or empty URL leaves all state
     * unchanged. Otherwise the URL becomes the current audio, and its length is shown in whole
     * seconds: 15800 ms shows as 15S.
     */
    public void initAudio(String audioUrl){
        mAudioUrl=audioUrl;
        if(!TextUtils.isEmpty(mAudioUrl)) {
            mCurrentAudioFile = mAudioUrl;
            mPlayerUtil = new AudioPlayerUtil();
            long playerTime = mPlayerUtil.getPlayerTime(mCurrentAudioFile);
            mTimeTv.setText(String.valueOf(playerTime/1000)+"S");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(isRecording){
            stopRecord();
        }
        if(isPlayering){
            stopPlayer();
        }
    }

    public void record(){
        // The listener is set again on every call. onUpdate writes to mTimeTv, as the one-second
        // timer in startRecord also does. onStop replaces the current file only when a non-empty
        // path arrives, so an empty result keeps the previous audio.
        manager.setOnAudioStatusUpdateListener(new AudioRecordManager.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
                mTimeTv.setText(""+time/1000);
            }

            @Override
            public void onStop(String filePath) {
                if(!TextUtils.isEmpty(filePath)) {
                    mCurrentAudioFile = filePath;
                }
            }
        });
        // Acts as a toggle: while recording it stops; with no current audio it starts; otherwise
        // it asks first. That includes audio loaded by initAudio.
        if(!isRecording){
            if(TextUtils.isEmpty(mCurrentAudioFile)) {
                startRecord();
            }
            else {
                final MyAlertDialog dialog = new MyAlertDialog(this);
                dialog.setMessage("已录制，重录将覆盖原有录音！", 16, 0, Gravity.CENTER);
                dialog.setCancelButtonText("取消");
                dialog.setConfirmButtonText("重录");
                dialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If permissions are missing, startRecord only requests them, and
                        // isRecording stays false.
                        startRecord();
                        if(isPlayering){
                            stopPlayer();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
        else {
            stopRecord();
        }
    }

    public void save(){
        if(isRecording){
            stopRecord();
            // The upload starts 200 ms after stopping, so saveAudio reads mCurrentAudioFile after
            // that delay rather than straight away.
            mTimeTv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveAudio();
                }
            },200);
        }
        else{
            saveAudio();
        }
    }

    public void player(){
        if(!isPlayering){
            if(animationDrawable2!=null) {
                animationDrawable2.start();
            }
            if(mPlayerUtil==null){
                mPlayerUtil=new AudioPlayerUtil();
            }
            // The completion callback clears isPlayering only while the play animation is running;
            // stopPlayer clears it unconditionally.
            mPlayerUtil.start(mCurrentAudioFile, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if(animationDrawable2!=null){
                        if(animationDrawable2.isRunning()){
                            animationDrawable2.stop();
                            isPlayering=false;
                        }
                    }
                }
            });
            // Set right after playback is requested, so a second call to player goes to
            // stopPlayer.
            isPlayering=true;
        }
        else {
            stopPlayer();
        }
    }

    public void stopPlayer(){
        if(animationDrawable2!=null) {
            animationDrawable2.stop();
        }
        if(mPlayerUtil!=null){
            mPlayerUtil.stop();
        }
        isPlayering=false;
    }

    public void saveAudio(){
        // The upload task is created on first use and reused for later saves.
        if(uploadVedioTask==null){
            uploadVedioTask=new UploadTask(this);
        }
        File file=new File(mCurrentAudioFile);
        // Only an existing local file is uploaded; a remote URL from initAudio takes the else
        // branch.
        if(file.exists()) {
            uploadVedioTask.UploadAudio(mCurrentAudioFile, new UploadTask.OnUploadCallBack() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    LogUtil.e("语音上传成功地址:"+putObjectRequest.getObjectKey());
                    commitAudioUrl(putObjectRequest.getObjectKey());
                }

                @Override
                public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                    // The failure callback posts to the UI thread before closing the dialog and
                    // showing the toast.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PromptUtil.closeProgressDialog();
                            Toast.makeText(BasePublishActivity.this,"语音上传失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
        else{
            Toast.makeText(this,"请先录音",Toast.LENGTH_SHORT).show();
            PromptUtil.closeProgressDialog();
        }
    }

    public void commitAudioUrl(String url){
        mAudioCommitUrl=url;
        AudioUrlCommitRequest request=new AudioUrlCommitRequest(this);
        // The stored member id must be a decimal integer, or parseInt throws before any request is
        // sent.
        request.setUser_id(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
        request.setVoiceAuthentication(url);
        // The request is posted through RequestManager, and both outcomes move back to the UI
        // thread to close the progress dialog.
        RequestManager.builder().setResponse(BaseResponse.class).setRequestListener(new RequestInterface<BaseResponse>() {
            @Override
            public void onReceivedData(final BaseResponse baseResponse) {
                // The progress dialog is closed on any response; a failed one also shows a toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.closeProgressDialog();
                        if(baseResponse==null||!baseResponse.succeeded()){
                            Toast.makeText(BasePublishActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.closeProgressDialog();
                        Toast.makeText(BasePublishActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).requestByPost(request);
    }

    public void stopRecord(){
        // Assumes timer and task were set by a successful startRecord. Every caller first checks
        // isRecording, which startRecord sets together with them.
        manager.stopRecord(true);

        timer.cancel();
        timer = null;
        task.cancel();
        task = null;
        mTimes=0;
        isRecording=false;
        if(animationDrawable1!=null) {
            if(animationDrawable1.isRunning()) {
                animationDrawable1.stop();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void startRecord(){
        // Without permission nothing is recorded on this call. onRequestPermissionsResult only
        // calls super, so the user must tap record again after granting.
        if(!PermissionCheckUtil.checkPermissions(this, AudioRecordManager.mPermissions)){
            PermissionCheckUtil.requestPermissions(this,AudioRecordManager.mPermissions);
        }
        else{
            manager.startRecord();
            // The task runs on the Timer thread and posts each tick to the UI thread. The
            // isRecording check makes any tick queued after stopRecord do nothing.
            task = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(isRecording) {
                                mTimes += 1;
                                mTimeTv.setText(mTimes + "s");
                                if (mTimes >= 60) {
                                    stopRecord();
                                }
                            }
                        }
                    });
                }
            };
            timer = new Timer();
            // The first tick has no delay, so the display reads 1s at once. The 60th tick, about
            // 59 seconds in, stops the recording.
            timer.schedule(task,0,1000);
            isRecording=true;
            if(animationDrawable1!=null) {
                if(!animationDrawable1.isRunning()) {
                    animationDrawable1.start();
                }
            }
        }
    }

    public void setXml2FrameAnim1() {
        // Both drawables must be animation lists, because the backgrounds are cast to
        // AnimationDrawable so record and playback can start and stop them.
        mRecordBtn.setBackgroundResource(R.drawable.animation_record);
        animationDrawable1 = (AnimationDrawable) mRecordBtn.getBackground();
        mPlayerBtn.setBackgroundResource(R.drawable.animation_player);
        animationDrawable2 = (AnimationDrawable) mPlayerBtn.getBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
