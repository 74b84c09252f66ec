/*
 * Lets a signed-in user compose and publish a sale listing with a title, content, unit, shipping
 * fee, shipping city, excluded provinces and named category rows. Each row carries a price, a
 * count and a picture, and the listing also needs either at least three pictures (up to nine) or
 * one video. Pickers and helper screens report back through onActivityResult and takeSuccess, with
 * imageType recording which picker was opened. On publish, onClick validates the form and gathers
 * the category rows, then chains uploads through one UploadTask: media first, then each category
 * picture in turn. After the last category picture, PublishSkill posts the form with Volley.
 * getParams builds that form from mediaType, mediaUrl, videoImage, imageUploadResModel and
 * categoryStr.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.ChooseImageThreeGridViewAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishSaleActivity extends BaseActivity {
  /**
   * ButterKnife sets these fields in bind of PublishSaleActivity$$ViewBinder, and unbind there
   * sets them back to null.
   */
  @Bind(R.id.btn_back) Button btnBack;
  @Bind(R.id.tv_title) TextView tvTitle;
  @Bind(R.id.tv_chuzu_type) TextView tv_chuzu_type;
  @Bind(R.id.tv_upload) TextView tvUpload;
  @Bind(R.id.ll_uploading) LinearLayout llUploading;
  @Bind(R.id.tv_left) TextView tvLeft;
  @Bind(R.id.et_content) EditText etContent;
  @Bind(R.id.et_title) EditText etTitle;
  @Bind(R.id.et_danwei) EditText etDanwei;
  @Bind(R.id.tv_location) TextView tvLocation;
  @Bind(R.id.tv_no_baoyou) TextView tvNoBaoyou;
  @Bind(R.id.gv_take_poto) MyGridView gvTakePoto;
  @Bind(R.id.iv_vedio) ImageView ivVedio;
  @Bind(R.id.rl_vedio) RelativeLayout rlVedio;
  @Bind(R.id.ll_categorys) LinearLayout llCategorys;
  @Bind(R.id.et_youfei) EditText etYoufei;
  @Bind(R.id.cb_no_reason) CheckBox cbNoReason;
  @Bind(R.id.cb_agree) CheckBox cbAgree;
  @Bind(R.id.btn_publish) Button btnPublish;
  @Bind(R.id.sc_all) ScrollView scAll;

  // 类型
  private String skillID;
  // 位置
  private String cityID = "320583";
  // 图片 or 视频
  private String mediaType, mediaUrl;
  // 商品分类
  private StringBuilder categoryStr;

  /**
   * imageType holds one of these three values, and takeSuccess branches on it to decide where a
   * picked file goes.
   */
  private final static int IMAGE_SKILL = 0;
  private final static int IMAGE_CATEGORY = 1;
  private final static int VIDEO = 2;
  // 视频
  private boolean hasVedio;
  /**
   * Played by PlayActivity when the preview is tapped and uploaded as the video at publish. It is
   * set either from a recording or from a picked video.
   */
  private String VedioUrlLocal; // 视频本地地址
  /**
   * Folder where the extracted first frame is saved as fileName + ".png". For a recording it is
   * vedioPath minus its last four characters; for a picked video it is the path up to the last
   * slash.
   */
  private String VedioUrlLocalDir; // 视频本地目录
  /**
   * Millisecond timestamp string that names the thumbnail file. It is also passed as the object
   * name for the thumbnail upload, and videoImage is later built as "t_skill/" + fileName +
   * ".png".
   */
  private String fileName;
  /**
   * The category picture view whose tap opened the single-picture picker. takeSuccess loads the
   * chosen picture into it.
   */
  private ImageView currentImageView;
  /**
   * Thumbnail key sent as homeImage when the listing has a video and no pictures.
   */
  private String videoImage;
  /**
   * Category row being filled. Its tag holds the local picture path, and publish skips any row
   * whose tag is still null.
   */
  private LinearLayout currentLineView;

  private Intent intent;
  private String area;
  private int imageType;
  /**
   * Camera output checked by the request-code 1 branch of onActivityResult. mhandler appends its
   * path after a successful rotation.
   */
  private File tempFile;
  /**
   * Local paths of the listing pictures, shared with the grid adapter. Index 0 is uploaded alone
   * first and becomes the home image, and the rest are uploaded together. Choosing a video empties
   * this list.
   */
  private ArrayList<String> images = new ArrayList<>();
  private ChooseImageThreeGridViewAdapter mAdapter;
  /**
   * Picture paths parallel to categories: entry i belongs to categories.get(i). Both lists are
   * rebuilt from the rows on each publish tap.
   */
  private List<String> categoryImages = new ArrayList<>();
  private List<Category> categories = new ArrayList<>();
  /**
   * Created on the first publish and reused for every upload in the chain, including the category
   * pictures.
   */
  private UploadTask uploadVedioTask;
  /**
   * Built once by createAvatorDialog and shown again on later taps of the add cell.
   */
  private MyDialog dialog;
  /**
   * Used only to post the scroll to the top, so the scroll runs on a later pass of the main loop
   * after the progress row is made visible.
   */
  private Handler handler = new Handler();

  /**
   * The no-argument Handler binds to the thread that creates the activity, so messages sent from
   * the worker thread in onActivityResult are handled there. Only CAMERA_SUCCESS acts;
   * CAMERA_ERROR falls to default and is ignored.
   */
  private Handler mhandler = new Handler() {

    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case CAMERA_SUCCESS: {
          // Appends the rotated camera file and hands the same list back to the adapter.
          images.add(tempFile.getAbsolutePath());
          mAdapter.setList(images);
          break;
        }

        default:
          break;
      }
    }

  };
  /**
   * Null until NoBaoyouActivity returns a list, and passed to that screen each time it opens.
   * getParams turns its chosen entries into exemption and exemptionId.
   */
  private ArrayList<ProvinceModel> provinceModels;
  /**
   * Message codes that the camera worker thread sends to mhandler.
   */
  private final int CAMERA_SUCCESS = 11;
  private final int CAMERA_ERROR = 10;

  /**
   * Uses gvTakePoto, cbAgree and etContent right after super.onCreate, so the content view and
   * bound fields must be ready by then.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The adapter shares the images list, so later edits show after notifyDataSetChanged. The 9
    // here matches the limit in onPickMultiple(9 - images.size()).
    mAdapter = new ChooseImageThreeGridViewAdapter(this, images, gvTakePoto, 9, true);
    gvTakePoto.setAdapter(mAdapter);

    gvTakePoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap whose position equals images.size() is treated as the cell after the last picture
        // and opens the source dialog. For example, with 2 pictures, positions 0 and 1 open the
        // preview and position 2 opens the dialog.
        if (images.size() == position) { // 最后一个点击的时候
          // Keeps the dialog from being shown while the activity is closing.
          if (!isFinishing()) {
            createAvatorDialog();
          }
        } else { // 图片预览
          // Opens the preview at the tapped picture with request code 6.
          Intent i = new Intent(PublishSaleActivity.this, ViewPagerActivity.class);
          i.putExtra("images_array", images);
          i.putExtra("type", 1);
          i.putExtra("currIndex", position);
          startActivityForResult(i, 6);
          overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
      }
    });

    // The publish button is usable only while the agreement box is checked. The publish path also
    // turns the button off during uploads and back on afterwards.
    cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void afterTextChanged(Editable s) {
        // Shows 500 minus the current length; for example, 120 characters typed gives 380. The
        // count goes negative if the field accepts more than 500.
        tvLeft.setText("还可输入" + (500 - s.length()) + "字");
      }
    });

    // Starts the form with one empty category row.
    addCategoryView();
  }

  /**
   * Builds the bottom dialog once and reuses it. Its four buttons route to this activity's onClick
   * cases btn_vedio, btn_vedio_local, btn_choose and btn_cancle_1, and each of those cases
   * dismisses it.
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
          .setDialogSize(-1, -2)
          .setDialogAnimationStyle(R.style.popupAnimation);
    }
    dialog.show();
  }

  @Override public void initWidget() {
    setContentView(R.layout.activity_publish_sale);
    setTitle("发布出售");
  }

  @Override public void widgetClick(View v) {

  }

  /***
   * 验证输入有效
   */
  private boolean InputOK() {
    if (TextUtils.isEmpty(skillID)) {
      PromptUtil.showToast(this, "请选择发布类型");
    } else if (TextUtils.isEmpty(etTitle.getText().toString())) {
      PromptUtil.showToast(this, "请输入标题");
    } else if (TextUtils.isEmpty(etContent.getText().toString())) {
      PromptUtil.showToast(this, "请输入内容");
    } else if (images.size() < 3 && !hasVedio) {
      PromptUtil.showToast(this, "请至少上传3张图片");
    } else if (TextUtils.isEmpty(etDanwei.getText().toString())) {
      PromptUtil.showToast(this, "请输入单位");
    } else if (TextUtils.isEmpty(etYoufei.getText().toString())) {
      PromptUtil.showToast(this, "请输入不包邮邮费");
    } else {
      return true;
    }
    return false;
  }

  @Override @OnClick({
      R.id.ll_area, R.id.ll_type, R.id.tv_add, R.id.ll_no_baoyou, R.id.btn_back, R.id.btn_publish,
      R.id.tv_agree, R.id.iv_del_vedio, R.id.iv_vedio, R.id.rl_vedio
  }) public void onClick(View v) {
    // Handles both the bound views and the dialog buttons, choosing the action by v.getId().
    switch (v.getId()) {
      case R.id.tv_add:
        addCategoryView();
        break;
      case R.id.btn_back:
        this.finish();
        break;
      case R.id.ll_type:
        intent = new Intent(this, SkillItemActivity.class);
        // onActivityResult reads the chosen item under result code 10. The same type 3 is sent by
        // PublishSkill.
        intent.putExtra("type", String.valueOf(3));
        startActivityForResult(intent, 110);
        break;
      case R.id.iv_vedio:
        intent = new Intent(this, PlayActivity.class);
        // Plays the local video file, not the uploaded one.
        intent.putExtra("path", VedioUrlLocal);
        startActivity(intent);
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        break;
      case R.id.iv_del_vedio:
        // Hides the video and shows the grid again, which is empty because attaching the video
        // cleared images. With hasVedio false, InputOK again requires three pictures.
        rlVedio.setVisibility(View.GONE);
        hasVedio = false;
        gvTakePoto.setVisibility(View.VISIBLE);
        break;
      case R.id.ll_area:
        intent = new Intent(this, ProvinceActivity.class);
        // The picked city comes back under result code 100 and replaces the initial cityID.
        intent.putExtra("cityType", 1);
        startActivityForResult(intent, 100);
        break;
      case R.id.ll_no_baoyou:
        intent = new Intent(this, NoBaoyouActivity.class);
        // provinceModels may still be null on the first visit.
        intent.putExtra("provinceModels", provinceModels);
        startActivityForResult(intent, 12);
        break;
      case R.id.tv_agree:
        intent = new Intent();
        intent.setClass(this, PublishRuleActivity.class);
        startActivity(intent);
        break;
      case R.id.btn_publish:
        // When not signed in, this opens login and stops; nothing is validated or uploaded.
        if (!CommonUtils.isLogin()) {
          intent = new Intent(PublishSaleActivity.this, LoginActivity.class);
          startActivity(intent);
        } else {
          if (InputOK()) {
            // Categories are read from the row views on every tap, so the lists from an earlier
            // tap are cleared first. In each row, children 1, 2 and 3 are the name, price and
            // count fields.
            int count = llCategorys.getChildCount();
            if (categories != null) categories.clear();
            if (categoryImages != null) categoryImages.clear();

            for (int i = 0; i < count; i++) {
              LinearLayout viewItem = (LinearLayout) llCategorys.getChildAt(i);
              EditText nameEdit = (EditText) viewItem.getChildAt(1);
              EditText priceEdit = (EditText) viewItem.getChildAt(2);
              EditText numEdit = (EditText) viewItem.getChildAt(3);

              // A row with any blank field or no picture is skipped without a message. Price must
              // parse as a double and count as an int.
              if (!TextUtils.isEmpty(nameEdit.getText().toString().trim())
                  && !TextUtils.isEmpty(priceEdit.getText().toString().trim())
                  && !TextUtils.isEmpty(numEdit.getText().toString().trim()) && viewItem.getTag() != null) {
                Category category = new Category();
                category.setCategory(nameEdit.getText().toString().trim());
                category.setPrice(Double.parseDouble(priceEdit.getText().toString().trim()));
                category.setNum(Integer.parseInt(numEdit.getText().toString().trim()));
                categories.add(category);
                // The path is added in the same step as its category, so index i matches in both
                // lists; uploadCategoryImage relies on that.
                categoryImages.add((String) viewItem.getTag());
              }
            }

            // break leaves the whole switch, so no upload starts.
            if (categories.size() == 0) {
              categoryStr = null;
              PromptUtil.showToast(this, "请添加至少一种分类");
              break;
            }
            // Names are compared exactly after trimming, so names differing only in case count as
            // different.
            if (isDuplicateCategory()) {
              categoryStr = null;
              PromptUtil.showToast(this, "请添加不同的分类名称");
              break;
            }
            // Blocks a second publish while uploads run. A failed upload or PublishSkill's response
            // and error handlers enable it again.
            btnPublish.setEnabled(false);
            // Chooses the upload chain: with a video and no pictures, the thumbnail and then the
            // video; with pictures, the first picture and then the rest. Both chains continue into
            // uploadCategoryImage at index 0.
            if (images == null || images.size() == 0) {
              if (hasVedio) {
                tvUpload.setText("正在发布……");
                llUploading.setVisibility(View.VISIBLE);
                // Scrolls to the top so the progress row just shown is in view.
                handler.post(new Runnable() {
                  @Override public void run() {
                    scAll.fullScroll(ScrollView.FOCUS_UP);
                  }
                });
                if (uploadVedioTask == null) {
                  uploadVedioTask = new UploadTask(this);
                }
                LogUtil.i(VedioUrlLocal + "--------");
                // Uploads the saved first-frame PNG under t_skill/ with fileName as its name. The
                // video itself is uploaded from inside this success callback, so it starts only
                // after the thumbnail succeeds.
                uploadVedioTask.UploadImage("t_skill/", fileName,
                    VedioUrlLocalDir + "/" + fileName + ".png", new UploadTask.OnUploadCallBack() {
                      @Override public void onSuccess(PutObjectRequest imageRequest,
                          PutObjectResult result) {
                        LogUtil.i("缩略图上传成功地址:----------" + imageRequest.getObjectKey());
                        uploadVedioTask.UploadVedio(VedioUrlLocal, new UploadTask.OnUploadCallBack() {
                          @Override public void onSuccess(PutObjectRequest request,
                              PutObjectResult result) {
                            LogUtil.i("视频上传成功地址:" + request.getObjectKey());
                            // mediaType 2 marks a video listing. getParams then sends an empty
                            // skillimage and uses videoImage as homeImage, since images is empty.
                            mediaType = "2";
                            mediaUrl = request.getObjectKey();
                            videoImage = "t_skill/" + fileName + ".png";
                            // categoryImages has at least one entry here, because categories was
                            // checked to be non-empty and both lists grow together.
                            uploadCategoryImage(categoryImages.get(0), 0, categoryImages.size());
                          }

                          @Override
                          public void onFailure(PutObjectRequest request,
                              ClientException clientExcepion, ServiceException serviceException) {
                            // 隐藏进度条
                            PromptUtil.closeProgressDialog();
                            PromptUtil.showToast(PublishSaleActivity.this, "视频上传失败，请稍后再试");
                            btnPublish.setEnabled(true);
                            llUploading.setVisibility(View.GONE);
                          }
                        });
                      }

                      @Override public void onFailure(PutObjectRequest request,
                          ClientException clientExcepion, ServiceException serviceException) {
                        // 隐藏进度条
                        PromptUtil.closeProgressDialog();
                        onUploadFailed();
                      }
                    });
              } else {
                mediaType = "1";
                mediaUrl = "";
                videoImage = "";
                PublishSkill();
              }
            } else {
              tvUpload.setText("正在发布...");
              llUploading.setVisibility(View.VISIBLE);
              handler.post(new Runnable() {
                @Override public void run() {
                  scAll.fullScroll(ScrollView.FOCUS_UP);
                }
              });
              if (uploadVedioTask == null) {
                uploadVedioTask = new UploadTask(this);
              }
              LogUtil.i(images.size() + "");
              // Cleared so keys from an earlier failed attempt do not mix with this one. Index 0
              // must end up as the first picture's key, because getParams sends it as homeImage.
              imageUploadResModel.clear();
              // The first picture's object name is the current time in milliseconds.
              uploadVedioTask.UploadImage("t_skill/", new Date().getTime() + "",
                  images.get(0), new UploadTask.OnUploadCallBack() {
                    @Override public void onSuccess(PutObjectRequest imageRequest,
                        PutObjectResult result) {
                      // Stored before the rest are uploaded, so the first picture's key stays at
                      // index 0.
                      imageUploadResModel.add(imageRequest.getObjectKey());
                      ArrayList<String> array = new ArrayList<String>();
                      // Copies every picture after the first; with 3 pictures, indexes 1 and 2 go
                      // into array.
                      for (int i = 1; i < images.size(); i++) {
                        array.add(images.get(i));
                      }
                      uploadVedioTask.UploadImages("t_skill/", array,
                          new UploadTask.OnUploadImagesCallBack() {
                            @Override public void onSuccess(PutObjectRequest request,
                                PutObjectResult result, List<String> imagesUoloaded) {
                              // Appended after the first key; getParams sends index 1 onward as
                              // skillimage.
                              imageUploadResModel.addAll(imagesUoloaded);
                              mediaType = "1";
                              mediaUrl = "";
                              videoImage = "";
                              uploadCategoryImage(categoryImages.get(0), 0, categoryImages.size());
                            }

                            @Override public void onFailure(PutObjectRequest request,
                                ClientException clientExcepion, ServiceException serviceException) {
                              onUploadFailed();
                            }
                          });
                    }

                    @Override public void onFailure(PutObjectRequest request,
                        ClientException clientExcepion, ServiceException serviceException) {
                      onUploadFailed();
                    }
                  });
            }
          }
        }
        break;
      case R.id.btn_choose:
        imageType = IMAGE_SKILL;
        // Lets the user pick only the pictures left of nine; for example, with 4 already chosen,
        // up to 5 more can be picked. Compression caps the picked pictures at 1080 pixels.
        getTakePhoto().onEnableCompress(
            new CompressConfig.Builder().enableQualityCompress(true).setMaxPixel(1080).create(),
            true).onPickMultiple(9 - images.size());
        dialog.dismiss();
        break;
      case R.id.btn_cancle_1:
        dialog.dismiss();
        break;
      case R.id.btn_vedio:
        intent = new Intent();
        intent.setClass(this, MediaRecorderActivity.class);
        // maxTime 30 is passed to the recorder, and the result comes back under
        // MediaRecorderActivity.RESULT_VIDEO.
        intent.putExtra("maxTime", 30);
        startActivityForResult(intent, 0);
        dialog.dismiss();
        break;
      case R.id.btn_vedio_local:
        // VIDEO makes takeSuccess treat the picked result as a video path.
        getTakePhoto().onPickVideo();
        imageType = VIDEO;
        dialog.dismiss();
        break;
    }
  }

  /**
   * Compares each pair once, with i before j, and returns on the first equal name; names a, b, a
   * match at pair (0, 2). An empty or single-entry list returns false.
   */
  private boolean isDuplicateCategory() {
    for (int i = 0; i < categories.size(); i++) {
      for (int j = i + 1; j < categories.size(); j++) {
        if (categories.get(i).getCategory().equals(categories.get(j).getCategory())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Uploads category pictures one at a time, each started from the previous success callback.
   * position indexes both categories and categoryImages, and total is their size. With total 2,
   * position 0 uploads and then calls position 1, whose success builds categoryStr and calls
   * PublishSkill. A failure at any position stops the chain.
   */
  private void uploadCategoryImage(String path, final int position, final int total) {
    uploadVedioTask.UploadImage("t_skill/", String.valueOf(new Date().getTime()), path,
        new UploadTask.OnUploadCallBack() {
          @Override
          public void onSuccess(PutObjectRequest imageRequest, PutObjectResult result) {
            // The uploaded key replaces nothing local; it is set on the category so toPubString
            // can include it.
            categories.get(position).setImage(imageRequest.getObjectKey());
            if (position == total - 1) {
              //那么就是最后一张图片
              categoryStr = new StringBuilder();
              for (int i = 0; i < categories.size(); i++) {
                // Each category is preceded by a semicolon, so two categories give ";A;B", where
                // toPubString produces each part.
                categoryStr.append(";").append(categories.get(i).toPubString());
              }
              PublishSkill();
            } else {
              uploadCategoryImage(categoryImages.get(position + 1), position + 1, total);
            }
          }

          @Override public void onFailure(PutObjectRequest request, ClientException clientExcepion,
              ServiceException serviceException) {
            // 隐藏进度条
            PromptUtil.closeProgressDialog();
            onUploadFailed();
          }
        });
  }

  /**
   * Shared failure handling: shows a toast, re-enables publish and hides the progress row. The
   * next tap clears imageUploadResModel and rebuilds categories, so partial results are not
   * reused.
   */
  private void onUploadFailed() {
    PromptUtil.showToast(this, "上传失败，请稍后再试");
    btnPublish.setEnabled(true);
    llUploading.setVisibility(View.GONE);
  }

  /**
   * Inflates one row and appends it to llCategorys. Child 0 is its picture view, and children 1 to
   * 3 are the fields read at publish.
   */
  private void addCategoryView() {
    currentLineView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_category_item, null,
        true);
    ImageView ivImage = (ImageView) currentLineView.getChildAt(0);
    ivImage.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Takes the row and image from the tapped view rather than the last row added, so tapping
        // an older row's picture fills that row.
        currentImageView = (ImageView) v;
        currentLineView = (LinearLayout) v.getParent();
        imageType = IMAGE_CATEGORY;
        // Single pick; takeSuccess receives it under IMAGE_CATEGORY.
        getTakePhoto().onPickMultiple(1);
      }
    });
    llCategorys.addView(currentLineView);
  }

  /**
   * 发布提交接口
   */
  private void PublishSkill() {
    // 发布技能接口
    StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL,
        new Response.Listener<String>() {
          private JSONObject obj;

          @Override public void onResponse(String response) {
            PromptUtil.closeProgressDialog();
            LogUtil.i(response.toString());
            // Publish is re-enabled for any response, so the user can try again.
            btnPublish.setEnabled(true);
            try {
              obj = new JSONObject(response);
            } catch (JSONException e) {
              e.printStackTrace();
              // An unparseable response becomes an empty object, whose status reads as 0 and leads
              // to the failure text.
              obj = new JSONObject();
            }
            if (obj.optInt("status") == 200) {
              if (PublishSaleActivity.this != null) {
                PromptUtil.showToast(PublishSaleActivity.this, "发布成功");
              }
              // On status 200, the returned title, content, h5Url and imageUrl are handed to
              // SkillManagerActivity.toPublish.
              SkillManagerActivity.toPublish(PublishSaleActivity.this, obj.optString("title"),
                  obj.optString("content"), obj.optString("h5Url"), obj.optString("imageUrl"));
            } else {
              // On any other status the progress row stays visible, showing this failure text.
              tvUpload.setText("发表失败，请稍后再试");
            }
          }
        }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        // 隐藏进度条
        PromptUtil.closeProgressDialog();
        PromptUtil.showToast(PublishSaleActivity.this, R.string.Network_error);
        btnPublish.setEnabled(true);
        tvUpload.setText("发表失败");
      }
    }) {

      @Override protected Map<String, String> getParams() {
        // 准备的参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", etContent.getText().toString());
        params.put("version", "V4");
        params.put("type", String.valueOf(3));
        params.put("industryId", skillID);
        params.put("title", etTitle.getText().toString());
        // cityId is the stored home city code, or "0" when none is saved. The shipping city is
        // sent separately as shipmentsCityId.
        String code = CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE_HOME);
        if (TextUtils.isEmpty(code)) {
          code = "0";
        }
        params.put("cityId", code);
        params.put("shipmentsCityId", cityID);
        params.put("mediaType", mediaType);
        params.put("mediaUrl", mediaUrl);
        // Both upload chains set categoryStr in uploadCategoryImage before calling PublishSkill.
        params.put("categorys", categoryStr.toString());
        params.put("unit", etDanwei.getText().toString());
        params.put("expressFee", etYoufei.getText().toString());
        // With pictures, homeImage is the first uploaded key; with a video, images is empty and
        // the thumbnail key is used instead.
        if (images.size() > 0) {
          params.put("homeImage", imageUploadResModel.get(0));
        } else {
          params.put("homeImage", videoImage);
        }
        // Each chosen province adds its name followed by a semicolon and its id preceded by one,
        // so two chosen give "N1;N2;" and ";1;2". Both strings stay empty when provinceModels is
        // null.
        StringBuffer exemption = new StringBuffer();
        StringBuffer exemptionIds = new StringBuffer();
        if (provinceModels != null) {
          for (ProvinceModel provinceModel : provinceModels) {
            if (provinceModel.isChoosed()) {
              exemption.append(provinceModel.getName() + ";");
              exemptionIds.append(";" + provinceModel.getId());
            }
          }
        }
        params.put("exemption", exemption.toString());
        params.put("exemptionId", exemptionIds.toString());
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // Sends 1 when cbNoReason is checked and 2 otherwise.
        params.put("isReturn", cbNoReason.isChecked() ? "1" : "2");
        // For pictures, skillimage is the keys after the first, joined by ", ". List.toString
        // gives "[k1, k2]" and the substring strips the brackets; with one picture the result is
        // "".
        if ("1".equals(mediaType)) {
          ArrayList<String> array = new ArrayList<String>();
          for (int i = 1; i < imageUploadResModel.size(); i++) {
            array.add(imageUploadResModel.get(i));
          }
          String skillimage = array.toString();
          params.put("skillimage",
              skillimage.substring(1, skillimage.length() - 1));
        } else {
          params.put("skillimage","");
        }
        params.put("act", "item_add");
        Log.e("params", params.toString());
        return params;
      }
    };
    Log.e("stringRequest", stringRequest.toString());
    // 将请求加入全局队列中
    MyApplication.getmQueue().add(stringRequest);
  }

  /**
   * Branches first on requestCode (1 for the camera, 12 for the province list), then separately on
   * resultCode (10 for type, 100 for city, RESULT_VIDEO for a recording). One result can therefore
   * match a branch in each switch.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1:
        // Rotation runs off the main thread, and the outcome is posted to mhandler, which updates
        // the adapter.
        new Thread(new Runnable() {
          @Override public void run() {
            if (tempFile != null && tempFile.exists()) {
              // 成功
              if (ImageUtils.rotateImage(tempFile)) {
                mhandler.sendEmptyMessage(CAMERA_SUCCESS);
              } else {
                // 失败
                mhandler.sendEmptyMessage(CAMERA_ERROR);
              }
            } else {
              // 失败
              mhandler.sendEmptyMessage(CAMERA_ERROR);
            }
          }
        }).start();
        break;
      case 12:
        if (data != null) {
          // Replaces the list with the returned one. The label changes only when the list has at
          // least one entry, chosen or not.
          provinceModels = (ArrayList<ProvinceModel>) data.getSerializableExtra("provinceModels");
          if (provinceModels.size() > 0) {
            tvNoBaoyou.setText("已填写");
          }
        }
        break;
    }
    switch (resultCode) {
      case 10: // 类型选择结果
        if (data != null) {
          WorkItem work = (WorkItem) data.getSerializableExtra("workItem");
          skillID = work.getId();
          String title = data.getStringExtra("title");
          tv_chuzu_type.setText(title + " — " + work.getName());
        }
        break;

      case 100:// 选择地址结果
        area = data.getStringExtra("area");
        cityID = data.getStringExtra("cityId");
        tvLocation.setText(area);
        break;
      case MediaRecorderActivity.RESULT_VIDEO: // 录制视频结果
        VedioUrlLocal = data.getStringExtra("vedioDir");
        VedioUrlLocalDir = data.getStringExtra("vedioPath");
        // Drops the last four characters of vedioPath, so "/a/b.mp4" would become "/a/b"; the
        // result is used as the thumbnail folder.
        VedioUrlLocalDir = VedioUrlLocalDir.substring(0, VedioUrlLocalDir.length() - 4);
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(VedioUrlLocal);
        // Takes the frame at time 0; if none can be read, CommonUtils builds a 480 by 480
        // thumbnail instead.
        Bitmap bitmap = media.getFrameAtTime(0);
        if (bitmap == null) {
          bitmap = CommonUtils.getVideoThumbnail(VedioUrlLocal, 480, 480, 1);
        }
        hasVedio = true;
        // A video replaces all pictures: the list is emptied and the grid hidden, so InputOK
        // passes on the video alone.
        images.clear();
        mAdapter.notifyDataSetChanged();
        gvTakePoto.setVisibility(View.GONE);
        fileName = "" + new Date().getTime();
        // Writes the frame as fileName + ".png" in VedioUrlLocalDir and reads it back from that
        // path for display. Publish uploads this same file as the thumbnail.
        BitmapUtil.saveBmpToSd(bitmap, fileName, VedioUrlLocalDir);
        Bitmap decodedBitmap = BitmapFactory.decodeFile(VedioUrlLocalDir + "/" + fileName + ".png");

        ivVedio.setImageBitmap(decodedBitmap);
        rlVedio.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }

  /**
   * Routes a picker result by imageType. A category picture tags the current row and shows in its
   * image view, listing pictures are appended to images, and a video goes through the same
   * thumbnail steps as a recording.
   */
  @Override public void takeSuccess(TResult result) {
    if (imageType == IMAGE_CATEGORY) {

      // Publish reads this tag as the row's picture, and a row counts only once it has one.
      currentLineView.setTag(result.getImage().getPath());

      Glide.with(this).load(result.getImage().getPath()).into(currentImageView);
    } else if (imageType == IMAGE_SKILL) {
      List<TImage> tmp = result.getImages();
      if (images == null) {
        images = new ArrayList<>();
      }
      for (TImage t : tmp) {
        images.add(t.getPath());
      }

      LogUtil.i("返回的图片集合长度为：" + images.size());

      mAdapter.notifyDataSetChanged();
    } else if (imageType == VIDEO) {
      VedioUrlLocal = result.getImage().getPath();
      // The folder is the path up to the last slash, so "/x/y/v.mp4" gives "/x/y".
      VedioUrlLocalDir = VedioUrlLocal.substring(0, VedioUrlLocal.lastIndexOf("/"));

      MediaMetadataRetriever media = new MediaMetadataRetriever();
      media.setDataSource(VedioUrlLocal);
      Bitmap bitmap = media.getFrameAtTime(0);
      if (bitmap == null) {
        bitmap = CommonUtils.getVideoThumbnail(VedioUrlLocal, 480, 480, 1);
      }
      hasVedio = true;
      images.clear();
      mAdapter.notifyDataSetChanged();
      gvTakePoto.setVisibility(View.GONE);
      fileName = "" + new Date().getTime();
      BitmapUtil.saveBmpToSd(bitmap, fileName, VedioUrlLocalDir);
      Bitmap decodedBitmap = BitmapFactory.decodeFile(VedioUrlLocalDir + "/" + fileName + ".png");

      ivVedio.setImageBitmap(decodedBitmap);
      rlVedio.setVisibility(View.VISIBLE);
    }
  }

  @Override public void takeFail(TResult result, String msg) {

  }

  @Override public void takeCancel() {

  }
  /**
   * Uploaded picture keys in order: index 0 is the home image and the rest are sent as skillimage.
   * Cleared at the start of each picture upload.
   */
  private ArrayList<String> imageUploadResModel = new ArrayList<>();
}
