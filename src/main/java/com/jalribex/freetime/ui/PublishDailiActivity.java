/*
 * Lets a logged-in user fill in and publish a consignment listing: title and description, up to
 * nine photos or one video, product details, category entries from a child screen, a shipping
 * region, areas without free shipping, and a payment-return period. Child screens hand back their
 * picks through onActivityResult and the TakePhoto callbacks, which fill images, categories,
 * provinceModels, skillID, cityID and the video paths. Publishing is a chain of asynchronous
 * callbacks: validation, uploading media to Alibaba OSS (first image then the rest, or thumbnail
 * then video), uploading changed category images one at a time, and finally a Volley POST whose
 * form fields getParam gathers from the views and that state.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.ChooseImageThreeGridViewAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.entity.Category;
import com.jalribex.freetime.entity.ProvinceModel;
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
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extending TakePhotoActivity makes picked photos and videos arrive through takeSuccess, takeFail
 * and takeCancel. Implementing OnClickListener lets the dialog buttons made in createAvatorDialog
 * share onClick with the bound views.
 */
public class PublishDailiActivity extends TakePhotoActivity implements View.OnClickListener {

    /**
     * VIDEO and IMAGE_SKILL are the two values imageType can take, telling takeSuccess whether the
     * pick was a video or a set of images.
     */
    private static final int VIDEO = 1;
    /**
     * These annotated fields are filled by the generated binder during ButterKnife.bind in
     * onCreate and are null until then.
     */
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_daili_type)
    TextView tv_daili_type;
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
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_guige)
    EditText etGuige;
    @Bind(R.id.et_xinghao)
    EditText etXinghao;
    /**
     * Shows only whether categories have been filled in; the category data itself lives in the
     * categories field.
     */
    @Bind(R.id.et_price)
    TextView etPrice;
    @Bind(R.id.et_sale_price)
    EditText etSalePrice;
    @Bind(R.id.et_min)
    EditText etMin;
    @Bind(R.id.et_num)
    EditText etNum;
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
    @Bind(R.id.et_com_name)
    EditText etComName;
    @Bind(R.id.et_com_url)
    EditText etComUrl;
    @Bind(R.id.et_danwei)
    EditText etDanwei;
    /**
     * Display only: the chosen day count is kept numerically in backDay and sent from there.
     */
    @Bind(R.id.et_day)
    TextView etDay;
    @Bind(R.id.tv_no_baoyou)
    TextView tvNoBaoyou;
    @Bind(R.id.ll_no_baoyou)
    LinearLayout llNoBaoyou;
    @Bind(R.id.ll_back_time)
    LinearLayout llBackTime;
    @Bind(R.id.et_youfei)
    EditText etYoufei;
    @Bind(R.id.cb_no_reason)
    CheckBox cbNoReason;

    /**
     * Also used as the request code when the video recorder is started, besides marking image
     * picks in imageType.
     */
    private static final int IMAGE_SKILL = 0;//选择图片
    /**
     * Shared by every branch of onClick and by the publish response, each of which overwrites it
     * before use.
     */
    private Intent intent;
    /**
     * Set from the WorkItem returned by the type chooser; InputOK rejects publishing while it is
     * empty, and getParam sends it as industryId.
     */
    private String skillID;
    /**
     * Local paths of chosen photos in display order, shared with the grid adapter. Index 0 is
     * uploaded first and becomes the listing's home image.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * True once a video has been recorded or picked. It sends publishing down the
     * thumbnail-and-video path and, in the three-image rule, takes the place of photos; deleting
     * the video clears it.
     */
    private boolean hasVedio;

    /**
     * Created lazily on first need and then reused for every image, thumbnail and video upload.
     */
    private UploadTask uploadVedioTask;

    /**
     * Full local path of the video, passed to PlayActivity, MediaMetadataRetriever and the video
     * upload.
     */
    private String VedioUrlLocal;
    /**
     * Folder where the thumbnail PNG is written and later read back for upload.
     */
    private String VedioUrlLocalDir;
    /**
     * Object key of the uploaded video, set in the upload callback and sent as mediaUrl.
     */
    private String videoUrl;

    /**
     * Millisecond timestamp text used both as the thumbnail file name and as the upload name of
     * that thumbnail.
     */
    private String fileName;
    private ChooseImageThreeGridViewAdapter mAdapter;
    private File tempFile;
    private Handler handler = new Handler();
    private ArrayList<ProvinceModel> provinceModels;
    /**
     * Receives the result of the background image rotation on the main thread, because the adapter
     * may only be touched there; on success the rotated file's path is appended to the grid.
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
                case CAMERA_ERROR://"插入相册图片失败"
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Message codes passed between the rotation thread and mhandler; the two values must differ so
     * the switch can tell them apart.
     */
    private final int CAMERA_SUCCESS = 11;
    private final int CAMERA_ERROR = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before ButterKnife.bind, and bind has to finish before any
        // field such as gvTakePoto is used below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_daili);
        ButterKnife.bind(this);
        ((TextView) (findViewById(R.id.tv_title))).setText("发布代销");

        //初始化天数
        for (int i = 15; i <= 100; i++) {
            // Fills the day labels 15 to 100 inclusive, 86 entries, so list index i stands for i +
            // 15 days, as the back-time dialog assumes.
            str_name.add(i + "天");
        }

        // The adapter receives the same images list, the grid it draws into, and 9 as the image
        // limit.
        mAdapter = new ChooseImageThreeGridViewAdapter(this, images, gvTakePoto, 9);
        gvTakePoto.setAdapter(mAdapter);
        gvTakePoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click at the index equal to the image count, one past the last photo, opens
                // the source dialog. A lower index opens the full-screen viewer at that photo,
                // e.g. with three photos, position 3 adds and position 1 views the second photo.
                if (images.size() == position) {
                    createAvatorDialog();
                } else {
                    Intent i = new Intent(PublishDailiActivity.this, ViewPagerActivity.class);
                    i.putExtra("images_array", images);
                    i.putExtra("type", 1);
                    i.putExtra("currIndex", position);
                    startActivityForResult(i, 6);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }
        });

        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Publishing is possible only while the agreement box is ticked; unticking
                // disables the button and stops it taking clicks.
                if (isChecked) {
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the characters left out of 500, e.g. 120 typed gives 380.
                tvLeft.setText("还可输入" + (500 - s.length()) + "字");
            }
        });
    }

    /**
     * Built once on the first back-time tap and reused afterwards.
     */
    MyDialog dialog;
    private String cityID;
    private String area;
    private MyDialog dialogPublish;
    Button btn_vedio, btn_cancle, btn_choose;

    /**
     * Builds the bottom sheet for choosing a media source only on first use and reuses it later.
     * Its four buttons are handled in onClick through this activity's listener.
     */
    public void createAvatorDialog() {

        if (dialogPublish == null) {
            dialogPublish = new MyDialog(PublishDailiActivity.this);
            View view = getLayoutInflater().inflate(R.layout.popwindow_publish, null, false);
            view.findViewById(R.id.btn_vedio).setOnClickListener(this);
            view.findViewById(R.id.btn_vedio_local).setOnClickListener(this);
            view.findViewById(R.id.btn_choose).setOnClickListener(this);
            view.findViewById(R.id.btn_cancle_1).setOnClickListener(this);
            dialogPublish.addContentView(view).setDialogGravity(Gravity.BOTTOM).setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setDialogAnimationStyle(R.style.popupAnimation);
        }
        dialogPublish.show();
    }


    @Override
    @OnClick({R.id.btn_back, R.id.ll_type, R.id.iv_vedio, R.id.iv_del_vedio, R.id.rl_vedio, R.id.et_price, R.id.ll_area, R.id.tv_agree, R.id.btn_publish,
            R.id.ll_no_baoyou, R.id.ll_back_time})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_type:
                // onActivityResult picks the handling branch for child results by result code, not
                // by this request code; the chosen type arrives under result code 10.
                intent = new Intent(this, SkillItemActivity.class);
                intent.putExtra("type", "4");
                startActivityForResult(intent, 110);
                break;
            case R.id.iv_vedio:
                intent = new Intent(this, PlayActivity.class);
                // Plays the local file, so this works before anything has been uploaded.
                intent.putExtra("path", VedioUrlLocal);
                startActivity(intent);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                break;
            case R.id.iv_del_vedio:
                // Only hides the video and shows the grid again. The images list was cleared when
                // the video was chosen, so the grid comes back empty.
                rlVedio.setVisibility(View.GONE);
                hasVedio = false;
                gvTakePoto.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_area:
                intent = new Intent(this, ProvinceActivity.class);
                // The chosen area name and city id come back under result code 100.
                intent.putExtra("cityType", 1);
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_no_baoyou:
                intent = new Intent(this, NoBaoyouActivity.class);
                // Passes any earlier choices, null before the first visit, so the screen can show
                // them again.
                intent.putExtra("provinceModels", provinceModels);
                startActivityForResult(intent, 12);
                break;
            case R.id.tv_agree:
                intent = new Intent();
                intent.setClass(this, PublishRuleActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_publish:
                // A guest is sent to login and nothing is validated or uploaded.
                if (!CommonUtils.isLogin()) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (InputOK(etTitle.getText().toString(), etContent.getText().toString(), etComName.getText().toString(), etComUrl.getText().toString(), etGuige.getText().toString(),
                            etXinghao.getText().toString(), etPrice.getText().toString(), etDanwei.getText().toString(), etSalePrice.getText().toString(), etMin.getText().toString(), etDay.getText().toString(), etYoufei.getText().toString())) {

                        // At least three photos are needed unless a video is attached, e.g. two
                        // photos and no video stops here. Choosing a video empties images, so the
                        // video case always passes with zero photos.
                        if (images.size() < 3 && !hasVedio) {
                            PromptUtil.showToast(this, "请至少上传3张图片");
                            return;
                        }

                        //最小发货量不能超过总数量
                        int totalNum = 0;
                        // Adds up the quantities of all categories, e.g. 10 and 20 give 30.
                        for (Category category : categories) {
                            totalNum += category.getNum();
                        }
                        // Parses the minimum as a BigInteger so a long digit string compares
                        // without int overflow; a minimum of 40 against a total of 30 is refused.
                        if (new BigInteger(etMin.getText().toString()).compareTo(BigInteger.valueOf(totalNum)) > 0) {
                            PromptUtil.showToast(this, "最少代理量不可高于总数量");
                            return;
                        }

                        // Stays disabled during all uploads. A failed upload or the responses in
                        // PublishSkill enable it again.
                        btnPublish.setEnabled(false);
                        //判断是否需要上传图片
                        if (images != null && images.size() != 0) {
                            //先上传第一张图片，再上传其他
                            tvUpload.setText("正在发布……");
                            llUploading.setVisibility(View.VISIBLE);
                            // Posted to the handler so the scroll runs after the current message,
                            // once the newly shown banner is part of the layout.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scAll.fullScroll(ScrollView.FOCUS_UP);
                                }
                            });
                            if (uploadVedioTask == null) {
                                uploadVedioTask = new UploadTask(this);
                            }

                            LogUtil.i(images.size() + "");
                            // Cleared so a retry after a failed attempt does not keep keys from
                            // the earlier run; index 0 must be the home image.
                            imageUploadResModel.clear();

                            //先上传第一张为首页图片
                            uploadVedioTask.UploadImage("t_skill/", "" + new Date().getTime(), images.get(0), new UploadTask.OnUploadCallBack() {
                                @Override
                                public void onSuccess(final PutObjectRequest request1, PutObjectResult result) {
                                    imageUploadResModel.add(request1.getObjectKey());                   //下标为0
                                    //上传其余图片
                                    ArrayList<String> array = new ArrayList<String>();
                                    // Copies the photos from index 1 on, e.g. four photos give a
                                    // list of three.
                                    for (int i = 1; i < images.size(); i++) {
                                        array.add(images.get(i));
                                    }

                                    uploadVedioTask.UploadImages("t_skill/", array, new UploadTask.OnUploadImagesCallBack() {
                                        @Override
                                        public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> imagesUoloaded) {
                                            // Appends the keys reported for the remaining photos
                                            // after the home image key.
                                            imageUploadResModel.addAll(imagesUoloaded);
                                            LogUtil.i("最终长度:" + imageUploadResModel.size());
                                            // Starts the sequential category upload at index 0;
                                            // InputOK has already ensured there is at least one
                                            // category.
                                            uploadCategoryImage(categories.get(0).getRawImage(), 0, categories.size());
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
                        } else if (hasVedio) {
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

                            LogUtil.i(VedioUrlLocal + "--------");
                            //先上传视频缩略图
                            uploadVedioTask.UploadImage("t_skill/", fileName, VedioUrlLocalDir + "/" + fileName + ".png", new UploadTask.OnUploadCallBack() {
                                @Override
                                public void onSuccess(final PutObjectRequest request1, PutObjectResult result) {

                                    LogUtil.i("缩略图上传成功地址:----------" + request1.getObjectKey());
                                    //等缩略图上传成功后，再上传视频
                                    uploadVedioTask.UploadVedio(VedioUrlLocal, new UploadTask.OnUploadCallBack() {
                                        @Override
                                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                            LogUtil.i("视频上传成功地址:" + request.getObjectKey());
                                            //视频上传成功后，才可上传分类图片
                                            videoUrl = request.getObjectKey();
                                            uploadCategoryImage(categories.get(0).getRawImage(), 0, categories.size());
                                        }

                                        @Override
                                        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                            // Shows its own message but restores the same state as
                                            // onUploadFailed: the button is enabled again and the
                                            // banner hidden.
                                            PromptUtil.showToast(PublishDailiActivity.this, "视频上传失败，请稍后再试");
                                            btnPublish.setEnabled(true);
                                            llUploading.setVisibility(View.GONE);
                                        }
                                    });

                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                    onUploadFailed();
                                }
                            });
                        } else {
                            PublishSkill("1", "", "");
                        }
                    }
                }
                break;
            case R.id.et_price:
                intent = new Intent(this, AddDailiCategoryActivity.class);
                // Sends the current categories so the editor opens with earlier entries; its
                // result replaces the whole list.
                intent.putExtra("categories", categories);
                startActivityForResult(intent, 11);
                break;
            case R.id.ll_back_time:
                // The dialog and its list are built once; later taps only show the existing
                // dialog.
                if (dialog == null) {
                    dialog = new MyDialog(this);
                    View view = LayoutInflater.from(this).inflate(R.layout.layout_back_time, null);
                    dialog.addContentView(view).setDialogGravity(Gravity.CENTER).setDialogSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).show();

                    ListView lv_day = (ListView) view.findViewById(R.id.lv_list);
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, str_name);
                    lv_day.setAdapter(arrayAdapter);
                    lv_day.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Turns the list position back into a day count, e.g. position 0 gives
                            // 15 and position 85 gives 100.
                            backDay = position + 15;
                            etDay.setText(backDay + "天 ");
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();
                break;
            case R.id.btn_choose:
                // Setting imageType before the pick starts makes takeSuccess treat the result as
                // images.
                imageType = 0;
                getTakePhoto().onEnableCompress(
                        new CompressConfig.Builder()
                                .enableQualityCompress(true)
                                .setMaxPixel(1080).create(), true).onPickMultiple(9 - images.size());
                dialogPublish.dismiss();
                break;
            case R.id.btn_cancle_1:
                dialogPublish.dismiss();
                break;
            case R.id.btn_vedio:
                intent = new Intent();
                intent.setClass(this, MediaRecorderActivity.class);
                // Recording is capped by the maxTime extra of 30. The result is handled under
                // MediaRecorderActivity.RESULT_VIDEO in onActivityResult.
                intent.putExtra("maxTime", 30);
                startActivityForResult(intent, IMAGE_SKILL);
                dialogPublish.dismiss();
                break;
            case R.id.btn_vedio_local:
                getTakePhoto().onPickVideo();
                // Marks the pending pick as a video so takeSuccess takes the video branch.
                imageType = 1;
                dialogPublish.dismiss();
                break;
        }
    }

    /**
     * Walks the categories one index at a time through callbacks. An edited category's image is
     * uploaded and its key stored before moving to position + 1, and the last position triggers
     * PublishSkill. With total 3 the calls run 0, 1, 2, then publish. Any failed upload ends the
     * chain through onUploadFailed.
     */
    private void uploadCategoryImage(String path, final int position, final int total) {
        if (uploadVedioTask == null) {
            uploadVedioTask = new UploadTask(this);
        }

        // Unchanged categories keep their stored image and move straight to the next step without
        // an upload.
        if (categories.get(position).isChanged()) {
            uploadVedioTask.UploadImage("t_skill/", String.valueOf(new Date().getTime()), path, new UploadTask.OnUploadCallBack() {
                @Override
                public void onSuccess(PutObjectRequest request1, PutObjectResult result) {
                    // Both image fields get the object key, so the category now refers to the
                    // uploaded copy rather than the local file.
                    categories.get(position).setRawImage(request1.getObjectKey());
                    categories.get(position).setImage(request1.getObjectKey());

                    // Only the final index publishes. With video the request sends media type 2,
                    // the video key and the thumbnail key; otherwise media type 1 with empty media
                    // fields.
                    if (position == total - 1) {
                        //最后一个
                        if (hasVedio) {
                            PublishSkill("2", videoUrl, "t_skill/" + fileName + ".png");
                        } else {
                            PublishSkill("1", "", "");
                        }
                    } else {
                        uploadCategoryImage(categories.get(position + 1).getRawImage(), position + 1, total);
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // Closes any progress dialog before restoring the form the same way as other
                    // upload failures.
                    PromptUtil.closeProgressDialog();
                    onUploadFailed();
                }
            });
        } else {
            if (position == total - 1) {
                //最后一个
                if (hasVedio) {
                    PublishSkill("2", videoUrl, "t_skill/" + fileName + ".png");
                } else {
                    PublishSkill("1", "", "");
                }
            } else {
                uploadCategoryImage(categories.get(position + 1).getRawImage(), position + 1, total);
            }
        }
    }

    /**
     * Shared failure path for most uploads: tells the user, enables the publish button again and
     * hides the uploading banner so the form can be retried.
     */
    private void onUploadFailed() {
        PromptUtil.showToast(this, "上传失败，请稍后再试");
        btnPublish.setEnabled(true);
        llUploading.setVisibility(View.GONE);
    }

    /**
     * Object keys of the uploaded photos in upload order; index 0 is the home image and the rest
     * become skillimage.
     */
    private ArrayList<String> imageUploadResModel = new ArrayList<>();
    /**
     * Labels for the back-time list, filled in onCreate, where index i stands for i + 15 days.
     */
    private ArrayList<String> str_name = new ArrayList<String>() {
    };
    /**
     * Replaced wholesale by the list returned from the category editor, and read by the quantity
     * check, the upload chain and getParam.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    private int backDay = 0;// 选择几天收款

    /**
     * Checks the fields in a fixed order and stops at the first failure, so only one toast appears
     * and it names the first thing missing. It also checks state held outside the arguments:
     * skillID, cityID and categories.
     */
    private boolean InputOK(String title, String content, String comName, String comUrl, String standard, String model, String price, String unit, String salePrice, String minNum, String day, String expressFee) {
        if (TextUtils.isEmpty(skillID)) {
            PromptUtil.showToast(this, "请选择代理类型");
            return false;
        } else if (TextUtils.isEmpty(title)) {
            PromptUtil.showToast(this, "请输入标题");
            return false;
        } else if (TextUtils.isEmpty(content)) {
            PromptUtil.showToast(this, "请输入内容");
            return false;
        } else if (TextUtils.isEmpty(unit)) {
            PromptUtil.showToast(this, "请输入物品单位");
            return false;
        } else if (TextUtils.isEmpty(salePrice)) {
            PromptUtil.showToast(this, "请输入建议零售价格");
            return false;
        } else if (TextUtils.isEmpty(minNum)) {
            PromptUtil.showToast(this, "请输入收款时间");
            return false;
        } else if (TextUtils.isEmpty(expressFee)) {
            PromptUtil.showToast(this, "请输入邮费");
            return false;
        } else if (TextUtils.isEmpty(cityID)) {
            PromptUtil.showToast(this, "请选择发货地区");
            return false;
        } else if (categories.size() == 0) {
            PromptUtil.showToast(this, "请填写代销分类");
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first lets TakePhotoActivity handle its own request codes before this
        // activity's branches run.
        super.onActivityResult(requestCode, resultCode, data);

        // Two switches run one after the other: the first matches by request code, the second by
        // the result code a child screen set, so one result can pass through both.
        switch (requestCode) {
            case 1://用户选择相机拍照后调用
                // Rotates the captured photo on a worker thread and reports back through mhandler,
                // which adds it to the grid on the main thread.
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
                    // Resolves the picked content URI to a file path through the MediaStore DATA
                    // column and appends it to the photos.
                    Uri originalUri = data.getData(); // 获得图片的uri

                    String[] proj = {MediaStore.Images.Media.DATA};

                    @SuppressWarnings("deprecation") Cursor cursor = managedQuery(originalUri,
                            proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);

                    images.add(path);
                    mAdapter.setList(images);
                }
                break;
        }
        switch (resultCode) {
            // Branches below are chosen by the result code each child screen returns, not by the
            // request code used to start it.
            case 10://选择服务类型返回

                if (data != null) {
                    WorkItem work = (WorkItem) data.getSerializableExtra("workItem");
                    // Keeps the type id for validation and the request, and shows the category
                    // title together with the type name.
                    skillID = work.getId();

                    String title = data.getStringExtra("title");
                    tv_daili_type.setText(title + " — " + work.getName());
                }
                break;
            case 100://区域选择

                // Stores the chosen area for display and its city id, which InputOK requires and
                // getParam sends as shipmentsCityId.
                area = data.getStringExtra("area");
                cityID = data.getStringExtra("cityId");
                tvLocation.setText(area);
                break;
            case AddDailiCategoryActivity.RESULT_CATEGORIES:
                //返回的分类集合
                if (data != null) {
                    categories = (ArrayList<Category>) data.getSerializableExtra("categories");
                    LogUtil.i("返回集合的长度:" + categories.size());

                    if (categories.size() > 0) {
                        // The label tells whether any categories exist; an empty list returned by
                        // the editor shows the prompt again.
                        etPrice.setText("已填写");
                    } else {
                        etPrice.setText("请填写代销分类");
                    }
                }
                break;
            case 12://不包邮

                if (data != null) {
                    provinceModels = (ArrayList<ProvinceModel>) data.getSerializableExtra("provinceModels");
                    // The label changes only when at least one province is returned; the list
                    // itself is kept either way and read by getParam.
                    if (provinceModels.size() > 0) {
                        tvNoBaoyou.setText("已填写");
                    }
                }
                break;
            case MediaRecorderActivity.RESULT_VIDEO://返回视频等信息

                // The extras are read into fields with their names as given: vedioDir becomes the
                // full video path and vedioPath becomes the thumbnail folder.
                VedioUrlLocal = data.getStringExtra("vedioDir");
                VedioUrlLocalDir = data.getStringExtra("vedioPath");
                // Drops the last four characters, e.g. a path ending in ".mp4" loses that suffix,
                // leaving the name used as the thumbnail folder.
                VedioUrlLocalDir = VedioUrlLocalDir.substring(0, VedioUrlLocalDir.length() - 4);

                LogUtil.i(VedioUrlLocal);
                LogUtil.i(VedioUrlLocalDir);
                MediaMetadataRetriever media = new MediaMetadataRetriever();//创建MediaMetadataRetriever对象用来获取视频帧
                media.setDataSource(VedioUrlLocal);//指定视频路径
                // Takes the frame at time 0 as the thumbnail and falls back to a 480 by 480
                // thumbnail when no frame can be read.
                Bitmap bitmap = media.getFrameAtTime(0);
                try {
                    media.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    bitmap = CommonUtils.getVideoThumbnail(VedioUrlLocal, 480, 480, 1);
                }
                // Switching to video clears the photos and hides the grid, so the form holds
                // either photos or one video, never both.
                hasVedio = true;
                images.clear();
                mAdapter.notifyDataSetChanged();
                gvTakePoto.setVisibility(View.GONE);

                // Saves the thumbnail as a PNG under a timestamp name, then decodes that same file
                // for the preview, so the preview shows exactly what will be uploaded.
                fileName = "" + new Date().getTime();
                BitmapUtil.saveBmpToSd(bitmap, fileName, VedioUrlLocalDir);
                Bitmap bitmap1 = BitmapFactory.decodeFile(VedioUrlLocalDir + "/" + fileName + ".png");
                ivVedio.setImageBitmap(bitmap1);
                rlVedio.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Sends the listing as a Volley POST. On any reply the publish button is enabled again, and a
     * status of 200 opens SkillManagerActivity with the share data and closes this screen. A body
     * that is not JSON or has another status leaves the form open with a failure text, and a
     * network error also shows a toast.
     */
    private void PublishSkill(final String mediaType, final String mediaUrl, final String vedioImage) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URL.SKILL, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                btnPublish.setEnabled(true);

                try {
                    // A body that is not JSON ends here with a failure message; the button has
                    // already been enabled again above.
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    tvUpload.setText("发表失败，请稍后再试");
                    return;
                }
                if (obj.optInt("status") == 200) {
                    PromptUtil.closeProgressDialog();
                    if (PublishDailiActivity.this != null) {
                        PromptUtil.showToast(PublishDailiActivity.this, "发布成功");
                    }
                    // The manager screen receives a success flag and the returned h5Url, title and
                    // content for sharing, and this activity finishes so back does not return to
                    // the filled form.
                    intent = new Intent(PublishDailiActivity.this, SkillManagerActivity.class);
                    intent.putExtra("intent_pub_success", true);
                    intent.putExtra("intent_share_url", obj.optString("h5Url"));
                    intent.putExtra("intent_share_title", obj.optString("title"));
                    intent.putExtra("intent_share_content", obj.optString("content"));
                    startActivity(intent);
                    finish();
                } else {
                    tvUpload.setText("发表失败，请稍后再试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(PublishDailiActivity.this, R.string.Network_error);
                btnPublish.setEnabled(true);
                tvUpload.setText("发表失败");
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
     * Gathers the POST form from the views and activity state. Fixed values go with every request:
     * version V3, type 4 and act item_add.
     */
    private Map<String, String> getParam(String mediaType, String mediaUrl, String vedioImage) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("content", etContent.getText().toString());      //内容
        params.put("version", "V3");                                //版本号
        params.put("type", "4");                                    //服务类型
        params.put("companyName", etComName.getText().toString());  //公司名
        params.put("companyUrl", etComUrl.getText().toString());    //公司地址
        params.put("standard", etGuige.getText().toString());       //规格
        params.put("model", etXinghao.getText().toString());        //型号
        params.put("retailPrice", etSalePrice.getText().toString());//零售价格
        params.put("minNum", etMin.getText().toString());           //最小发货量
        params.put("backTime", "" + backDay);                       //回款天数
        params.put("shipmentsCityId", cityID);                      //发货城市id
        // Falls back to "0" when no home city code is stored, so cityId is never sent empty.
        String code = CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE_HOME);
        if (TextUtils.isEmpty(code)) {
            code = "0";
        }
        params.put("cityId", code);                                 //发布城市id
        params.put("unit", etDanwei.getText().toString());          //物品单位
        params.put("expressFee", etYoufei.getText().toString());    //邮费
        StringBuilder exemption = new StringBuilder();
        StringBuilder exemptionIds = new StringBuilder();
        StringBuilder category = new StringBuilder();

        // Joins the chosen provinces with a trailing semicolon, e.g. two chosen give "A;B;" and
        // matching ids "1;2;". With no list yet, both fields are sent empty.
        if (provinceModels != null) {
            for (ProvinceModel provinceModel : provinceModels) {
                if (provinceModel.isChoosed()) {
                    exemption.append(provinceModel.getName() + ";");
                    exemptionIds.append(provinceModel.getId() + ";");
                }
            }
        }
        params.put("exemption", exemption.toString());              //不包邮地区名
        params.put("exemptionId", exemptionIds.toString());         //不包邮地区ID

        // Each category's toPubString is followed by a semicolon, so one category gives "x;".
        for (Category c : categories) {
            category.append(c.toPubString() + ";");
        }
        params.put("categroys", category.toString());               //分类

        params.put("industryId", skillID);                          //行业id
        params.put("title", etTitle.getText().toString());          //标题
        /**
         * 1.图片; 2.视频
         */
        params.put("mediaType", mediaType);                         //附件类型
        params.put("mediaUrl", mediaUrl);                           //附件地址
        //如果无视频 取第一张图片地址，如果有视频，取视频图片地址

        if (images.size() > 0) {
            params.put("homeImage", imageUploadResModel.get(0));    //发布信息图片
        } else {
            params.put("homeImage", vedioImage);
        }
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)); //用户ID
        // A ticked box sends 1 and an unticked box sends 2.
        params.put("isReturn", cbNoReason.isChecked() ? "1" : "2");   //是否支助退货 (1.是: 2.否)
        //如果是视频，这个值传空
        if ("1".equals(mediaType)) {
            ArrayList<String> array = new ArrayList<String>();
            for (int i = 1; i < imageUploadResModel.size(); i++) {
                array.add(imageUploadResModel.get(i));
            }

            String image = array.toString();
            //去除[]号
            params.put("skillimage", image.substring(1, image.length() - 1));
        } else {
            params.put("skillimage", "");                           //展示图片
        }
        params.put("act", "item_add");  //action
        return params;
    }

    /**
     * Both only pass on to TakePhotoActivity; a cancelled or failed pick changes no state here.
     */
    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    /**
     * imageType, set when the pick was started in onClick, decides whether the result adds photos
     * to the grid or replaces everything with a single video.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);

        if (imageType == IMAGE_SKILL) {
            List<TImage> list = result.getImages();
            // Appends each returned path after any photos already held, then refreshes the grid
            // from the shared list.
            for (int i = 0; i < list.size(); i++) {
                String string = list.get(i).getPath();
                images.add(string);
            }
            LogUtil.i("返回的图片集合长度为：" + images.size());
            mAdapter.notifyDataSetChanged();

        } else if (imageType == VIDEO) {
            VedioUrlLocal = result.getImage().getPath();
            // The thumbnail folder is the video's own folder, e.g. "/sdcard/DCIM/a.mp4" gives
            // "/sdcard/DCIM".
            VedioUrlLocalDir = VedioUrlLocal.substring(0, VedioUrlLocal.lastIndexOf("/"));

            MediaMetadataRetriever media = new MediaMetadataRetriever();//创建MediaMetadataRetriever对象用来获取视频帧
            media.setDataSource(VedioUrlLocal);//指定视频路径
            Bitmap bitmap = media.getFrameAtTime(0);
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                bitmap = CommonUtils.getVideoThumbnail(VedioUrlLocal, 480, 480, 1);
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

    /**
     * Holds IMAGE_SKILL or VIDEO for the pick in progress; it starts at 0, which matches
     * IMAGE_SKILL.
     */
    private int imageType;//选择是图片还是视频
}
