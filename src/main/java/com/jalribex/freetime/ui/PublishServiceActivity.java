/*
 * Collects a service listing (title, description, price, industry, area, working hours, discount
 * type, and either up to nine photos or one video) and publishes it. Photos come from the
 * multi-picker or the camera, and video comes from the recorder or the video picker. Choosing a
 * video clears the photos and hides the grid, and deleting the video shows the grid again. On
 * publish the input is checked, media is uploaded through UploadTask, and the returned object keys
 * are kept in imageUploadResModel or passed along. PublishSkill then posts a form built by
 * getParam through the shared Volley queue, using values that the chooser activities delivered to
 * onActivityResult.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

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
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.ChooseImageThreeGridViewAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.WorkItem;
import com.jalribex.freetime.media.MediaRecorderActivity;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.task.UploadTask;
import com.jalribex.freetime.utils.BitmapUtil;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.ImageUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.view.MyGridView;
import com.jalribex.freetime.view.dialog.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishServiceActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.tv_upload)
    TextView tvUpload;
    @Bind(R.id.ll_uploading)
    LinearLayout llUploading;
    @Bind(R.id.ll_type)
    LinearLayout llType;
    @Bind(R.id.et_title)
    EditText etTitle;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.gv_take_poto)
    MyGridView gvTakePoto;
    @Bind(R.id.iv_vedio)
    ImageView ivVedio;
    @Bind(R.id.iv_del_vedio)
    ImageView ivDelVedio;
    @Bind(R.id.rl_vedio)
    RelativeLayout rlVedio;
    @Bind(R.id.et_price)
    EditText etPrice;
    @Bind(R.id.tv_discount_type)
    TextView tvDiscountType;
    @Bind(R.id.tv_wrok_type)
    TextView tv_wrok_type;
    @Bind(R.id.ll_discount_type)
    LinearLayout llDiscountType;
    @Bind(R.id.tv_location)
    TextView tvLocation;
    @Bind(R.id.ll_area)
    LinearLayout llArea;
    @Bind(R.id.cb_agree)
    CheckBox cbAgree;
    @Bind(R.id.tv_agree)
    TextView tvAgree;
    @Bind(R.id.btn_publish)
    Button btnPublish;
    @Bind(R.id.sc_all)
    ScrollView scAll;
    private Intent intent;

    /**
     * Local file paths of the chosen photos, in display order. The adapter is handed this same
     * list, so photos are added or cleared here and the adapter is then told to refresh.
     */
    private ArrayList<String> images = new ArrayList<String>();

    private ChooseImageThreeGridViewAdapter mAdapter;
    private File tempFile;
    private Handler handler = new Handler();
    /**
     * Message codes that the camera worker thread sends to mhandler.
     */
    private final int CAMERA_SUCCESS = 11;
    private final int CAMERA_ERROR = 10;
    private MyDialog dialog;
    /**
     * True from the moment a video is recorded or picked until its delete icon is tapped. While it
     * is true, the three-photo minimum on publish is waived and the video upload path is taken.
     */
    private boolean hasVedio;
    /**
     * Path of the chosen video file, which is what gets played and uploaded.
     */
    private String VedioUrlLocal;
    /**
     * Folder that receives the video's thumbnail, written as fileName plus ".png"; the same file
     * is shown in ivVedio and uploaded before the video.
     */
    private String VedioUrlLocalDir;
    /**
     * Current time in milliseconds, taken when a video is chosen. It names the local thumbnail and
     * is also used in the thumbnail's upload key.
     */
    private String fileName;
    private static final int IMAGE_SKILL = 0;
    private static final int VIDEO = 1;
    /**
     * Set before launching a picker so that takeSuccess knows whether the result holds photos
     * (IMAGE_SKILL) or a video (VIDEO).
     */
    private int imageType;
    /**
     * Created on the first publish and reused for later photo and video uploads.
     */
    private UploadTask uploadVedioTask;
    OSSCredentialProvider credentialProvider;
    OSS oss;
    @Bind(R.id.tv_service_time)
    TextView tvServiceTime;
    @Bind(R.id.ll_service_time)
    LinearLayout llServiceTime;
    /**
     * Sent as preferentialType. It stays 5 until DiscountTypeActivity returns a type, and 5 is
     * also the fallback when that result has no type extra.
     */
    private int discountTpte = 5;

    /**
     * Object keys returned by the photo uploads, in upload order. Index 0 becomes homeImage and
     * the rest become skillimage in getParam.
     */
    private ArrayList<String> imageUploadResModel = new ArrayList<>();
    private String skillID;
    private String cityID;
    private String area;
    /**
     * Hold the per-day strings that getParam builds from times.
     */
    private String time1;
    private String time2;
    private String time3;
    private String time4;
    private String time5;
    private String time6;
    private String time7;
    /**
     * Working hours from WorkTimeActivity, keyed "1" to "7". getParam reads entries 0 and 1 of
     * each list.
     */
    private HashMap<String, ArrayList<String>> times;
    /**
     * Set once a working-time result arrives; InputOK refuses to publish until it is true.
     */
    private boolean timeChoosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // gvTakePoto is used right after super.onCreate, so the view fields must already be bound
        // at that point.
        mAdapter = new ChooseImageThreeGridViewAdapter(this, images, gvTakePoto, 9, true);
        gvTakePoto.setAdapter(mAdapter);
        gvTakePoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // An index equal to the photo count is the cell after the last photo, and it opens
                // the source dialog. For example, with 3 photos a tap at index 3 opens the dialog,
                // while a tap at 0 to 2 opens the pager at that photo.
                if (images.size() == index) {
                    createAvatorDialog();
                } else {

                    Intent i = new Intent(PublishServiceActivity.this, ViewPagerActivity.class);
                    i.putExtra("images_array", images);
                    i.putExtra("type", 1);
                    i.putExtra("currIndex", index);
                    startActivityForResult(i, 6);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }
        });

        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Publishing is possible only while the agreement box is ticked; unticking
                // disables the button again.
                if (b) {
                    btnPublish.setEnabled(true);
                    btnPublish.setClickable(true);
                } else {
                    btnPublish.setEnabled(false);
                    btnPublish.setClickable(false);
                }
            }
        });


        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows how many of 500 characters remain, e.g. after 120 characters it reads 380.
                int le = 500 - editable.length();
                tvLeft.setText("还可输入" + le + "字");
            }
        });

    }

    public void createAvatorDialog() {
        if (dialog == null) {
            dialog = new MyDialog(this);
            View view = getLayoutInflater().inflate(R.layout.popwindow_publish, null, false);


            view.findViewById(R.id.btn_vedio).setOnClickListener(this);
            view.findViewById(R.id.btn_vedio_local).setOnClickListener(this);
            view.findViewById(R.id.btn_choose).setOnClickListener(this);
            view.findViewById(R.id.btn_cancle_1).setOnClickListener(this);

            dialog.addContentView(view).setDialogGravity(Gravity.BOTTOM).setDialogSize(-1, -2).setDialogAnimationStyle(R.style.popupAnimation);
        }
        dialog.show();
    }

    @Override
    public void initWidget() {
        // Sets the layout and prepares an OSS client with plain-text key credentials.
        setContentView(R.layout.activity_publish_service);
        setTitle("发布服务");

        credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET");
        oss = new OSSClient(this, "http://oss-cn-shanghai.aliyuncs.com", credentialProvider);
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Checks the fields in a fixed order and returns at the first failure, so only one toast
     * shows. For example, with an empty title and an empty price, only the title prompt appears.
     */
    private boolean InputOK(String title, String content, String price) {
        if (TextUtils.isEmpty(title)) {
            PromptUtil.showToast(this, "请输入标题");
            return false;
        } else if (TextUtils.isEmpty(content)) {
            PromptUtil.showToast(this, "请输入内容");
            return false;
        } else if (TextUtils.isEmpty(price)) {
            PromptUtil.showToast(this, "请输入价格");
            return false;
        } else if (TextUtils.isEmpty(skillID)) {
            PromptUtil.showToast(this, "请选择行业");
            return false;
        } else if (TextUtils.isEmpty(cityID)) {
            PromptUtil.showToast(this, "请选择发布地区");
            return false;
        } else if (!timeChoosed) {
            PromptUtil.showToast(this, "请选择工作时间");
            return false;

        }
        return true;
    }

    @Override
    @OnClick({R.id.btn_back, R.id.ll_type, R.id.iv_vedio,
            R.id.iv_del_vedio, R.id.ll_area, R.id.rl_vedio, R.id.tv_agree, R.id.btn_publish, R.id
            .ll_service_time, R.id.ll_discount_type})
    public void onClick(View view) {

        // Chooser screens are opened for a result, but onActivityResult matches these screens on
        // the result code they send back rather than on the request code used here. For example,
        // SkillItemActivity is started with 110 and its result is read under result code 10.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_type:
                intent = new Intent(this, SkillItemActivity.class);
                intent.putExtra("type", "2");
                startActivityForResult(intent, 110);
                break;
            case R.id.iv_vedio:
                intent = new Intent(this, PlayActivity.class);
                intent.putExtra("path", VedioUrlLocal);
                startActivity(intent);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                break;
            case R.id.iv_del_vedio:
                // hasVedio is cleared while VedioUrlLocal is left as it was; publish then treats
                // the listing as photo-only.
                rlVedio.setVisibility(View.GONE);
                hasVedio = false;
                gvTakePoto.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_area:
                intent = new Intent(this, ProvinceActivity.class);
                intent.putExtra("cityType", 1);
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_agree:
                intent = new Intent();
                intent.setClass(this, PublishRuleActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_publish:
                // A signed-out user is sent to login before any validation or upload takes place.
                if (!CommonUtils.isLogin()) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                if (InputOK(etTitle.getText().toString(), etContent.getText().toString(), etPrice.getText().toString())) {
                    // A listing needs three photos unless it has a video. For example, 2 photos
                    // and no video stops here, while 0 photos with a video goes on.
                    if (images.size() < 3 && !hasVedio) {
                        PromptUtil.showToast(this, "请至少上传3张图片");
                        return;
                    } else {
                        // This blocks a second submission. The button is re-enabled when an upload
                        // fails or in PublishSkill's response and error listeners.
                        btnPublish.setEnabled(false);
                        // With no photos, only the video route uploads media; the else branch
                        // publishes with no media.
                        if (images == null || images.size() == 0) {
                            if (hasVedio) {
                                tvUpload.setText("正在发布……");
                                llUploading.setVisibility(View.VISIBLE);
                                // The scroll is posted rather than called inline, so it runs after
                                // this click has been handled and the uploading bar has been
                                // shown, which brings that bar into view.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scAll.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });

                                if (uploadVedioTask == null) {
                                    uploadVedioTask = new UploadTask(this);
                                }
                                LogUtil.i(VedioUrlLocal + "--------");
                                // The thumbnail saved when the video was chosen is uploaded first,
                                // and the video is uploaded only after that succeeds. PublishSkill
                                // then gets media type "2", the video key and the thumbnail key.
                                uploadVedioTask.UploadImage("t_skill/", fileName, VedioUrlLocalDir +
                                        "/" + fileName + ".png", new UploadTask.OnUploadCallBack() {
                                    @Override
                                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                        LogUtil.i("缩略图上传成功地址:----------" + request.getObjectKey());
                                        uploadVedioTask.UploadVedio(VedioUrlLocal, new UploadTask.OnUploadCallBack() {
                                            @Override
                                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                                LogUtil.i("视频上传成功地址:" + request.getObjectKey());
                                                PublishSkill("2", request.getObjectKey(), "t_skill/" + fileName + ".png");
                                            }

                                            @Override
                                            public void onFailure(PutObjectRequest request, ClientException
                                                    e, ServiceException e2) {
                                                PromptUtil.showToast(PublishServiceActivity.this, "视频上传失败，请稍后再试");
                                                btnPublish.setEnabled(true);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(PutObjectRequest request, ClientException e, ServiceException e2) {
                                        PromptUtil.showToast(PublishServiceActivity.this, "视频上传失败，请稍后再试");
                                        btnPublish.setEnabled(true);
                                        llUploading.setVisibility(View.GONE);
                                    }
                                });

                            } else {
                                PublishSkill("1", "", "");
                            }

                        } else {

                            tvUpload.setText("正在发布……");
                            llUploading.setVisibility(View.VISIBLE);

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scAll.fullScroll(ScrollView.FOCUS_UP);
                                }
                            });

                            if (uploadVedioTask == null) {
                                uploadVedioTask = new UploadTask(this);
                            }
                            LogUtil.i("" + images.size());
                            // drop keys left over from an earlier attempt
                            imageUploadResModel.clear();
                            // The first photo is uploaded alone, named by the current
                            // milliseconds, so that its key lands at index 0 before the keys of
                            // the other photos are appended.
                            uploadVedioTask.UploadImage("t_skill/", "" + new Date().getTime(), images
                                    .get(0), new UploadTask.OnUploadCallBack() {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    imageUploadResModel.add(request.getObjectKey());

                                    // Copies every photo except the first; e.g. 5 photos leave 4
                                    // for the batch upload.
                                    ArrayList<String> atemp = new ArrayList<String>();
                                    for (int i = 1; i < images.size(); i++) {
                                        atemp.add(images.get(i));
                                    }
                                    uploadVedioTask.UploadImages("t_skill/", atemp, new UploadTask
                                            .OnUploadImagesCallBack() {
                                        @Override
                                        public void onSuccess(PutObjectRequest request, PutObjectResult
                                                result, List<String> imagesUoloaded) {


                                            // The batch keys follow the first one, and publishing
                                            // starts only after both stages have succeeded.
                                            imageUploadResModel.addAll(imagesUoloaded);
                                            LogUtil.i("最终长度:" + imageUploadResModel.size());
                                            PublishSkill("1", "", "");

                                        }

                                        @Override
                                        public void onFailure(PutObjectRequest request, ClientException e,
                                                              ServiceException e2) {
                                            PromptUtil.showToast(PublishServiceActivity.this, "图片上传失败，请稍后再试");
                                            btnPublish.setEnabled(true);
                                            llUploading.setVisibility(View.GONE);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException e, ServiceException e2) {
                                    PromptUtil.showToast(PublishServiceActivity.this, "图片上传失败，请稍后再试");
                                    btnPublish.setEnabled(true);
                                    llUploading.setVisibility(View.GONE);
                                }
                            });
                        }
                    }


                }
                break;
            // The current times map is passed in so that WorkTimeActivity can start from the
            // earlier choice.
            case R.id.ll_service_time:
                intent = new Intent(this, WorkTimeActivity.class);
                intent.putExtra("times", times);
                startActivityForResult(intent,9);

                break;
            case R.id.ll_discount_type:
                intent = new Intent(this, DiscountTypeActivity.class);
                startActivityForResult(intent, 8);
                break;
            case R.id.btn_choose:
                // imageType is set before the picker opens so that takeSuccess appends the result
                // as photos. The picker allows only the free slots out of nine, e.g. 4 photos
                // leave 5, and it compresses to at most 1080 pixels.
                imageType = IMAGE_SKILL;
                getTakePhoto().onEnableCompress(
                        new CompressConfig.Builder()
                                .enableQualityCompress(true)
                                .setMaxPixel(1080)
                                .create(), true).onPickMultiple(9 - images.size());
                dialog.dismiss();
                break;
            case R.id.btn_cancle_1:
                dialog.dismiss();
                break;
            // The recording comes back under MediaRecorderActivity.RESULT_VIDEO and is handled in
            // onActivityResult.
            case R.id.btn_vedio:
                intent = new Intent();
                intent.setClass(PublishServiceActivity.this, MediaRecorderActivity.class);
                //设置录制视频最大时长
                intent.putExtra("maxTime", 30);
                startActivityForResult(intent, 0);
                dialog.dismiss();
                break;
            case R.id.btn_vedio_local:

                // A picked video comes back through takeSuccess, which uses imageType to tell it
                // apart from photos.
                getTakePhoto().onPickVideo();
                imageType = VIDEO;
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This first switch acts on the request code and handles only camera (1) and gallery (5)
        // results.
        switch (requestCode) {
            case 1:
                // Rotating the image runs on a worker thread, and the outcome is posted to
                // mhandler so that the photo list and adapter change only on the main thread.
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
            case 5:
                if (data != null) {
                    // Turns the content URI into a file path by reading the MediaStore DATA column
                    // of the first row.
                    Uri originalUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // 获取游标
                    Cursor cursor = managedQuery(originalUri, proj, null,
                            null, null);
                    // 根据列的索引得到uri对应的文件路径
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);

                    images.add(path);
                    mAdapter.setList(images);
                }
                break;
            default:
                break;
        }

        // This second switch acts on the result code that the chooser screens send back,
        // independently of the request-code switch above.
        switch (resultCode) {
            case 8:
                String discountStr = data.getStringExtra("name");
                discountTpte = data.getIntExtra("type", 5);
                tvDiscountType.setText(discountStr + " ");

                break;
            case 9:
                // Replaces the whole map and marks the time as chosen, which both InputOK and
                // getParam depend on.
                times = (HashMap<String, ArrayList<String>>) data.getSerializableExtra("times");
                tvServiceTime.setText("已选择");
                timeChoosed = true;

                break;
            case 10:
                if (data != null) {
                    WorkItem work = (WorkItem) data.getSerializableExtra("workItem");
                    // skillID becomes the industryId that is sent on publish; the label joins the
                    // returned title and the item's name.
                    skillID = work.getId();
                    String title = data.getStringExtra("title");
                    tv_wrok_type.setText(title + " — " + work.getName());
                }
                break;
            case 100:
                // cityID is required by InputOK and is sent as cityId; area is only displayed.
                area = data.getStringExtra("area");
                cityID = data.getStringExtra("cityId");
                tvLocation.setText(area);
                break;
            case MediaRecorderActivity.RESULT_VIDEO:

                VedioUrlLocal = data.getStringExtra("vedioDir");
                VedioUrlLocalDir = data.getStringExtra("vedioPath");
                // Drops the last four characters of the returned path, e.g. ".../clip.mp4" becomes
                // ".../clip", and the thumbnail is saved into that folder.
                VedioUrlLocalDir = VedioUrlLocalDir.substring(0, VedioUrlLocalDir.length() - 4);
                LogUtil.i(VedioUrlLocal);
                LogUtil.i(VedioUrlLocalDir);

                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(VedioUrlLocal);

                // Takes the first frame as the thumbnail and falls back to a 480 by 480 mini
                // thumbnail when no frame can be read.
                Bitmap bitmap = media.getFrameAtTime(0);
                try {
                    media.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (bitmap == null) {
                    bitmap = CommonUtils.getVideoThumbnail(VedioUrlLocal, 480, 480, MediaStore.Images.Thumbnails.MINI_KIND);
                }
                hasVedio = true;
                // Choosing a video discards any photos and hides the grid, so a listing never
                // carries both kinds of media.
                images.clear();
                mAdapter.notifyDataSetChanged();
                gvTakePoto.setVisibility(View.GONE);
                fileName = "" + new Date().getTime();
                // The bitmap is saved as fileName.png and then decoded back from disk for the
                // preview. This is the same file that is uploaded as the thumbnail on publish.
                BitmapUtil.saveBmpToSd(bitmap, fileName, VedioUrlLocalDir);

                Bitmap bitmap1 = BitmapFactory.decodeFile(VedioUrlLocalDir + "/" + fileName + ".png");
                ivVedio.setImageBitmap(bitmap1);
                rlVedio.setVisibility(View.VISIBLE);

                break;
        }

    }


    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there. CAMERA_SUCCESS appends the rotated camera file to the photo list.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CAMERA_ERROR:
                    break;
                case CAMERA_SUCCESS:
                    images.add(tempFile.getAbsolutePath());
                    mAdapter.setList(images);
                    break;
            }
        }
    };

    /**
     * type is the media type ("1" photos, "2" video), vedio is the uploaded video key, and
     * vedioImage is the thumbnail key used as homeImage when there are no photos.
     */
    private void PublishSkill(final String type, final String vedio, final String vedioImage) {

        //将发布的服务提交到后台
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {

            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                // The button is re-enabled as soon as any response arrives, before the status is
                // checked.
                btnPublish.setEnabled(true);

                try {
                    // A body that fails to parse becomes an empty object, so optInt returns 0 and
                    // the failure text is shown.
                    obj = new JSONObject(response);

                } catch (JSONException e) {
                    e.printStackTrace();
                    obj = new JSONObject();
                }
                if (obj.optInt("status") == 200) {
                    PromptUtil.closeProgressDialog();
                    if (PublishServiceActivity.this != null) {
                        PromptUtil.showToast(PublishServiceActivity.this, "发布成功");
                    }
                    // On status 200, title, content, h5Url and imageUrl from the response are
                    // handed to SkillManagerActivity.
                    SkillManagerActivity.toPublish(PublishServiceActivity.this, obj.optString("title"), obj.optString("content"), obj.optString("h5Url"), obj.optString
                            ("imageUrl"));
                } else {
                    tvUpload.setText("发表失败，请稍后再试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(PublishServiceActivity.this, R.string.Network_error);
                btnPublish.setEnabled(true);
                tvUpload.setText("发表失败");

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley asks for the form only when it builds the request body, so the field
                // values are read at send time.
                return getParam(type, vedio, vedioImage);
            }
        };
        MyApplication.getmQueue().add(stringRequest);
    }

    /**
     * Builds the publish form from the input fields, the stored selections, the upload keys and
     * the user's mobile and member id kept in preferences.
     */
    private Map<String, String> getParam(String type, String vedio, String vedioImage) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("content", etContent.getText().toString());
        params.put("version", "V3");
        params.put("mobile", CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PHONE));
        params.put("price", etPrice.getText().toString());
        // Each day is formatted as day, start and end joined by bars. For example, if
        // times.get("1") holds "09:00" and "18:00", time1 is "1|09:00|18:00"; the seven days are
        // then joined by commas.
        time1 = "1" + "|" + times.get("1").get(0) + "|" + times.get("1").get(1);
        time2 = "2" + "|" + times.get("2").get(0) + "|" + times.get("2").get(1);
        time3 = "3" + "|" + times.get("3").get(0) + "|" + times.get("3").get(1);
        time4 = "4" + "|" + times.get("4").get(0) + "|" + times.get("4").get(1);
        time5 = "5" + "|" + times.get("5").get(0) + "|" + times.get("5").get(1);
        time6 = "6" + "|" + times.get("6").get(0) + "|" + times.get("6").get(1);
        time7 = "7" + "|" + times.get("7").get(0) + "|" + times.get("7").get(1);

        // "type" is always "2" here; the caller's media type goes out as mediaType.
        params.put("type", "2");
        params.put("times", time1 + "," + time2 + "," +
                time3 + "," + time4 + "," + time5 + "," +
                time6 + "," + time7);
        params.put("industryId", skillID);
        params.put("preferentialType", discountTpte + "");
        params.put("title", etTitle.getText().toString());
        params.put("cityId", cityID);
        params.put("mediaType", type);
        params.put("mediaUrl", vedio);

        // With photos, the first uploaded key is the home image; otherwise the video thumbnail key
        // passed in is used.
        if (images.size() > 0) {
            params.put("homeImage", imageUploadResModel.get(0));
        } else {
            params.put("homeImage", vedioImage);
        }

        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));//userId
        if ("1".equals(type)) {
            ArrayList<String> temp = new ArrayList<String>();
            for (int i = 1; i < imageUploadResModel.size(); i++) {
                temp.add(imageUploadResModel.get(i));
            }
            // The remaining keys go out as one string with the list brackets stripped. For
            // example, keys [a, b, c] give temp [b, c], whose text "[b, c]" becomes "b, c".
            String s = temp.toString();
            s = s.substring(1, s.length() - 1);

            params.put("skillimage", s);//图片url集合
        } else {
            params.put("skillimage", "");//图片url集合
        }
        params.put("act", "item_add");

        return params;
    }


    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Photos are appended to the existing list and the grid is refreshed; the picker's own
        // limit keeps the total at nine or fewer.
        if (imageType == IMAGE_SKILL) {
            List<TImage> list = result.getImages();
            for (int i = 0; i < list.size(); i++) {
                images.add(list.get(i).getPath());
            }
            LogUtil.i("返回的图片集合长度为：" + images.size());
            mAdapter.notifyDataSetChanged();
        } else if (imageType == VIDEO) {

            VedioUrlLocal = result.getImage().getPath();
            // The thumbnail folder is the video's own folder, e.g. "/a/b/v.mp4" gives "/a/b".
            // After that, the video is handled the same way as a recorded one.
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
                bitmap = CommonUtils.getVideoThumbnail(VedioUrlLocal, 480, 480, MediaStore.Images.Thumbnails.MINI_KIND);
            }
            hasVedio = true;
            images.clear();
            mAdapter.notifyDataSetChanged();
            gvTakePoto.setVisibility(View.GONE);
            fileName = "" + new Date().getTime();
            BitmapUtil.saveBmpToSd(bitmap, fileName, VedioUrlLocalDir);

            Bitmap bitmap1 = BitmapFactory.decodeFile(VedioUrlLocalDir + "/" + fileName + ".png");
            ivVedio.setImageBitmap(bitmap1);
            rlVedio.setVisibility(View.VISIBLE);

        }

    }


}
