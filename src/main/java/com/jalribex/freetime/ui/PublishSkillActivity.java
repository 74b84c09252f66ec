/*
 * Collects a skill listing (title, content, price, industry, city, discount type and weekly work
 * times) plus either at least three pictures or one video. It uploads the media through UploadTask
 * and then POSTs the form with Volley in PublishSkill. Picker screens are started with request
 * codes, and their answers come back through onActivityResult, mostly matched by result code.
 * TakePhoto picks arrive in takeSuccess, where imageType says whether the pick is pictures or a
 * video. The images list is shared by the grid adapter, the upload chain and getParam, while
 * hasVedio, VedioUrlLocal, VedioUrlLocalDir and fileName together describe the chosen video and
 * its saved thumbnail.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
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
import com.jalribex.freetime.view.dialog.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布技能的Activity
 */
public class PublishSkillActivity extends BaseActivity {
    /**
     * Value of imageType set before a picture pick, so that takeSuccess appends the returned paths
     * to images.
     */
    private static final int IMAGE_SKILL = 0;
    /**
     * Value of imageType set before a video pick, so that takeSuccess treats the single returned
     * path as the video and builds a thumbnail.
     */
    private static final int VIDEO = 1;
    private String area;
    private UploadTask uploadImageTask;
    private Intent i;
    private MyDialog dialog;

    /**
     * Written just before each TakePhoto pick and read in takeSuccess, so it must be set on every
     * pick path.
     */
    private int imageType;
    /**
     * Object keys returned by the uploads, with the first picture's key at index 0. getParam sends
     * index 0 as homeImage and the rest as skillimage. It is cleared before each picture upload so
     * a retry does not append to keys left from a failed attempt.
     */
    private ArrayList<String> imageUploadResModel = new ArrayList<>();
    /**
     * Local paths of the chosen pictures. The same list object is handed to the grid adapter, so
     * edits must be followed by notifyDataSetChanged or setList. Choosing a video empties it.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Set once a video and its thumbnail are in place. The delete button on the preview clears it,
     * and the publish check accepts it in place of three pictures.
     */
    private boolean hasVedio;
    private EditText et_content;
    private RelativeLayout rl_vedio;
    Button btn_cancle;
    private CheckBox cb_agree;
    private File tempFile;
    /**
     * Message codes that the camera rotation thread sends to mhandler; only the success code
     * changes the picture list.
     */
    private final int CAMERA_SUCCESS = 11;
    private final int CAMERA_ERROR = 10;
    private TextView tv_wrok_type;
    private TextView tv_discount_type;
    /**
     * Set only when WorkTimeActivity returns, and in the same step as times. Because InputOK
     * refuses to publish without it, getParam can read times.
     */
    private boolean timeChoosed;
    /**
     * Industry id taken from the WorkItem returned by SkillItemActivity; InputOK requires it to be
     * non-empty.
     */
    private String skillID;
    /**
     * Sent as preferentialType. It stays 5 until DiscountTypeActivity returns, and falls back to 5
     * if that result lacks a "type" extra.
     */
    private int discountType = 5;
    Button btn_vedio;
    Button btn_choose;
    /**
     * Per-day strings built in getParam as "day|first|second" and joined into the times parameter.
     */
    private String time1;
    private String time2;
    private String time3;
    private String time4;
    private String time5;
    private String time6;
    private String time7;
    private ScrollView sc_all;
    /**
     * Map from the keys "1" to "7" to lists read at index 0 and 1. getParam dereferences all
     * seven, so the returned map must hold every key with at least two entries. It is also passed
     * back to WorkTimeActivity on the next visit.
     */
    private HashMap<String, ArrayList<String>> times;
    private TextView tv_work_time;
    private LinearLayout ll_uploading;
    private TextView tv_upload;
    private ChooseImageThreeGridViewAdapter mAdapter;
    private GridView gv_take_poto;
    private String cityID;
    private EditText et_price;
    private TextView tv_location;
    private EditText et_title;
    /**
     * Millisecond timestamp naming the video thumbnail. It is saved on disk as
     * VedioUrlLocalDir/fileName.png, uploaded under t_skill/, and sent as
     * "t_skill/"+fileName+".png".
     */
    private String fileName;
    private TextView tv_agree;
    private TextView tv_left;
    private ImageView iv_vedio;
    private ImageView iv_del_vedio;
    Intent intent;
    /**
     * Local path of the chosen or recorded video: played by PlayActivity, read for the first
     * frame, and uploaded in the video publish path.
     */
    private String VedioUrlLocal;
    /**
     * Directory where the thumbnail PNG is written and later read back for both the preview and
     * the upload.
     */
    private String VedioUrlLocalDir;
    private Button btn_publish;
    /**
     * Main-thread handler; the scroll-to-top is posted through it so it runs after the click has
     * made the uploading bar visible.
     */
    private Handler handler = new Handler();

    /**
     * Builds the screen. It wires the widgets in InitView first because the adapter setup below
     * needs gv_take_poto.
     */
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_publish_skill);
        setTitle("发布技能");
        InitView();

        //上传图片的GridView
        mAdapter = new ChooseImageThreeGridViewAdapter(this, images, gv_take_poto, 9, true);
        gv_take_poto.setAdapter(mAdapter);
        gv_take_poto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap at index images.size() is the extra add cell after the pictures and opens
                // the source chooser. For example, with 2 pictures, index 2 opens the dialog while
                // indexes 0 and 1 open a full-screen preview at that index.
                if (images.size() == position) {
                    //没有满9张
                    PublishSkillActivity.this.createAvatorDialog();
                    return;
                } else {
                    Intent i = new Intent(PublishSkillActivity.this, ViewPagerActivity.class);
                    i.putExtra("images_array", images);
                    i.putExtra("type", 1);
                    i.putExtra("currIndex", position);// 当前点击时viewPager的位置
                    startActivityForResult(i, 6);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }
        });
    }

    /**
     * Looks up the widgets and registers the activity as click listener for the tappable rows and
     * buttons, so their taps end up in widgetClick, switched on view id.
     */
    private void InitView() {
        findViewById(R.id.ll_work_time).setOnClickListener(PublishSkillActivity.this);
        findViewById(R.id.btn_back).setOnClickListener(PublishSkillActivity.this);
        findViewById(R.id.ll_work_type).setOnClickListener(PublishSkillActivity.this);
        findViewById(R.id.ll_discount_type).setOnClickListener(PublishSkillActivity.this);

        btn_publish = (Button) findViewById(R.id.btn_publish);
        btn_publish.setOnClickListener(PublishSkillActivity.this);

        findViewById(R.id.ll_area).setOnClickListener(this);
        rl_vedio = (RelativeLayout) findViewById(R.id.rl_vedio);

        iv_del_vedio = (ImageView) findViewById(R.id.iv_del_vedio);
        iv_del_vedio.setOnClickListener(PublishSkillActivity.this);

        sc_all = (ScrollView) findViewById(R.id.sc_all);
        gv_take_poto = (GridView) findViewById(R.id.gv_take_poto);

        tv_wrok_type = (TextView) findViewById(R.id.tv_wrok_type);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_discount_type = (TextView) findViewById(R.id.tv_discount_type);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_work_time = (TextView) findViewById(R.id.tv_work_time);
        tv_upload = (TextView) findViewById(R.id.tv_upload);
        ll_uploading = (LinearLayout) findViewById(R.id.ll_uploading);

        iv_vedio = (ImageView) findViewById(R.id.iv_vedio);
        iv_vedio.setOnClickListener(PublishSkillActivity.this);


        et_content = (EditText) findViewById(R.id.et_content);
        et_title = (EditText) findViewById(R.id.et_title);
        et_price = (EditText) findViewById(R.id.et_price);


        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(PublishSkillActivity.this);
        // The publish button is usable only while the agreement box is ticked.
        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btn_publish.setEnabled(true);
                    btn_publish.setClickable(true);
                } else {
                    btn_publish.setEnabled(false);
                    btn_publish.setClickable(false);
                }
            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many of 500 characters remain; for example, 120 typed characters show
                // 380.
                tv_left.setText("还可输入" + (500 - s.length()) + "字");
            }
        });
    }

    /**
     * Builds the bottom chooser dialog on first use and reuses it afterwards. Its buttons route to
     * widgetClick, and the btn_choose, btn_cancle_1, btn_vedio and btn_vedio_local cases there
     * dismiss it, so those cases rely on this method having run.
     */
    public void createAvatorDialog() {
        if (dialog == null) {
            dialog = new MyDialog(this);
            View view = getLayoutInflater().inflate(R.layout.popwindow_publish, null, false);
            view.findViewById(R.id.btn_vedio).setOnClickListener(PublishSkillActivity.this);
            view.findViewById(R.id.btn_vedio_local).setOnClickListener(PublishSkillActivity.this);
            view.findViewById(R.id.btn_choose).setOnClickListener(PublishSkillActivity.this);
            view.findViewById(R.id.btn_cancle_1).setOnClickListener(PublishSkillActivity.this);
            dialog.addContentView(view).setDialogGravity(Gravity.BOTTOM).setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setDialogAnimationStyle(R.style.popupAnimation);
        }
        dialog.show();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Plays the local video file in PlayActivity.
            case R.id.iv_vedio:
                intent = new Intent(this, PlayActivity.class);
                intent.putExtra("path", VedioUrlLocal);
                startActivity(intent);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                break;
            // Hides the video preview and shows the picture grid again. Once hasVedio is false,
            // the publish check wants three pictures again.
            case R.id.iv_del_vedio:
                rl_vedio.setVisibility(View.GONE);
                hasVedio = false;
                gv_take_poto.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_area: {
                // The area picker's answer is matched by result code 100 in onActivityResult,
                // which sets cityID and the location label.
                Intent i = new Intent(this, ProvinceActivity.class);
                startActivityForResult(i, 100);
                break;
            }
            case R.id.tv_agree:
                intent = new Intent();
                intent.setClass(this, PublishRuleActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_publish:
                // If not logged in, the login screen opens and nothing is validated or uploaded.
                if (!CommonUtils.isLogin()) {
                    intent = new Intent(PublishSkillActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (InputOK(et_content.getText().toString(), et_price.getText().toString(), et_title.getText().toString())) {
                        // Requires three or more pictures or a video. For example, 2 pictures and
                        // no video only show a toast; 3 pictures, or 0 pictures with a video, go
                        // on to upload.
                        if (images.size() < 3 && !hasVedio) {//视频和图片二选一
                            PromptUtil.showToast(this, "请至少上传3张图片");
                        } else {
                            // The button is disabled here to block repeated taps. It is enabled
                            // again when an upload fails or by the response handlers in PublishSkill.
                            btn_publish.setEnabled(false);
                            // Reaching here with no pictures implies hasVedio, since the check
                            // above would otherwise have stopped the flow.
                            if (images == null || images.size() == 0) {//发的是视频
                                if (hasVedio) {//视频发布
                                    tv_upload.setText("正在发布……");
                                    ll_uploading.setVisibility(View.VISIBLE);
                                    handler.post(new Runnable() {
                                                     @Override
                                                     public void run() {
                                                         sc_all.fullScroll(View.FOCUS_UP);
                                                     }
                                                 }
                                    );
                                    // One UploadTask is created lazily and reused by both the
                                    // video and picture paths.
                                    if (uploadImageTask == null) {
                                        uploadImageTask = new UploadTask(this);
                                    }
                                    LogUtil.i(VedioUrlLocal + "--------");
                                    // The upload runs as a chain: first the thumbnail PNG, named
                                    // fileName under t_skill/, then the video, whose callback
                                    // publishes with mediaType "2", the video's key and the
                                    // thumbnail key rebuilt from the same fileName. A failure at
                                    // either step shows a toast, re-enables the button and hides
                                    // the uploading bar, so the user can try again.
                                    uploadImageTask.UploadImage("t_skill/", fileName, VedioUrlLocalDir + "/" + fileName + ".png", new UploadTask.OnUploadCallBack() {
                                        @Override
                                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                            LogUtil.i("缩略图上传成功地址:----------" + request.getObjectKey());
                                            uploadImageTask.UploadVedio(VedioUrlLocal, new UploadTask.OnUploadCallBack() {
                                                @Override
                                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                                    LogUtil.i("视频上传成功地址:" + request.getObjectKey());
                                                    PublishSkill("2", request.getObjectKey(), "t_skill/" + fileName + ".png");//视频缩略图地址
                                                }

                                                @Override
                                                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                                    PromptUtil.showToast(PublishSkillActivity.this, "视频上传失败，请稍后再试");
                                                    btn_publish.setEnabled(true);
                                                    ll_uploading.setVisibility(View.GONE);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                            PromptUtil.showToast(PublishSkillActivity.this, "视频上传失败，请稍后再试");
                                            btn_publish.setEnabled(true);
                                            ll_uploading.setVisibility(View.GONE);
                                        }
                                    });
                                } else {//啥都没发
                                    PublishSkill("1", "", "");
                                }
                            } else {//发的是图片
                                tv_upload.setText("正在发布……");
                                ll_uploading.setVisibility(View.VISIBLE);
                                handler.post(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     sc_all.fullScroll(View.FOCUS_UP);
                                                 }
                                             }
                                );
                                if (uploadImageTask == null) {
                                    uploadImageTask = new UploadTask(this);
                                }
                                LogUtil.i(images.size() + "");
                                // Cleared here so that a retry after a partial failure does not
                                // append to keys from the earlier attempt.
                                imageUploadResModel.clear();
                                // The first picture is uploaded alone, under a timestamp name, so
                                // its key lands at index 0 for homeImage. On success the remaining
                                // paths are copied into a new list and uploaded as a batch. For
                                // example, 4 pictures give one key here plus the 3 keys the batch
                                // returns, 4 in all.
                                uploadImageTask.UploadImage("t_skill/", "" + new Date().getTime(), images.get(0), new UploadTask.OnUploadCallBack() {
                                    @Override
                                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                        imageUploadResModel.add(request.getObjectKey());
                                        ArrayList<String> array = new ArrayList<>();
                                        for (int i = 1; i < images.size(); i++) {
                                            array.add(images.get(i));
                                        }
                                        uploadImageTask.UploadImages("t_skill/", array, new UploadTask.OnUploadImagesCallBack() {
                                            @Override
                                            public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> imagesUoloaded) {
                                                // The batch callback's keys are appended after the
                                                // first key, and only then is the form published
                                                // with mediaType "1" and an empty mediaUrl.
                                                imageUploadResModel.addAll(imagesUoloaded);
                                                LogUtil.i("最终长度:" + imageUploadResModel.size());
                                                PublishSkill("1", "", "");
                                            }

                                            @Override
                                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                                PromptUtil.showToast(PublishSkillActivity.this, "图片上传失败，请稍后再试");
                                                btn_publish.setEnabled(true);
                                                ll_uploading.setVisibility(View.GONE);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                        PromptUtil.showToast(PublishSkillActivity.this, "图片上传失败，请稍后再试");
                                        btn_publish.setEnabled(true);
                                        ll_uploading.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    }
                }
                break;
        // DiscountTypeActivity's answer is matched by result code 8, which supplies the label and
        // discountType.
        case R.id.ll_discount_type:
                i = new Intent(PublishSkillActivity.this, DiscountTypeActivity.class);
                startActivityForResult(i, 8);
                break;
            // SkillItemActivity is opened with type "1". Its answer is matched by result code 10,
            // which sets skillID and the industry label.
            case R.id.ll_work_type:
                intent = new Intent(PublishSkillActivity.this, SkillItemActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 110);
                break;
            // Passes the current times (null on the first visit) and reads the answer under result
            // code 9.
            case R.id.ll_work_time:
                i = new Intent(PublishSkillActivity.this, WorkTimeActivity.class);
                i.putExtra("times", times);
                startActivityForResult(i, 9);
                break;
            // Sets imageType before picking, and caps the pick at the remaining slots: with 4
            // pictures held, up to 5 more can be chosen. Quality compression is on, with a maximum
            // of 1080 pixels.
            case R.id.btn_choose:
                imageType = IMAGE_SKILL;
                getTakePhoto().onEnableCompress(new CompressConfig.Builder().enableQualityCompress(true).setMaxPixel(1080).create(), true).onPickMultiple(9 - images.size());
                dialog.dismiss();
                break;
            case R.id.btn_cancle_1:
                dialog.dismiss();
                break;
            // Records at most 30 seconds; the answer arrives under
            // MediaRecorderActivity.RESULT_VIDEO.
            case R.id.btn_vedio:
                intent = new Intent();
                intent.setClass(PublishSkillActivity.this, MediaRecorderActivity.class);
                intent.putExtra("maxTime", 30);
                startActivityForResult(intent, 0);
                dialog.dismiss();
                break;
            case R.id.btn_vedio_local:
                getTakePhoto().onPickVideo();
                // takeSuccess reads imageType when the pick returns, so it must be VIDEO for the
                // path to be treated as a video.
                imageType = VIDEO;
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first gap with a toast. Text made only
     * of spaces passes, because TextUtils.isEmpty only tests for null or zero length.
     */
    private boolean InputOK(String content, String price, String title) {
        if (TextUtils.isEmpty(title)) {
            PromptUtil.showToast(this, "请输入标题");
        } else if (TextUtils.isEmpty(content)) {
            PromptUtil.showToast(this, "请输入内容");
        } else if (TextUtils.isEmpty(price)) {
            PromptUtil.showToast(this, "请输入价格");
        } else if (TextUtils.isEmpty(skillID)) {
            PromptUtil.showToast(this, "请选择行业");
        } else if (TextUtils.isEmpty(cityID)) {
            PromptUtil.showToast(this, "请选择发布地区");
        } else if (!timeChoosed) {
            PromptUtil.showToast(this, "请选择工作时间");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Queues a POST to URL.SKILL on the app's Volley queue; the form comes from getParam when
     * Volley asks for it. mediaType is "1" for pictures and "2" for video.
     */
    private void PublishSkill(final String mediaType, final String mediaUrl, final String vedioImage) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
            // Kept on the listener and replaced on every response.
            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                // Re-enabled on any response, success or not, so the button is usable again after
                // a server-side failure.
                btn_publish.setEnabled(true);
                try {
                    // A body that is not JSON becomes an empty object. Its status then reads as 0,
                    // which takes the failure branch.
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    obj = new JSONObject();
                }
                // On status 200, the title, content, h5Url and imageUrl from the response are
                // handed to SkillManagerActivity.toPublish. Any other status leaves the uploading
                // bar showing the failure text.
                if (obj.optInt("status") == 200) {
                    PromptUtil.closeProgressDialog();
                    if (PublishSkillActivity.this != null) {
                        PromptUtil.showToast(PublishSkillActivity.this, "发布成功");
                    }
                    SkillManagerActivity.toPublish(PublishSkillActivity.this, obj.optString("title"), obj.optString("content"), obj.optString("h5Url"), obj.optString("imageUrl"));
                } else {
                    tv_upload.setText("发表失败，请稍后再试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error, a toast is shown, the button is re-enabled and the bar text
                // changes to the failure message.
                PromptUtil.showToast(PublishSkillActivity.this, R.string.Network_error);
                btn_publish.setEnabled(true);
                tv_upload.setText("发表失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Defers building the form until Volley requests it, so the field values are read
                // at send time.
                return getParam(mediaType, mediaUrl, vedioImage);
            }
        };
        MyApplication.getmQueue().add(stringRequest);
    }

    /**
     * Builds the form from the widgets and from state set by the pickers and uploads. It requires
     * times to hold all seven days, and, when pictures exist, imageUploadResModel to be non-empty.
     */
    private Map<String, String> getParam(String mediaType, String mediaUrl, String vedioImage) {
        Map<String, String> params = new HashMap<>();
        params.put("content", et_content.getText().toString());
        params.put("version", "V3");
        params.put("mobile", CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PHONE));
        params.put("price", et_price.getText().toString());
        // Each day becomes "day|first|second"; for example, key "1" mapped to ["09:00","18:00"]
        // gives "1|09:00|18:00". The seven strings are joined with commas.
        time1 = "1" + "|" + times.get("1").get(0) + "|" + times.get("1").get(1);
        time2 = "2" + "|" + times.get("2").get(0) + "|" + times.get("2").get(1);
        time3 = "3" + "|" + times.get("3").get(0) + "|" + times.get("3").get(1);
        time4 = "4" + "|" + times.get("4").get(0) + "|" + times.get("4").get(1);
        time5 = "5" + "|" + times.get("5").get(0) + "|" + times.get("5").get(1);
        time6 = "6" + "|" + times.get("6").get(0) + "|" + times.get("6").get(1);
        time7 = "7" + "|" + times.get("7").get(0) + "|" + times.get("7").get(1);
        params.put("type", "1");
        params.put("times", time1 + "," + time2 + "," + time3 + "," + time4 + "," + time5 + "," + time6 + "," + time7);
        params.put("industryId", skillID);
        params.put("preferentialType", discountType + "");
        params.put("title", et_title.getText().toString());
        params.put("cityId", cityID);
        params.put("mediaType", mediaType);
        params.put("mediaUrl", mediaUrl);
        // With pictures, homeImage is the first uploaded key; otherwise it is the video thumbnail
        // key passed in.
        if (images.size() > 0) {
            params.put("homeImage", imageUploadResModel.get(0));
        } else {
            params.put("homeImage", vedioImage);
        }
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // For pictures, every key after the first is sent, with the list's brackets stripped. Keys
        // k0, k1 and k2 give "k1, k2", with a comma and a space. A single key gives "[]", which
        // becomes an empty string.
        if ("1".equals(mediaType)) {
            ArrayList<String> array = new ArrayList<>();
            for (int i = 1; i < imageUploadResModel.size(); i++) {
                array.add(imageUploadResModel.get(i));
            }
            String image = array.toString();
            params.put("skillimage", image.substring(1, image.length() - 1));
        } else {
            params.put("skillimage", "");
        }
        // Action name the endpoint uses for adding a listing.
        params.put("act", "item_add");

        LogUtil.i(params.toString());
        return params;
    }

    /**
     * Runs two switches in a row: first on request code (1 for camera, 5 for gallery), then on
     * result code for the picker screens. Each picker must therefore return its agreed result
     * code, or its answer is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Rotates the camera file off the main thread and reports through mhandler, so the
                // list and adapter are only touched on the main thread.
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
                    Uri originalUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Resolves the returned content URI to a file path through the DATA column of
                    // its first row, and appends that path as a picture.
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);
                    images.add(path);
                    mAdapter.setList(images);
                }
                break;
            default:
                break;
        }
        switch (resultCode) {
            case 8:
                // The discount label gets a trailing space, and the type falls back to 5.
                String discountStr = data.getStringExtra("name");
                discountType = data.getIntExtra("type", 5);
                tv_discount_type.setText(discountStr + " ");
                break;
            case 9:
                // times is replaced, and timeChoosed is set, which lets InputOK pass the work-time
                // check.
                times = (HashMap<String, ArrayList<String>>) data.getSerializableExtra("times");

                tv_work_time.setText("已选择");
                timeChoosed = true;
                break;
            case 10:
                if (data != null) {
                    WorkItem work = (WorkItem) data.getSerializableExtra("workItem");
                    skillID = work.getId();
                    String title = data.getStringExtra("title");
                    // The label shows the returned category title and the item name joined by a
                    // dash.
                    tv_wrok_type.setText(title + " — " + work.getName());
                }
                break;
            case 100:
                area = data.getStringExtra("area");
                cityID = data.getStringExtra("cityId");
                tv_location.setText(area);
                break;
            case MediaRecorderActivity.RESULT_VIDEO:
                VedioUrlLocal = data.getStringExtra("vedioDir");
                VedioUrlLocalDir = data.getStringExtra("vedioPath");
                // Drops the last four characters of the returned path to get the thumbnail
                // directory; for example, "/sd/v/clip.mp4" becomes "/sd/v/clip".
                VedioUrlLocalDir = VedioUrlLocalDir.substring(0, VedioUrlLocalDir.length() - 4);
                LogUtil.i(VedioUrlLocal);
                LogUtil.i(VedioUrlLocalDir);
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(VedioUrlLocal);//在获取前，设置文件路径（应该只能是本地路径）
                // Uses the frame at time 0. If none can be read, it falls back to a 480 by 480
                // thumbnail from CommonUtils.
                Bitmap bitmap = media.getFrameAtTime(0);
                if (bitmap == null) {
                    bitmap = CommonUtils.getVideoThumbnail(VedioUrlLocal, 480, 480, MediaStore.Images.Thumbnails.MINI_KIND);
                }

                hasVedio = true;
                // Video and pictures exclude each other: choosing a video empties the picture list
                // and hides the grid.
                images.clear();
                mAdapter.notifyDataSetChanged();
                gv_take_poto.setVisibility(View.GONE);
                fileName = "" + new Date().getTime();
                // The thumbnail is written as VedioUrlLocalDir/fileName.png and decoded back from
                // that path for the preview. The publish flow uploads this same file.
                BitmapUtil.saveBmpToSd(bitmap, fileName, VedioUrlLocalDir);//保存视频缩略图到sd
                Bitmap bitmap1 = BitmapFactory.decodeFile(VedioUrlLocalDir + "/" + fileName + ".png");
                iv_vedio.setImageBitmap(bitmap1);
                rl_vedio.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (imageType == IMAGE_SKILL) {
            List<TImage> list = result.getImages();
            for (int i = 0; i < list.size(); i++) {
                images.add(list.get(i).getPath());
            }
            LogUtil.i("返回的图片集合长度为：" + images.size());
            mAdapter.notifyDataSetChanged();
        } else if (imageType == VIDEO) {
            VedioUrlLocal = result.getImage().getPath();
            // The thumbnail directory is the video's own folder, the text before the last slash;
            // for example, "/a/b/c.mp4" gives "/a/b".
            VedioUrlLocalDir = VedioUrlLocal.substring(0, VedioUrlLocal.lastIndexOf("/"));
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(VedioUrlLocal);
            Bitmap bitmap = media.getFrameAtTime(0);
            if (bitmap == null) {
                bitmap = CommonUtils.getVideoThumbnail(VedioUrlLocal, 480, 480, MediaStore.Images.Thumbnails.MINI_KIND);
            }
            hasVedio = true;
            images.clear();
            mAdapter.notifyDataSetChanged();
            gv_take_poto.setVisibility(View.GONE);
            fileName = "" + new Date().getTime();
            BitmapUtil.saveBmpToSd(bitmap, fileName, VedioUrlLocalDir);//保存视频缩略图到sd
            Bitmap bitmap1 = BitmapFactory.decodeFile(VedioUrlLocalDir + "/" + fileName + ".png");
            iv_vedio.setImageBitmap(bitmap1);
            rl_vedio.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created on the activity's thread and receives the rotation thread's result. Only
     * CAMERA_SUCCESS acts: it appends tempFile's path and refreshes the grid, while CAMERA_ERROR
     * is dropped.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CAMERA_SUCCESS:
                    images.add(tempFile.getAbsolutePath());
                    mAdapter.setList(images);
                    break;
                default:
                    break;
            }
        }
    };}
