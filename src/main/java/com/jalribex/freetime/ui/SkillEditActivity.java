/*
 * Edits an existing skill listing: it loads the listing by skillId, fills the form, lets the user
 * replace its photos or switch to a video, then uploads any new media to OSS object storage and
 * posts an item_update form. The load path runs initWidget, then InitView, then getSkillDetail,
 * whose response fills the form in performDate. The publish path runs widgetClick, then InputOK,
 * then the UploadTask chains, then PublishSkill, which reads its form from getParam. The images
 * list, hasVedio and isModifySkillImage are shared across these steps, and together they choose
 * whether getParam sends new upload keys or the server's existing images. Choices made in other
 * activities come back through onActivityResult, and picked photos or videos come back through
 * takeSuccess.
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
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.ChooseImageThreeGridViewAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.Image;
import com.jalribex.freetime.entity.SkillDetail;
import com.jalribex.freetime.entity.WorkItem;
import com.jalribex.freetime.media.MediaRecorderActivity;
import com.jalribex.freetime.net.JsonUTF8Request;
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
 * Form state is kept in the fields at the bottom of the class. Each view registered with
 * setOnClickListener(this) is handled in widgetClick by its id.
 */
public class SkillEditActivity extends BaseActivity {
    /**
     * Values for imageType. IMAGE_SKILL makes takeSuccess append the picked photos to images, and
     * VIDEO makes it treat the picked file as the listing's video.
     */
    private static final int IMAGE_SKILL = 0;
    private static final int VIDEO = 1;
    @Override
    public void initWidget() {
        // The skill id is read first because both the detail request and the update form in
        // getParam send it.
        skillId = getIntent().getStringExtra("skillID");

        setContentView(R.layout.activity_edit_skill);
        setTitle("修改技能信息");

        // InitView must run after setContentView so that findViewById finds the views, and before
        // getSkillDetail, whose response writes into those views.
        InitView();

        // The request is asynchronous, so the form stays empty until performDate runs from the
        // response listener.
        getSkillDetail(skillId);

        // The first adapter allows 9 selectable images over the still-empty list, the same values
        // that btn_modify_image later restores. For an image listing, performDate replaces it with
        // one limited to the server's image count and not selectable.
        mAdapter = new ChooseImageThreeGridViewAdapter(this, images, gv_take_poto, 9, true);
        gv_take_poto.setAdapter(mAdapter);
        gv_take_poto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选择图片的最后一个，添加新的照片
                if (images.size() == position) {
                    createAvatorDialog();
                } else {
                    // Any other cell opens the full-screen viewer, starting at the tapped index
                    // and holding the whole images list.
                    Intent i = new Intent(SkillEditActivity.this, ViewPagerActivity.class);
                    i.putExtra("images_array", images);
                    i.putExtra("type", 1);
                    i.putExtra("currIndex", position);
                    startActivityForResult(i, 6);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }
        });
    }

    /**
     * Fetches the listing for this user's id and stored location. The progress dialog shown here
     * is closed in both the response listener and the error listener.
     */
    private void getSkillDetail(String skillID) {
        PromptUtil.createDialog(this).show();

        HashMap<String, String> param = new HashMap<>();
        param.put("skillId", skillID);
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("lng", CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
        param.put("lat", CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
        param.put("version", "V4");
        param.put("act", "item_detail");

        // URL.getUrl builds the GET address from URL.SKILL and the parameter map, and the request
        // is sent with a null body.
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, param), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        // A status of 200 means the whole response is parsed by Gson into
                        // SkillDetail and shown. Any other status shows the server's message and
                        // closes the screen, because there is nothing to edit.
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            skillDetail = gson.fromJson(response.toString(), SkillDetail.class);
                            performDate();

                        } else {
                            PromptUtil.showToast(SkillEditActivity.this, response.optString("message"));
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the screen stays open with an empty form, and typeId and
                // cityID stay null, so InputOK will stop a publish.
                PromptUtil.showToast(SkillEditActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(getRequest);
    }

    /**
     * Copies the fetched listing into the form and into the fields that publish reads. It does
     * nothing while skillDetail is null.
     */
    private void performDate() {
        if (skillDetail != null) {
            // The class id and city id are kept as strings so that InputOK passes without the user
            // choosing them again. For example, a class id of 12 becomes "12".
            typeId = "" + skillDetail.getSkillDetail().getClassId();
            cityID = "" + skillDetail.getSkillDetail().getCityId();

            SkillDetail.SkillDetailItem detail = skillDetail.getSkillDetail();
            tv_wrok_type.setText(detail.getParentClassName() + "-" + detail.getClassName());
            et_title.setText(detail.getTitle());
            et_content.setText(detail.getContent());
            // An empty mediaUrl marks an image listing, so the server images fill images and the
            // adapter is rebuilt to show exactly that many. Otherwise the listing has a video, and
            // only its cover is shown through Glide, while images stays empty and hasVedio stays
            // false.
            if (TextUtils.isEmpty(skillDetail.getMediaUrl())) {
                for (Image i : skillDetail.getImages()) {
                    images.add(i.getImage());
                }
                mAdapter = new ChooseImageThreeGridViewAdapter(this, images, gv_take_poto, images.size(), false);
                gv_take_poto.setAdapter(mAdapter);
            } else {
                rl_vedio.setVisibility(View.VISIBLE);
                Glide.with(this).load(skillDetail.getMediaUrl()).into(iv_vedio);
            }

            et_price.setText(skillDetail.getSkillDetail().getPrice() + "");
            // discountType changes only when the server sends a preferential type, and otherwise
            // keeps its default of 5. A value that is not numeric would make parseInt throw.
            if (!TextUtils.isEmpty(detail.getPreferentialType()))
                discountType = Integer.parseInt(detail.getPreferentialType());
            //地区
            String s = skillDetail.getSkillDetail().getProvince() + skillDetail.getSkillDetail().getCity() + skillDetail.getSkillDetail().getAddress();
            if (!TextUtils.isEmpty(s)) {
                tv_location.setText(s);
            } else {
                tv_location.setText("");
            }

            //工作时间处理
            if (skillDetail.getSkill_time() != null && skillDetail.getSkill_time().size() > 0) {
                tv_work_time.setText("已选择");
            } else {
                tv_work_time.setText("");
            }
        }
    }

    //初始化控件
    private void InitView() {
        //选择工作时间
        findViewById(R.id.ll_work_time).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        //工作类型选择
        findViewById(R.id.ll_work_type).setOnClickListener(this);
        //优惠方案
        findViewById(R.id.ll_discount_type).setOnClickListener(this);
        // btn_modify_image gets its listener here and is cached further down. Both lookups return
        // the same view, so the order does not matter.
        findViewById(R.id.btn_modify_image).setOnClickListener(this);
        //发布
        btn_publish = (Button) findViewById(R.id.btn_publish);
        btn_publish.setOnClickListener(this);
        //选择地区
        findViewById(R.id.ll_area).setOnClickListener(this);

        btn_modify_image = (Button) findViewById(R.id.btn_modify_image);

        rl_vedio = (RelativeLayout) findViewById(R.id.rl_vedio);
        iv_del_vedio = (ImageView) findViewById(R.id.iv_del_vedio);
        iv_del_vedio.setOnClickListener(this);

        sc_all = (ScrollView) findViewById(R.id.sc_all);
        //图片选择
        gv_take_poto = (GridView) findViewById(R.id.gv_take_poto);
        //工作类型
        tv_wrok_type = (TextView) findViewById(R.id.tv_wrok_type);
        //正文还剩多少字
        tv_left = (TextView) findViewById(R.id.tv_left);
        //优惠方案
        tv_discount_type = (TextView) findViewById(R.id.tv_discount_type);
        //地区
        tv_location = (TextView) findViewById(R.id.tv_location);
        //工作时间
        tv_work_time = (TextView) findViewById(R.id.tv_work_time);
        //上传中提示
        tv_upload = (TextView) findViewById(R.id.tv_upload);
        //上传中页面显示动画
        ll_uploading = (LinearLayout) findViewById(R.id.ll_uploading);
        //播放视频
        iv_vedio = (ImageView) findViewById(R.id.iv_vedio);
        iv_vedio.setOnClickListener(this);
        //更多内容
        et_content = (EditText) findViewById(R.id.et_content);

        //标题
        et_title = (EditText) findViewById(R.id.et_title);
        //价格
        et_price = (EditText) findViewById(R.id.et_price);
        //平台规则
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(this);

        // Only afterTextChanged does any work. It shows how many characters remain out of 500, so
        // 120 typed characters show "还可输入380字". The counter is for display only, and nothing here
        // shortens the text.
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
                //正文还剩多少字
                tv_left.setText("还可输入" + (500 - s.length()) + "字");
            }
        });
    }

    /**
     * 显示照片选择对话框
     */
    public void createAvatorDialog() {
        if (dialog == null) {
            dialog = new MyDialog(this);
            View view = getLayoutInflater().inflate(R.layout.popwindow_publish, null, false);
            view.findViewById(R.id.btn_vedio).setOnClickListener(this);
            view.findViewById(R.id.btn_vedio_local).setOnClickListener(this);
            view.findViewById(R.id.btn_choose).setOnClickListener(this);
            view.findViewById(R.id.btn_cancle_1).setOnClickListener(this);

            dialog.addContentView(view)
                    .setDialogGravity(Gravity.BOTTOM)
                    .setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setDialogAnimationStyle(R.style.popupAnimation);
        }

        dialog.show();
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_vedio:
                intent = new Intent(this, PlayActivity.class);
                // Plays the locally recorded or picked video if there is one, and otherwise the
                // listing's video from the server.
                intent.putExtra("path", VedioUrlLocal != null ? VedioUrlLocal : skillDetail.getMediaUrl());
                startActivity(intent);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                break;
            case R.id.iv_del_vedio:
                // Removing the video only hides it and clears hasVedio. VedioUrlLocal and
                // isModifySkillImage keep their values.
                rl_vedio.setVisibility(View.GONE);
                hasVedio = false;
                gv_take_poto.setVisibility(View.VISIBLE);
                break;
            // Replacing images empties the list in place, which drops every server image. It
            // restores the adapter to 9 selectable images and hides the button so this happens
            // once. It also sets isModifySkillImage, so getParam sends the new upload keys. The
            // picker then opens for up to 9 photos with a 720 px limit, and its result arrives in
            // takeSuccess.
            case R.id.btn_modify_image:
                if (mAdapter != null) {
                    if (images == null) {
                        images = new ArrayList<>();
                    } else {
                        images.clear();
                    }
                    mAdapter.setMaxNum(9);
                    mAdapter.setSelect(true);
                    mAdapter.notifyDataSetChanged();
                    btn_modify_image.setVisibility(View.GONE);
                    imageType = IMAGE_SKILL;
                    isModifySkillImage = true;
                    //压缩
                    getTakePhoto()
                            .onEnableCompress(new CompressConfig.Builder()
                                    .enableQualityCompress(true)
                                    .setMaxPixel(720)
                                    .create(), true)
                            .onPickMultiple(9);
                }
                break;
            case R.id.ll_area: {
                //发布地区选择
                Intent i = new Intent(this, ProvinceActivity.class);
                // The chosen area is read in onActivityResult by the result code 100 that
                // ProvinceActivity returns.
                startActivityForResult(i, 100);
                break;
            }
            //平台规则
            case R.id.tv_agree:
                intent = new Intent();
                intent.setClass(this, PublishRuleActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_publish:
                //检查是否登录，未登录跳转至登录页
                if (!CommonUtils.isLogin()) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                //检查输入内容
                if (!InputOK(et_content.getText().toString(), et_price.getText().toString(), et_title.getText().toString())) {
                    return;
                }
                // A listing needs at least 3 images unless it has a video. For example, 2 images
                // without a video only shows a toast.
                if (images.size() < 3 && !hasVedio) {
                    PromptUtil.showToast(this, "请至少上传3张图片");
                    return;
                }

                // This blocks a second submit while uploads run. A failed upload or PublishSkill's
                // response or error listener enables the button again.
                btn_publish.setEnabled(false);
                // An empty image list here means the listing is being published as a video.
                if (images == null || images.size() == 0) {//视频
                    if (hasVedio) {
                        //发布技能动画以及滑动到顶部
                        tv_upload.setText("正在发布……");
                        ll_uploading.setVisibility(View.VISIBLE);
                        // The scroll is posted to the handler so it runs after this click handling
                        // returns.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                sc_all.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });

                        // A single UploadTask is created on first publish and reused for later
                        // attempts.
                        if (uploadImageTask == null) {
                            uploadImageTask = new UploadTask(this);
                        }
                        LogUtil.i(VedioUrlLocal + "--------");
                        if (isModifySkillImage) {
                            // The cover frame saved when the video was chosen is uploaded first,
                            // under the name fileName in t_skill/. Only after it succeeds is the
                            // video uploaded. Its object key and the cover key "t_skill/" +
                            // fileName + ".png" then go to PublishSkill with media type "2".
                            uploadImageTask.UploadImage("t_skill/", fileName, VedioUrlLocalDir + "/" + fileName + ".png", new UploadTask.OnUploadCallBack() {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    LogUtil.i("缩略图上传成功地址:----------" + request.getObjectKey());
                                    uploadImageTask.UploadVedio(VedioUrlLocal, new UploadTask.OnUploadCallBack() {
                                        @Override
                                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                            LogUtil.i("视频上传成功地址:" + request.getObjectKey());
                                            PublishSkill("2", request.getObjectKey(), "t_skill/" + fileName + ".png");
                                        }

                                        @Override
                                        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                            PromptUtil.showToast(SkillEditActivity.this, "视频上传失败，请稍后再试");
                                            onUploadFailed();
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                    // A failed cover upload shows no toast. Only the status text
                                    // changes, and the button is enabled again through
                                    // onUploadFailed.
                                    onUploadFailed();
                                }
                            });
                        }
                    } else {
                        PublishSkill("1", "", "");
                        return;
                    }
                } else {
                    //发布技能动画以及滑动到顶部
                    tv_upload.setText("正在发布……");
                    ll_uploading.setVisibility(View.VISIBLE);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sc_all.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });

                    if (uploadImageTask == null) {
                        uploadImageTask = new UploadTask(this);
                    }
                    LogUtil.i("" + images.size());
                    // New photos are uploaded in two steps. The first photo goes up alone, named
                    // with the current time in milliseconds, and its key becomes the home image.
                    // The rest go up as one batch, and their keys are appended in order. For
                    // example, with 4 photos, imageUploadResModel ends as the key of photo 0
                    // followed by the keys of photos 1 to 3.
                    if (isModifySkillImage) {
                        uploadImageTask.UploadImage("t_skill/", new Date().getTime() + "", images.get(0), new UploadTask.OnUploadCallBack() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                // The list is cleared before the first key is added, so a retry
                                // after a failure does not keep keys from an earlier attempt.
                                imageUploadResModel.clear();
                                imageUploadResModel.add(request.getObjectKey());

                                ArrayList<String> strings = new ArrayList<>();
                                for (int i = 1; i < images.size(); i++) {
                                    strings.add(images.get(i));
                                }

                                uploadImageTask.UploadImages("t_skill/", strings, new UploadTask.OnUploadImagesCallBack() {
                                    @Override
                                    public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> imagesUoloaded) {
                                        imageUploadResModel.addAll(imagesUoloaded);

                                        LogUtil.i("最终长度:" + imageUploadResModel.size());
                                        PublishSkill("1", "", "");
                                    }

                                    @Override
                                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                        onUploadFailed();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                onUploadFailed();
                            }
                        });
                    } else {
                        // When the images were not replaced, nothing is uploaded, and getParam
                        // sends the server's original images.
                        PublishSkill("1", "", "");
                    }
                }
                break;
            case R.id.ll_discount_type:
                //优惠方案选择
                i = new Intent(this, DiscountTypeActivity.class);
                startActivityForResult(i, 8);
                break;
            case R.id.ll_work_type:
                // SkillItemActivity is opened with type "1", and its choice is read in
                // onActivityResult under result code 10.
                intent = new Intent(this, SkillItemActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 110);
                break;
            case R.id.ll_work_time:
                //工作时间选择
                i = new Intent(this, WorkTimeActivity.class);
                // The current times map is passed along; it is null until a schedule has come back
                // once.
                i.putExtra("times", times);
                startActivityForResult(i, 9);
                break;
            case R.id.btn_choose:
                // Adds photos to the current list. It allows only the remaining slots, so 4 held
                // photos allow 5 more, compressed to a 1080 px limit.
                imageType = IMAGE_SKILL;
                //压缩
                getTakePhoto()
                        .onEnableCompress(new CompressConfig.Builder()
                                .enableQualityCompress(true)
                                .setMaxPixel(1080)
                                .create(), true)
                        .onPickMultiple(9 - images.size());

                dialog.dismiss();
                break;
            case R.id.btn_cancle_1:
                dialog.dismiss();
                break;
            case R.id.btn_vedio:
                intent = new Intent();
                intent.setClass(this, MediaRecorderActivity.class);
                // The recorder is limited to 30 through maxTime, and its file comes back under
                // MediaRecorderActivity.RESULT_VIDEO.
                intent.putExtra("maxTime", 30);
                startActivityForResult(intent, 0);
                dialog.dismiss();
                break;
            case R.id.btn_vedio_local:
                // The picker result arrives later in takeSuccess, so setting imageType right after
                // opening it still takes effect in time.
                getTakePhoto().onPickVideo();
                imageType = VIDEO;
                dialog.dismiss();
                break;
            default:
                break;

        }
    }

    //检查要输入的内容是否为空，以及判断输入内容格式规范
    private boolean InputOK(String content, String price, String title) {
        boolean b = false;
        if (TextUtils.isEmpty(title)) {
            PromptUtil.showToast(this, "请输入标题");
        } else if (TextUtils.isEmpty(content)) {
            PromptUtil.showToast(this, "请输入内容");
        } else if (TextUtils.isEmpty(price)) {
            PromptUtil.showToast(this, "请输入价格");
        } else if (TextUtils.isEmpty(typeId)) {
            PromptUtil.showToast(this, "请选择行业");
        } else if (TextUtils.isEmpty(cityID)) {
            PromptUtil.showToast(this, "请选择发布地区");
        } else {
            b = true;
        }
        return b;
    }

    /**
     * Re-enables publishing and shows the failure text, while ll_uploading stays visible. The work
     * is posted to handler, which belongs to the thread that created the activity, so the views
     * are changed on that thread even when an upload callback comes from elsewhere.
     */
    private void onUploadFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                btn_publish.setEnabled(true);
                tv_upload.setText("发表失败，请稍后再试");
            }
        });
    }

    //提交数据
    private void PublishSkill(final String mediaType, final String mediaUrl, final String vedioImage) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL,
                new Response.Listener<String>() {
                    private JSONObject obj;

                    @Override
                    public void onResponse(String response) {
                        LogUtil.i(response.toString());
                        // The button is enabled again before parsing, so every response path
                        // allows another attempt.
                        btn_publish.setEnabled(true);
                        try {
                            // A body that is not JSON stops here with the failure text.
                            obj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            tv_upload.setText("发表失败，请稍后再试");
                            return;
                        }
                        // On status 200, the share data returned by the server (title, content,
                        // h5Url, imageUrl) is handed to SkillManagerActivity.toPublish. Any other
                        // status only changes the status text.
                        if (obj.optInt("status") == 200) {
                            PromptUtil.closeProgressDialog();
                            if (SkillEditActivity.this != null) {
                                PromptUtil.showToast(SkillEditActivity.this, "发布成功");
                            }
                            SkillManagerActivity.toPublish(SkillEditActivity.this, obj.optString("title"), obj.optString("content"), obj.optString("h5Url"), obj.optString("imageUrl"));
                        } else {
                            tv_upload.setText("发表失败，请稍后再试");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(SkillEditActivity.this, R.string.Network_error);
                btn_publish.setEnabled(true);
                tv_upload.setText("发表失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return getParam(mediaType, mediaUrl, vedioImage);
            }
        };
        MyApplication.getmQueue().add(stringRequest);
    }

    /**
     * time1 to time7 hold the day strings from the most recent getTimeStr call. They are rebuilt
     * on each call.
     */
    private String time1 = null;
    private String time2 = null;
    private String time3 = null;
    private String time4 = null;
    private String time5 = null;
    private String time6 = null;
    private String time7 = null;

    /**
     * Builds the schedule from map keys "1" to "7", taking the first two entries of each list as
     * "day|first|second" and joining the days with commas. For example, if key "1" maps to [a, b],
     * its part is "1|a|b". Each of the seven keys must be present with at least two entries.
     */
    private String getTimeStr() {
        time1 = "1|" + times.get("1").get(0) + "|" + times.get("1").get(1);
        time2 = "2|" + times.get("2").get(0) + "|" + times.get("2").get(1);
        time3 = "3|" + times.get("3").get(0) + "|" + times.get("3").get(1);
        time4 = "4|" + times.get("4").get(0) + "|" + times.get("4").get(1);
        time5 = "5|" + times.get("5").get(0) + "|" + times.get("5").get(1);
        time6 = "6|" + times.get("6").get(0) + "|" + times.get("6").get(1);
        time7 = "7|" + times.get("7").get(0) + "|" + times.get("7").get(1);
        return time1 + "," + time2 + "," + time3 + "," + time4 + "," + time5 + "," + time6 + "," + time7;
    }

    /**
     * Collects the update form. Text fields are read from the views, ids come from state set by
     * performDate or onActivityResult, and the image fields depend on isModifySkillImage.
     */
    private Map<String, String> getParam(String mediaType, String mediaUrl, String vedioImage) {
        Map<String, String> params = new HashMap<>();

        // Content, price and title are sent exactly as typed, with no trimming.
        params.put("content", et_content.getText().toString());
        params.put("version", "V4");
        params.put("mobile", CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PHONE));
        params.put("price", et_price.getText().toString());
        params.put("type", "1");
        // The schedule chosen in WorkTimeActivity, or "" when none was chosen.
        params.put("times", timeChoosed ? getTimeStr() : "");
        params.put("industryId", typeId);
        // preferentialType is the listing's own until a discount is chosen.
        params.put("preferentialType", discountType + "");
        params.put("title", et_title.getText().toString());
        params.put("cityId", cityID);
        params.put("mediaType", mediaType);
        params.put("mediaUrl", mediaUrl);
        params.put("skillId", skillId);
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));

        // When the media was replaced, the uploaded keys are used. If there are none, as on the
        // video path, which never fills imageUploadResModel, the local images list is used
        // instead. The home image is the first entry, or the cover key when the list is empty and
        // the media type is "2". skillimage holds the remaining entries for photos and is empty
        // for a video.
        if (isModifySkillImage) {
            //拼接修改结果数组
            //任务完成后选择url，失败选择本地路径
            ArrayList<String> toUploadImages = imageUploadResModel;
            if (imageUploadResModel == null || imageUploadResModel.size() == 0) {
                toUploadImages = images;
            }

            if (toUploadImages != null && (toUploadImages.size() > 0 || "2".equals(mediaType))) {

                if (toUploadImages.size() > 0) {
                    params.put("homeImage", toUploadImages.get(0));
                } else {
                    params.put("homeImage", vedioImage);
                }

                if ("1".equals(mediaType)) {
                    ArrayList<String> strings = new ArrayList<>();
                    for (int i = 1; i < toUploadImages.size(); i++) {
                        strings.add(toUploadImages.get(i));
                    }
                    // ArrayList.toString gives "[k1, k2]", and stripping the brackets leaves "k1,
                    // k2". An empty list gives "[]", which becomes "".
                    String s = strings.toString();
                    params.put("skillimage", s.substring(1, s.length() - 1));
                } else {
                    params.put("skillimage", "");
                }
            }
        } else {
            // When nothing was replaced, the server's rawImage values are sent in their original
            // order. For example, three server images give the first as homeImage and "r2, r3" as
            // skillimage. A video listing has an empty images list, so no homeImage is sent.
            if (images.size() > 0) {
                params.put("homeImage", skillDetail.getImages().get(0).rawImage);
            }

            List<String> strings = new ArrayList<>();
            for (int i = 1; i < skillDetail.getImages().size(); i++) {
                strings.add(skillDetail.getImages().get(i).rawImage);
            }
            String s = strings.toString();
            params.put("skillimage", s.substring(1, s.length() - 1));
        }

        // item_update is the act for saving, while the load request used item_detail.
        params.put("act", "item_update");
        LogUtil.i(params.toString());
        return params;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // The photo in tempFile is rotated on a background thread. The outcome is sent to
                // mhandler, which adds the photo on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (tempFile != null && tempFile.exists()) {
                            boolean b = ImageUtils.rotateImage(tempFile);
                            if (b) {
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
                    Uri originalUri = data.getData(); // 获得图片的uri

                    String[] proj = {MediaStore.Images.Media.DATA};
                    // 好像是android多媒体数据库的封装接口，具体的看Android文档
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    // 按我个人理解 这个是获得用户选择的图片的索引值
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();
                    // 最后根据索引值获取图片路径
                    String path = cursor.getString(column_index);
                    images.add(path);
                    mAdapter.setList(images);
                }
                break;
            default:
                break;
        }

        switch (resultCode) {
            // The area text and city id from ProvinceActivity replace the ones that performDate
            // set.
            case 100:
                area = data.getStringExtra("area");
                cityID = data.getStringExtra("cityId");
                tv_location.setText(area);
                break;
            case 8:
                //支持方案回调
                String discountStr = data.getStringExtra("name");
                // Setting 5 first makes 5 the fallback whatever the earlier choice was. For
                // example, if the earlier value was 3 and the result has no "type" extra,
                // discountType becomes 5.
                discountType = 5;
                discountType = data.getIntExtra("type", discountType);
                tv_discount_type.setText(discountStr + " ");
                break;
            case 9:
                //时间选择回调
                times = (HashMap<String, ArrayList<String>>) data.getSerializableExtra("times");
                tv_work_time.setText("已选择");
                timeChoosed = true;
                break;
            case 10:
                // The chosen work item's id becomes typeId, which is sent as industryId.
                if (data != null) {
                    WorkItem work = (WorkItem) data.getSerializableExtra("workItem");
                    typeId = work.getId();

                    String title = data.getStringExtra("title");
                    tv_wrok_type.setText(title + " — " + work.getName());
                }
                break;
            // vedioDir holds the video file, since it is the path handed to setDataSource. The
            // last four characters of vedioPath are dropped to make the folder where the cover is
            // saved. For example, "a/b.mp4" becomes "a/b".
            case MediaRecorderActivity.RESULT_VIDEO:
                VedioUrlLocal = data.getStringExtra("vedioDir");
                VedioUrlLocalDir = data.getStringExtra("vedioPath");
                VedioUrlLocalDir = VedioUrlLocalDir.substring(0, VedioUrlLocalDir.length() - 4);
                LogUtil.i(VedioUrlLocal);
                LogUtil.i(VedioUrlLocalDir);

                // The frame at time 0 becomes the cover. If the retriever returns null, a 480 by
                // 480 MINI_KIND thumbnail from CommonUtils is used instead.
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                //根据视频地址创建对象
                media.setDataSource(VedioUrlLocal);
                //获得视频第一帧的Bitmap对象
                Bitmap bitmap = media.getFrameAtTime(0);
                try {
                    media.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    bitmap = CommonUtils.getVideoThumbnail(VedioUrlLocal, 480, 480, MediaStore.Video.Thumbnails.MINI_KIND);
                }
                // Choosing a video replaces all photos. It clears images, hides the grid, and sets
                // hasVedio and isModifySkillImage so that publishing takes the video upload path.
                hasVedio = true;
                isModifySkillImage = true;
                images.clear();
                mAdapter.notifyDataSetChanged();
                gv_take_poto.setVisibility(View.GONE);
                // The cover is saved as fileName.png in VedioUrlLocalDir and read back from that
                // file. The same file is the one that widgetClick uploads before the video.
                fileName = new Date().getTime() + "";
                BitmapUtil.saveBmpToSd(bitmap, fileName, VedioUrlLocalDir);
                bitmap = BitmapFactory.decodeFile(VedioUrlLocalDir + "/" + fileName + ".png");

                iv_vedio.setImageBitmap(bitmap);
                rl_vedio.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 获取压缩后的图片
     *
     * @param result 压缩之后的图片path集合
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (imageType == IMAGE_SKILL) {
            List<TImage> images2 = result.getImages();
            for (int i = 0; i < images2.size(); i++) {
                images.add(images2.get(i).getPath());
            }

            LogUtil.i("返回的图片集合长度为：" + images.size());
            mAdapter.notifyDataSetChanged();
        } else if (imageType == VIDEO) {
            // For VIDEO, the folder is everything before the last "/". For example, "/x/y/v.mp4"
            // gives "/x/y", so the cover is saved next to the video. The steps that follow match
            // the recorded-video case in onActivityResult.
            VedioUrlLocal = result.getImage().getPath();
            VedioUrlLocalDir = VedioUrlLocal.substring(0, VedioUrlLocal.lastIndexOf("/"));

            MediaMetadataRetriever media = new MediaMetadataRetriever();
            //根据视频地址创建对象
            media.setDataSource(VedioUrlLocal);
            //获得视频第一帧的Bitmap对象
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
            isModifySkillImage = true;
            images.clear();
            mAdapter.notifyDataSetChanged();
            gv_take_poto.setVisibility(View.GONE);
            fileName = new Date().getTime() + "";
            BitmapUtil.saveBmpToSd(bitmap, fileName, VedioUrlLocalDir);
            bitmap = BitmapFactory.decodeFile(VedioUrlLocalDir + "/" + fileName + ".png");

            iv_vedio.setImageBitmap(bitmap);
            rl_vedio.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created as a field, so it runs on the activity's main thread. CAMERA_SUCCESS appends the
     * camera file's path to images, and CAMERA_ERROR is ignored.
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
                case CAMERA_ERROR:
                    break;
            }
        }
    };

    private EditText et_title, et_content, et_price;

    private TextView tv_discount_type;

    private TextView tv_wrok_type, tv_location, tv_work_time, tv_left;

    /**
     * Maps day keys "1" to "7" to lists whose first two entries getTimeStr uses. It stays null
     * until WorkTimeActivity returns.
     */
    private HashMap<String, ArrayList<String>> times;

    private LinearLayout ll_uploading;
    private TextView tv_upload;

    Button btn_vedio, btn_choose, btn_cancle;

    Intent intent;
    private String typeId;

    private Button btn_publish;
    private GridView gv_take_poto;
    /**
     * This is the list passed to the adapter. It is cleared in place rather than replaced whenever
     * it is not null.
     */
    private ArrayList<String> images = new ArrayList<>();
    private TextView tv_agree;

    private String cityID;
    private String area;
    private File tempFile;
    /**
     * Message codes that the camera thread sends to mhandler.
     */
    private final int CAMERA_SUCCESS = 11;
    private final int CAMERA_ERROR = 10;
    /**
     * A millisecond timestamp string that names the cover png, both on disk and in storage.
     */
    private String fileName;
    private Intent i;
    private ImageView iv_vedio;
    /**
     * The local video path, and the folder where its cover png is written.
     */
    private String VedioUrlLocal;
    private String VedioUrlLocalDir;
    /**
     * True while a newly chosen video is attached. It lets publishing skip the three-image
     * minimum.
     */
    private boolean hasVedio;

    private int imageType;
    private MyDialog dialog;
    private RelativeLayout rl_vedio;
    private ImageView iv_del_vedio;
    private ScrollView sc_all;
    /**
     * Set only when a schedule comes back from WorkTimeActivity.
     */
    private boolean timeChoosed;
    private String timesStr;
    /**
     * A main-thread handler used to post the scroll and the failure updates.
     */
    private Handler handler = new Handler();
    private UploadTask uploadImageTask;
    //图片上传地址汇总
    private ArrayList<String> imageUploadResModel = new ArrayList<>();
    /**
     * Sent as preferentialType. It is changed by the listing's own value and by a discount choice.
     */
    private int discountType = 5;

    /**
     * Null until the detail request succeeds. getParam reads its images when the media was not
     * replaced.
     */
    private SkillDetail skillDetail;
    private String skillId;

    private ChooseImageThreeGridViewAdapter mAdapter;

    //修改技能图片
    private Button btn_modify_image;

    /**
     * Set by btn_modify_image or by choosing a video. It chooses between uploading new media and reusing the
     * server's images.
     */
    private boolean isModifySkillImage;
}
