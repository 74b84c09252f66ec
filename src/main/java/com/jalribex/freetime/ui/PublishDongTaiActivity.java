/*
 * Lets the user compose and publish a post made of text plus either up to nine images or one
 * video, with an optional voice clip, a location and a visibility flag. Chosen media arrive
 * through takeSuccess or onActivityResult and fill either the images list or the video fields.
 * Publishing uploads media first: images through UploadImage, or a video through UploadVideo2OSS
 * (cover, then video). Each success ends in PublishSkill, which POSTs the form built by getParam
 * with Volley. The voice clip is recorded with a one-second Timer and uploaded when recording
 * stops, so its object key is ready before publishing.
 */
package com.jalribex.freetime.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.AudioPlayerUtil;
import com.fenmedex.utils.util.BitmapUtil;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.ImageUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PermissionCheckUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.UploadTask;
import com.fenmedex.widget.dialog.DialogClickListener;
import com.fenmedex.widget.dialog.MyDialog;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.ChooseImageThreeGridViewAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.media.VideoUtils;
import com.jalribex.freetime.utils.AudioRecordManager;
import com.jalribex.freetime.utils.IntentUtils;
import com.jalribex.freetime.utils.UiOps;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishDongTaiActivity extends BaseActivity {

    /**
     * Values for imageType, set before a picker opens so that takeSuccess knows whether the result
     * holds several images or one video.
     */
    private static final int VIDEO = 1;

    private static final int IMAGE = 0;

    private GridView gv_take_poto;

    /**
     * Local paths of chosen images, shared with the grid adapter. Its size sets where the add tile
     * is, how many more images may be picked, and whether publishing uploads images.
     */
    private ArrayList<String> images = new ArrayList<String>();

    private ChooseImageThreeGridViewAdapter mAdapter;

    private EditText et_content;

    private int imageType;

    /**
     * Local path of the attached video, played by PlayActivity and uploaded on publish.
     */
    private String VedioUrlLocal;

    /**
     * Directory where the video cover PNG is written and read back for the preview.
     */
    private String VedioUrlLocalDir;

    private ImageView iv_del_vedio, iv_vedio;

    private RelativeLayout rl_vedio;

    /**
     * True while a video is attached; the publish button checks it only when there are no images.
     */
    private boolean hasVedio;

    /**
     * File the camera result is read from by request code 1; the handler appends its path to
     * images.
     */
    private File tempFile;

    private final int CAMERA_SUCCESS = 11;

    private final int CAMERA_ERROR = 10;

    private String fileName;

    /**
     * Object keys returned by the image upload, joined into foundimage by getParam.
     */
    private List<String> mImagesUploaded;

    /**
     * Runs on the main looper because the camera image is rotated on a worker thread, and the list
     * and adapter may only change on the UI thread. CAMERA_ERROR messages are ignored.
     */
    private Handler mhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CAMERA_SUCCESS) {
                images.add(tempFile.getAbsolutePath());
                mAdapter.setList(images);
            }
        }
    };

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_publish_dongtai);
        credentialProvider = new OSSPlainTextAKSKCredentialProvider(URL.accessId, URL.accesskey);
        oss = new OSSClient(this, URL.endpoint, credentialProvider);
        setTitle("发布好友圈");
        setRightText("规范");
        getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.gotoWebActivity(PublishDongTaiActivity.this, MyApplication.getInstance().getProtocol().getApplyProtocol(), false);
            }
        });

        findViewById(R.id.imageRB).setOnClickListener(this);
        findViewById(R.id.btn_publish).setOnClickListener(this);
        iv_vedio = (ImageView) findViewById(R.id.iv_vedio);
        noShowStatus = (TextView) findViewById(R.id.noShowStatus);
        locationStatus = (TextView) findViewById(R.id.locationStatus);
        iv_vedio.setOnClickListener(this);
        rl_vedio = (RelativeLayout) findViewById(R.id.rl_vedio);
        iv_del_vedio = (ImageView) findViewById(R.id.iv_del_vedio);
        findViewById(R.id.noApperLayout).setOnClickListener(this);
        findViewById(R.id.locationLayout).setOnClickListener(this);
        iv_del_vedio.setOnClickListener(this);
        gv_take_poto = (GridView) findViewById(R.id.gv_take_poto);
        et_content = (EditText) findViewById(R.id.et_content);
        // The limit of 9 matches the picker request in the btn_choose case, which asks for 9 minus
        // the images already held.
        mAdapter = new ChooseImageThreeGridViewAdapter(this, images, gv_take_poto, 9, true);
        gv_take_poto.setAdapter(mAdapter);
        gv_take_poto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to images.size() lies past the last image, so it is treated as
                // the add tile and opens the source chooser; any other position opens the viewer
                // at that index with the whole list.
                if (images.size() == position) {
                    createAvatorDialog();
                } else {
                    Intent intent = new Intent(PublishDongTaiActivity.this, ViewPagerActivity.class);
                    intent.putExtra("images_array", images);
                    intent.putExtra("type", 1);
                    intent.putExtra("currIndex", position);
                    startActivity(intent);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }

            }
        });

        findViewById(R.id.startRecordLayout).setOnClickListener(this);
        findViewById(R.id.btn_audio_player).setOnClickListener(this);
        mRecordBtn = (ImageView) findViewById(R.id.recordBtn);
        mPlayerBtn = (ImageView) findViewById(R.id.playerbtn);
        mTimeTv = (TextView) findViewById(R.id.timeTv);
        // Created once and reused for every recording, so the status listener set in the
        // startRecordLayout case replaces the previous one.
        manager = new AudioRecordManager(this);
        setXml2FrameAnim1();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PromptUtil.closeProgressDialog();
        if (isRecording) {
            stopRecord(false);
        }
        if (isPlayering) {
            stopPlayer();
        }
        isBalck = 1;
        mPublishAddress = "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isBalck == 1) {
            noShowStatus.setText("未启用");
        } else if (isBalck == 2) {
            noShowStatus.setText("已启用");
        }
        saveAddress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            PromptUtil.showDialog(this, "你确定要取消发布吗？", new DialogClickListener() {
                @Override
                public void onClick(int which) {
                    if (which == 1) {
                        finish();
                    }
                }
            });
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_audio_player:            //录音播放
                // Playback needs either a local recording or an uploaded key, but it always plays
                // mCurrentAudioFile. A second tap while playing stops playback instead of starting
                // it.
                if (!TextUtils.isEmpty(mAudioUrl) || !TextUtils.isEmpty(mCurrentAudioFile)) {     //预览或者网络音频

                    if (!isPlayering) {
                        if (animationDrawable2 != null) animationDrawable2.start();
                        if (mPlayerUtil == null) mPlayerUtil = new AudioPlayerUtil();
                        // On completion the animation is stopped and isPlayering cleared, so the
                        // next tap starts playback again.
                        mPlayerUtil.start(mCurrentAudioFile, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (animationDrawable2 != null && animationDrawable2.isRunning()) {
                                    animationDrawable2.stop();
                                    isPlayering = false;
                                }
                            }
                        });
                        isPlayering = true;
                    } else {
                        stopPlayer();
                    }


                }
                break;
            case R.id.imageRB:
                PromptUtil.showDialog(this, "你确定要取消发布吗？", new DialogClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (which == 1) {
                            finish();
                        }
                    }
                });
                break;
            case R.id.btn_cancle_1:
                dialog.dismiss();
                break;
            case R.id.btn_choose:
                imageType = IMAGE;
                // Requests only enough images to keep the total at nine; for example, with 4
                // already chosen the picker allows 5 more.
                getTakePhoto().onPickMultiple(9 - images.size());
                dialog.dismiss();
                break;

            case R.id.btn_publish:
                // Images take precedence over a video, although choosing a video clears images, so
                // only one applies. A post without media needs text or a local recording and is
                // sent as mediaType "1" with no media key.
                if (CommonUtils.isLogin()) {
                    if (images.size() > 0) {
                        UploadImage();
                    } else if (hasVedio) {
                        UploadVideo2OSS(VedioUrlLocal);
                    } else if (TextUtils.isEmpty(et_content.getText().toString()) && TextUtils.isEmpty(mCurrentAudioFile)) {
                        PromptUtil.showToast(this, "说点什么吧~");
                    } else {
                        PromptUtil.createDialog(this).show();
                        PublishSkill("1", "", "");
                    }
                } else {
                    startActivity(new Intent(PublishDongTaiActivity.this, LoginActivity.class));
                }
                break;
            case R.id.btn_vedio_local:
                getTakePhoto().onPickVideo();
                imageType = VIDEO;
                dialog.dismiss();
                break;
            // Only hides the preview and clears hasVedio; the path fields stay set, but hasVedio
            // alone gates the video upload.
            case R.id.iv_del_vedio:
                rl_vedio.setVisibility(View.GONE);
                hasVedio = false;
                gv_take_poto.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_vedio:
                Intent intent = new Intent(this, PlayActivity.class);
                intent.putExtra("path", VedioUrlLocal);
                startActivity(intent);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                break;
            case R.id.locationLayout:
                // Request code 8 is handled in onActivityResult, which stores the returned
                // address.
                startActivityForResult(new Intent(this, LocationActivity.class), 8);
                break;
            case R.id.noApperLayout:
                Intent intent2 = new Intent(this, FansActivity.class);
                intent2.putExtra("flag", true);
                intent2.putExtra("isHideBuLuoGe", true);
                intent2.putExtra("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                startActivity(intent2);
                break;
            case R.id.startRecordLayout:


                // The listener is set again on every tap. onStop keeps the recorder's file path
                // only when it is non-empty, so a failed stop keeps the previous recording.
                manager.setOnAudioStatusUpdateListener(new AudioRecordManager.OnAudioStatusUpdateListener() {
                    @Override
                    public void onUpdate(double db, long time) {
                        // Converts milliseconds to whole seconds, e.g. 3500 becomes "3". The timer
                        // tick in startRecord also writes this view.
                        mTimeTv.setText(time / 1000 + "");
                    }

                    @Override
                    public void onStop(String filePath) {
                        if (!TextUtils.isEmpty(filePath))
                            mCurrentAudioFile = filePath;
                    }
                });
                // A tap toggles recording. If a recording already exists, the user must confirm
                // before it is overwritten, and any playback is then stopped.
                if (!isRecording) {
                    if (TextUtils.isEmpty(mCurrentAudioFile)) {
                        startRecord();
                    } else {
                        final MyAlertDialog dialog = new MyAlertDialog(this);
                        dialog.setMessage("已录制，重录将覆盖原有录音！", 16, 0, Gravity.CENTER);
                        dialog.setCancelButtonText("取消");
                        dialog.setConfirmButtonText("重录");
                        dialog.setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startRecord();
                                if (isPlayering) {
                                    stopPlayer();
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }


                } else {
                    stopRecord(true);
                }

                break;
        }
    }

    /**
     * Safe to call when nothing was created: each part is null-checked, and the flag is always
     * cleared.
     */
    private void stopPlayer() {
        if (animationDrawable2 != null) animationDrawable2.stop();
        if (mPlayerUtil != null) mPlayerUtil.stop();
        isPlayering = false;
    }

    /**
     * Frame animations for the record and play buttons, taken from their backgrounds in
     * setXml2FrameAnim1.
     */
    AnimationDrawable animationDrawable1, animationDrawable2;

    /**
     * 上传录音
     */
    private void saveAudio() {
        // The upload task is created once and reused for later recordings. Both outcomes close the
        // progress dialog.
        if (uploadAudioTask == null) {
            uploadAudioTask = new UploadTask(PublishDongTaiActivity.this);
        }
        uploadAudioTask.UploadAudio(mCurrentAudioFile, new UploadTask.OnUploadCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // mAudioUrl stores the object key, not a full URL, and is sent as
                // voiceAuthentication. On failure it is cleared.
                String OSSUrl = request.getObjectKey();
                LogUtil.e("语音上传成功地址:" + request.getObjectKey());
                mAudioUrl = OSSUrl;
                PromptUtil.closeProgressDialog();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                mAudioUrl = "";
                PromptUtil.closeProgressDialog();
                PromptUtil.showToastCenter(PublishDongTaiActivity.this, "语音上传失败，请重新录制！");
            }
        });
    }

    private UploadTask uploadAudioTask;

    /**
     * Created for each recording in startRecord and cancelled and nulled in stopRecord, so
     * stopRecord may only run while recording. That is why onDestroy checks isRecording first.
     */
    Timer timer;

    TimerTask task;

    AudioRecordManager manager;

    AudioPlayerUtil mPlayerUtil;

    boolean isRecording = false;

    boolean isPlayering = false;

    /**
     * The recorder is always stopped with true; the save flag decides only whether the clip is
     * uploaded. onDestroy passes false so nothing is uploaded on exit.
     */
    private void stopRecord(boolean save) {
        manager.stopRecord(true);
        timer.cancel();
        timer = null;
        task.cancel();
        task = null;
        isRecording = false;
        if (animationDrawable1 != null && animationDrawable1.isRunning()) animationDrawable1.stop();
        if (save)//true 保存录音
            saveAudio();
    }


    ImageView mRecordBtn;

    ImageView mPlayerBtn;

    /**
     * Seconds counted by the record timer, reset on each new recording and sent as
     * voiceAuthenticationSecond.
     */
    int mTimes;

    TextView mTimeTv;

    /**
     * Object key of the uploaded video cover. It is set before the video upload starts and sent as
     * homeImage and foundimage.
     */
    String thumbImg = "";

    private void startRecord() {
        // Without permission it only requests it, so the user must tap again after granting. The
        // timer starts with no delay; its runnable is posted to the UI thread, which is still
        // running this method, so isRecording is already true when the first tick shows "1s". The
        // 60th tick, about 59 seconds in, stops the recording and uploads it.
        if (!PermissionCheckUtil.checkPermissions(this, AudioRecordManager.mPermissions)) {
            PermissionCheckUtil.requestPermissions(this, AudioRecordManager.mPermissions);
        } else {
            manager.startRecord();
            mTimes = 0;
            task = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isRecording) {
                                mTimes++;

                                mTimeTv.setText(mTimes + "s");
                                if (mTimes >= 60) {   //最大时长控制
                                    stopRecord(true);
                                }
                            }

                        }
                    });
                }
            };
            timer = new Timer();
            timer.schedule(task, 0, 1000);
            isRecording = true;
            if (animationDrawable1 != null && !animationDrawable1.isRunning())
                animationDrawable1.start();
        }
    }

    private void setXml2FrameAnim1() {
        // The casts assume both drawables are frame animations; the record animation runs during
        // recording and the play animation during playback.
        mRecordBtn.setBackgroundResource(R.drawable.animation_record);
        animationDrawable1 = (AnimationDrawable) mRecordBtn.getBackground();
        mPlayerBtn.setBackgroundResource(R.drawable.animation_player);
        animationDrawable2 = (AnimationDrawable) mPlayerBtn.getBackground();
    }


    /**
     * 上传视频
     */
    private void UploadVideo2OSS(final String localDir) {
        // Chains two uploads: the cover bitmap first, then the video. On success it calls
        // PublishSkill with mediaType "2", the video key and the cover key. A missing thumbnail
        // stops before any upload, and either failure shows only a toast.
        final UploadTask uploadTask = new UploadTask(this);
        Bitmap bitmap = VideoUtils.getVideoThumbnail(localDir);
        if (bitmap == null) {
            PromptUtil.showToastCenter(this, "视频上传失败");
            return;
        }
        uploadTask.UploadBitmap(bitmap, new UploadTask.OnUploadListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                thumbImg = request.getObjectKey();
                uploadTask.UploadVideo(localDir, new UploadTask.OnUploadListener() {
                    @Override
                    public void onProgress(float progressPercentage) {

                    }

                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        PublishSkill("2", request.getObjectKey(), thumbImg);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        PromptUtil.showToastCenter(PublishDongTaiActivity.this, "上传视频失败，请重试！");
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                PromptUtil.showToastCenter(PublishDongTaiActivity.this, "上传视频失败，请重试！");
            }

            @Override
            public void onProgress(float progressPercentage) {

            }
        });
    }

    public void createAvatorDialog() {

        // The dialog object is reused, but a new content view is inflated on each call; its
        // buttons report to widgetClick.
        if (dialog == null) {
            dialog = new MyDialog(this);
        }
        View vv = getLayoutInflater().inflate(R.layout.popwindow_publish, null, false);
        dialog.addContentView(vv)
                .setDialogGravity(Gravity.BOTTOM)
                .setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setDialogAnimationStyle(R.style.popupAnimation).show();
        vv.findViewById(R.id.btn_vedio).setOnClickListener(this);
        vv.findViewById(R.id.btn_vedio_local).setOnClickListener(this);
        vv.findViewById(R.id.btn_choose).setOnClickListener(this);
        vv.findViewById(R.id.btn_cancle_1).setOnClickListener(this);
    }

    private MyDialog dialog;

    private Bundle imageBundle;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:

                // Rotation runs off the UI thread; the handler receives the outcome and updates
                // the list only on success.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (tempFile != null && tempFile.exists()) {
                            if (ImageUtils.rotateImage(tempFile)) {
                                mhandler.sendEmptyMessage(CAMERA_SUCCESS);
                            } else {
                                mhandler.sendEmptyMessage(CAMERA_ERROR);
                            }
                        } else {
                            mhandler.sendEmptyMessage(CAMERA_ERROR);
                        }
                    }
                }).start();

                break;
            case 2:

                break;
            case 5:
                if (data != null) {
                    Uri mUri = data.getData();
                    String[] mediaData = {MediaStore.Audio.AudioColumns.DATA};
                    // Reads the file path from the DATA column of the returned item and appends it
                    // to images.
                    Cursor cursor = managedQuery(mUri, mediaData, null, null, null);
                    int index1 = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(index1);
                    images.add(path);
                    mAdapter.setList(images);
                }
                break;
            case 6:
                // Replaces images with the list under key "image" in bundle "b", then refreshes
                // the adapter.
                imageBundle = data.getBundleExtra("b");
                images = imageBundle.getStringArrayList("image");
                mAdapter.notifyDataSetChanged();
                break;
            case 8:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("address"))) {
                        mPublishAddress = data.getStringExtra("address");
                        // The "不显示地址" choice is stored as an empty address, so the post is sent
                        // with no location.
                        if (mPublishAddress.equals("不显示地址")) {
                            mPublishAddress = "";
                        }
                        locationStatus.setText(mPublishAddress);
                    }
                }
                break;
        }

        //返回视频后显示封面
        if (resultCode == 300) {
            VedioUrlLocal = data.getStringExtra("vedioDir");
            VedioUrlLocalDir = data.getStringExtra("vedioPath");
            VedioUrlLocalDir = VedioUrlLocalDir.substring(0, VedioUrlLocalDir.length() - 4);
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(VedioUrlLocal);
            Bitmap bitmap = media.getFrameAtTime(0);
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                bitmap = CommonUtils.getVideoThumbnail(VedioUrlLocal, 480, 480, MediaStore.Video.Thumbnails.MINI_KIND);
            }
            hasVedio = true;
            images.clear();
            mAdapter.notifyDataSetChanged();
            gv_take_poto.setVisibility(View.GONE);
            // A millisecond timestamp names the cover PNG, which is written to the directory and
            // decoded again for the preview.
            fileName = "" + new Date().getTime();
            BitmapUtil.saveBmpToSd(this, bitmap, fileName, VedioUrlLocalDir);
            Bitmap bitmap1 = BitmapFactory.decodeFile(VedioUrlLocalDir + "/" + fileName + ".png");
            iv_vedio.setImageBitmap(bitmap1);
            rl_vedio.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Static, so it outlives this instance. onResume shows it through saveAddress, getParam sends
     * it as location, and onDestroy clears it.
     */
    public static String mPublishAddress = "";

    /**
     * Static visibility flag sent as isBalck. It starts at 1 and is reset to 1 in onDestroy;
     * onResume maps 1 and 2 to labels.
     */
    public static int isBalck = 1;

    private TextView noShowStatus, locationStatus;

    /**
     * 保存地址
     */
    public void saveAddress() {
        // Updates the label only for a non-empty address. The "不显示地址" value is turned into an
        // empty string, which blanks the label.
        if (!TextUtils.isEmpty(mPublishAddress)) {
            if (mPublishAddress.equals("不显示地址")) {
                mPublishAddress = "";
            }
            locationStatus.setText(mPublishAddress);
        }
    }

    /**
     * Built in initWidget from URL's id and key.
     */
    OSSCredentialProvider credentialProvider;

    OSS oss;

    private void UploadImage() {
        // The progress dialog shown here stays open until PublishSkill's response or an upload
        // failure closes it. A null or empty key list from a successful upload posts nothing.
        UploadTask task = new UploadTask(this);
        PromptUtil.createDialog(this).show();
        task.UploadImages(images, new UploadTask.OnUploadImagesCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> imageUrl) {
                if (imageUrl != null && imageUrl.size() > 0) {
                    mImagesUploaded = imageUrl;
                    PublishSkill("1", "", "");
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToastCenter(PublishDongTaiActivity.this, "图片上传失败，可重试。");
            }
        });

    }

    /**
     * mediaType is "1" for image or text posts and "2" for video. The screen closes only on a
     * status of 200. Any other reply closes the progress dialog and shows a failure toast.
     */
    private void PublishSkill(final String mediaType, final String mediaUrl, final String videoImage) {
        // Form fields come from getParams, so getParam runs when Volley builds the body and sends
        // the values the fields hold at that moment.
        StringRequest request = new StringRequest(Request.Method.POST,
                URL.FOUND, new Response.Listener<String>() {
            private JSONObject obj;

            public void onResponse(String arg0) {
                LogUtil.i(arg0.toString());
                PromptUtil.closeProgressDialog();
                try {
                    // If the reply is not JSON, obj stays null and the failure toast is shown.
                    obj = new JSONObject(arg0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (obj != null && obj.optInt("status") == 200) {
                    PromptUtil.showToast(PublishDongTaiActivity.this, "发表成功");
                    PublishDongTaiActivity.this.setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    PromptUtil.showToast(PublishDongTaiActivity.this, "发表失败，请重试");
                }

            }
        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        PromptUtil.showToast(PublishDongTaiActivity.this.getApplicationContext(), R.string.Network_error);
                        PromptUtil.closeProgressDialog();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                return getParam(mediaType, mediaUrl, videoImage);
            }

        };
        MyApplication.getmQueue().add(request);

    }

    private Map<String, String> getParam(String mediaType, String mediaUrl, String videoImage) {
        // cityId uses CITYCODE_TOPIC when it is set and otherwise CITYCODE.
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE_TOPIC))) {
            map.put("cityId", CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE));
        } else {
            map.put("cityId", CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE_TOPIC));
        }
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("lat", CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
        map.put("lng", CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
        map.put("content", et_content.getText().toString().trim());
        map.put("mediaType", mediaType);
        map.put("mediaUrl", mediaUrl);
        map.put("version", "V2");
        map.put("location", mPublishAddress);
        map.put("isBalck", String.valueOf(isBalck));
        map.put("voiceAuthentication", mAudioUrl);      //语音
        // Sent even without a recording, in which case it holds the count from the last recording
        // or 0.
        map.put("voiceAuthenticationSecond", String.valueOf(mTimes));
        map.put("homeImage", videoImage);
        // The upload keys are joined by stripping the brackets from the list's toString, e.g. [a,
        // b] becomes "a, b" with comma-space separators. A video post uses its cover key, and a
        // post without media sends an empty string.
        if (images.size() > 0) {
            String str = mImagesUploaded.toString();
            map.put("foundimage", str.substring(1, str.length() - 1));
        } else if (!TextUtils.isEmpty(videoImage)) {
            map.put("foundimage", videoImage);
        } else {
            map.put("foundimage", "");
        }
        map.put("act", "item_add");
        return map;
    }

    private String mAudioUrl = "";

    private void setGvLayout() {
        // Rows are the image count divided by 3, rounded up; the height is dip2px((rows − 1) × 10
        // + 100) × rows. For example, 4 images give 2 rows and dip2px(110) × 2 pixels.
        int position = images.size();
        int c;
        if (position % 3 > 0) {
            c = position / 3 + 1;
        } else {
            c = position / 3;
        }
        int GridViewHeight = UiOps.dip2px(this, (c - 1) * 10 + 100) * c;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, GridViewHeight);
        gv_take_poto.setLayoutParams(params);
    }

    /**
     * Local path set by the recorder's onStop; a non-empty value means a recording exists and
     * enables playback and text-free posting.
     */
    String mCurrentAudioFile = "";

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (imageType == IMAGE) {
            List<TImage> selectImages = result.getImages();
            for (int i = 0; i < selectImages.size(); i++) {
                images.add(selectImages.get(i).getPath());
            }
            setGvLayout();
            LogUtil.i("返回的图片集合长度为：" + images.size());
            mAdapter.notifyDataSetChanged();
        } else if (imageType == VIDEO) { //视频
            VedioUrlLocal = result.getImage().getPath();
            VedioUrlLocalDir = VedioUrlLocal.substring(0, VedioUrlLocal.lastIndexOf("/"));
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(VedioUrlLocal);
            Bitmap bitmap = media.getFrameAtTime(0);
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                bitmap = CommonUtils.getVideoThumbnail(VedioUrlLocal, 480, 480, MediaStore.Video.Thumbnails.MINI_KIND);
            }
            hasVedio = true;
            images.clear();
            mAdapter.notifyDataSetChanged();
            gv_take_poto.setVisibility(View.GONE);
            fileName = "" + new Date().getTime();
            BitmapUtil.saveBmpToSd(this, bitmap, fileName, VedioUrlLocalDir);
            Bitmap bitmap1 = BitmapFactory.decodeFile(VedioUrlLocalDir + "/" + fileName + ".png");
            iv_vedio.setImageBitmap(bitmap1);
            rl_vedio.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.imgTv).setVisibility(View.GONE);
    }

}
