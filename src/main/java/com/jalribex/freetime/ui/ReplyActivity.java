/*
 * Lets the user write a reply of at most MAX_WORD characters with attached pictures, and posts it
 * to the URL.FOUND endpoint. Pictures come from the camera (request 1, rotated on a worker thread
 * and handed back through mHandler) or from ImgFileListActivity (request 7, which fills the list
 * up to nine). They are shown in a grid whose extra last cell opens the camera/album dialog. On
 * submit, attached pictures are first sent through UploadUtil, and the image list the server
 * returns is passed to Replay; with no pictures Replay is called directly with an empty list. The
 * result code is 1 after a reply the server accepts, and 0 on cancel or back.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.ImageUploadResModel;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.ImageUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.UploadUtil;
import com.fenmedex.widget.dialog.MyDialog;
import com.google.gson.Gson;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.ChooseImageFiveGridViewAdapter;
import com.jalribex.freetime.adapter.ChooseImageThreeGridViewAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.imagechoose.ImgFileListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyActivity extends BaseActivity {

    private ChooseImageFiveGridViewAdapter adapter;
    private Button btn_take;                       //回复图片
    private Button btn_choose;
    private Button btn_cancle;
    private MyDialog dialog;
    private EditText et_content;
    private GridView gv_show_num;
    /**
     * Local file paths of the attached pictures. The grid adapter, the camera handler, the picker
     * result and the upload all share this list, and its size decides whether submit uploads
     * first.
     */
    private ArrayList<String> images;
    private ImageUploadResModel imageUploadResModel;
    private static final int MAX_WORD = 100;
    /**
     * temp is the freetime folder on external storage and tempFile is the camera's output file.
     * Both are set when the take-photo button is pressed, and tempFile is read again in
     * onActivityResult and mHandler.
     */
    private File temp;
    private File tempFile;
    /**
     * Message codes that the rotation thread sends to mHandler.
     */
    private final int CAMERA_SUCCESS = 11;
    private final int CAMERA_ERROR = 10;
    private String foundId;
    /**
     * The type extra defaults to 1. Type 2 is the only case in which commentId and toId are read
     * from the intent and sent with the reply.
     */
    private int type;
    private String commentId;
    private String toId;
    public ReplyActivity() {
        super();
        // The list is created here, so the adapter built in initWidget and every later add work on
        // the same instance.
        images = new ArrayList<>();
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_reply);
        foundId = getIntent().getStringExtra("foundId");
        type = getIntent().getIntExtra("type",1);
        if(type == 2){
            commentId = getIntent().getStringExtra("commentId");
            toId = getIntent().getStringExtra("toId");
        }


        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        setTitle("回复");
        setRightButtonGone();

        InitViews();

        gv_show_num = (GridView)findViewById(R.id.gv_show_num);
        adapter = new ChooseImageFiveGridViewAdapter(this, images,
                gv_show_num);
        gv_show_num.setAdapter(adapter);
        // 设置条目的点击监听事件
        gv_show_num.setOnItemClickListener(new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 判断是什么图片，如果是add.png的图片，则设置点击包体
                 */
                if (images.size() == position) {// 点击图片
                    createAvatorDialog();
                } else {
                    // 跳到预览图片界面
                    // 把图片集合传递过去
                    Intent intent = new Intent(ReplyActivity.this,
                            ViewPagerActivity.class);
                    intent.putExtra("images_array", images);
                    intent.putExtra("type", 1);
                    intent.putExtra("currIndex", position);
                    startActivity(intent);
                    overridePendingTransition(R.anim.abc_fade_in,
                            R.anim.abc_fade_out);
                }
            }
        });

    }
    /**
     * Attaches a watcher that keeps the content at MAX_WORD characters at most.
     */
    private void InitViews() {
        et_content = (EditText)findViewById(R.id.publish_eva_content_et);
        et_content.addTextChangedListener(new TextWatcher() {
            // Holds the full text from the latest onTextChanged; afterTextChanged measures its
            // length.
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int editStart = et_content.getSelectionStart();
                int editEnd = et_content.getSelectionEnd();
                if (temp.length() > MAX_WORD) {
                    // The excess is cut from just before the cursor. With 103 characters and the
                    // cursor at 50, characters 47 to 50 are removed, so the text typed last goes.
                    // Math.max keeps the start at 0 when the excess is longer than the text before
                    // the cursor.
                    s.delete(Math.max(0, editStart - (temp.length() - MAX_WORD)), editEnd);
                    // Re-setting the text fires this watcher again; after the trim the length
                    // is at the limit, so nothing more is removed.
                    et_content.setText(s);
                    // setText moves the cursor, so it is put back at the end of the trimmed text.
                    et_content.setSelection(et_content.getText().toString().length());
                    PromptUtil.showToast(ReplyActivity.this, "不能多于"+MAX_WORD+"字");
                }
            }
        });
    }

    //选择拍照或相册的对话框
    public void createAvatorDialog() {
        // The dialog object is reused, but its content view is inflated each time, so the three
        // buttons are found and bound again on every opening.
        if (dialog == null) {
            dialog = new MyDialog(this);
        }
        View contentView = getLayoutInflater().inflate(
                R.layout.popwindow_change_avator, null, false);
        dialog.addContentView(contentView)
                .setDialogGravity(Gravity.BOTTOM)
                .setDialogSize(-1, -2)
                .setDialogAnimationStyle(R.style.popupAnimation).show();


        btn_take = (Button) contentView.findViewById(R.id.btn_take);
        btn_choose = (Button) contentView.findViewById(R.id.btn_choose);
        btn_cancle = (Button) contentView.findViewById(R.id.btn_cancle_1);


        // The clicks go to widgetClick through this activity as the listener.
        btn_take.setOnClickListener(this);
        btn_choose.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);
    }




    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {


            case R.id.tv_cancel:
                // Result 0 tells the caller that nothing was posted.
                setResult(0);
                finish();
                break;


            case R.id.btn_take:

                // mkdir creates only this one folder level under the external storage root.
                temp = new File(Environment.getExternalStorageDirectory(),"freetime/");
                if (!temp.exists()) {//创建一个文件夹
                    temp.mkdir();
                }
                //照相之后保存图片的名称
                tempFile = new File(Environment.getExternalStorageDirectory(),"/freetime/" + Calendar.getInstance().getTimeInMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes the full image into tempFile. Request code 1
                // routes the result to case 1 of onActivityResult.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(intent, 1);
                dialog.dismiss();
                break;


            case R.id.btn_choose:

                Intent intent1 = new Intent();
                intent1.setClass(this, ImgFileListActivity.class);
                // Request code 7 routes the chosen files to case 7 of onActivityResult.
                startActivityForResult(intent1, 7);
                dialog.dismiss();
                break;
            case R.id.btn_cancle_1:
                dialog.dismiss();
                break;
            case R.id.btn_submit://提交
                // With pictures, Replay is called later from onUploadDone using the server's image
                // list, not the local paths.
                if(images!=null && images.size()>0){
                    //发布并且有图片的情况下
                    toUploadFile();
                }else{
                    //发布但无图片情况下，传空的列表
                    Replay(new ArrayList<String>());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // rotateImage works on the file off the main thread. Its outcome comes back
                    // through mHandler so that images and the adapter are changed only on the main
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (tempFile != null && tempFile.exists()) {
                                if (ImageUtils.rotateImage(tempFile)) {
                                    mHandler.sendEmptyMessage(CAMERA_SUCCESS);
                                } else {
                                    mHandler.sendEmptyMessage(CAMERA_ERROR);
                                }
                            } else {
                                mHandler.sendEmptyMessage(CAMERA_ERROR);
                            }
                        }
                    }).start();

                } else {
                    // A cancelled capture may have left the named file behind, so it is removed.
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }
                }

                break;
            case 5:
                // The returned content Uri is resolved to a file path through the
                // DATA column.
                if (resultCode == RESULT_OK && null != data) {
                    // 获取返回的图片列表
                    Uri mImageCaptureUri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = managedQuery(mImageCaptureUri,
                            filePathColumn, null, null, null);
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();

                    String imagePath = cursor.getString(column_index);
                    // The resolved path is appended and the adapter is given the list again to
                    // redraw.
                    images.add(imagePath);

                    adapter.setList(images);
                }
                break;
            case 6:
                // Replaces the images field with the "image" list from bundle "b" and sets a new
                // adapter on that list.
                Bundle b= data.getBundleExtra("b");
                images=b.getStringArrayList("image");
                gv_show_num.setAdapter(new ChooseImageThreeGridViewAdapter(getApplicationContext(), images, gv_show_num,9));
                break;
            case 7://本地图片

                if(data!=null){
                    Bundle bundle = data.getExtras();
                    // The picker adds files only until the list holds nine. For example, with 7
                    // images already attached and 4 returned, the first 2 are added and the loop
                    // stops.
                    int maxPicNum = 9;
                    int imageLength =  bundle.getStringArrayList("files").size();

                    int i;
                    for (i = 0; i < imageLength; i++) {
                        if (images.size() < maxPicNum) {
                            images.add(bundle.getStringArrayList("files").get(i));
                        }else {
                            break;
                        }
                    }
                    LogUtil.i("返回的图片集合长度为："+images.size());
                    // notifyDataSetChanged is enough here because the adapter holds the same list
                    // that was just appended to.
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

    }
    /**
     * Handler tied to the thread that creates the activity, so handleMessage runs on the main
     * thread. On CAMERA_SUCCESS the rotated photo's path is appended and the grid is refreshed.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CAMERA_SUCCESS) {
                images.add(tempFile.getAbsolutePath());
                adapter.setList(images);
            }
        }

    };

    /**
     * 上传图片
     */
    private void toUploadFile() {
        UploadUtil uploadUtil = UploadUtil.getInstance();
        // This progress dialog is closed in onUploadDone on both the success path and the failure
        // path.
        PromptUtil.createDialog(ReplyActivity.this).show();
        uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {

            @Override
            public void onUploadProcess(String url, int uploadSize) {
                LogUtil.d("ReplyActivity", url+"的上传进度："+uploadSize+"%");
                PromptUtil.setProgress(uploadSize+"%");
            }

            @Override
            public void onUpload(String path,int uploadFailedType) {
                // Failure type 2 means the local file was missing, and a toast names that path.
                if(uploadFailedType == 2){
                    PromptUtil.showToast(ReplyActivity.this, path+"文件不存在");
                }
            }

            @Override
            public void onUploadDone(String responseMsg,int uploadStatus) {
                // Success needs both upload status 1 and a parsed status of "1". Any other outcome
                // ends in the single failure toast. The progress dialog is closed before Replay,
                // because Replay opens its own.
                if(uploadStatus == 1){//上传成功
                    LogUtil.d("UserInfoActivity", responseMsg);
                    Gson gson = new Gson();
                    imageUploadResModel = gson.fromJson(responseMsg, ImageUploadResModel.class);
                    if("1".equals(imageUploadResModel.getStatus())) {//上传图片成功
                        PromptUtil.closeProgressDialog();
                        Replay(imageUploadResModel.getImages());
                        return;
                    }
                }
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(ReplyActivity.this, "图片上传失败，请稍后再试");
            }
        });

        // Form fields sent with the upload: the image category tag, the member id from shared
        // preferences, and a 150 by 150 size.
        TreeMap<String, String> textMap = new TreeMap<String, String>();
        //上传的图片类型
        textMap.put("fileType", "t_found_comment_image");
        //用户的ID
        textMap.put("id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        //图片尺寸设置
        textMap.put("width", "150");
        textMap.put("height", "150");
        TreeMap<String, File> fileMap = new TreeMap<String, File>();
        // fileMap is a TreeMap keyed by path, so a path added twice is uploaded once and files go
        // in sorted path order.
        for (int i = 0; i < images.size(); i++) {
            String iamgeUrl= images.get(i);
            LogUtil.d("UserInfoActivity", "上传图片路径为:"+iamgeUrl);
            File file = new File(iamgeUrl);
            fileMap.put(iamgeUrl, file);
        }
        uploadUtil.uploadFile(URL.PIC_UPLOAD, textMap, fileMap);
    }


    /**
     * images is either the server's list from the upload or an empty list. Inside this method it
     * hides the field of the same name, which is reached only as ReplyActivity.this.images.
     */
    protected void Replay(final List<String> images){
        PromptUtil.createDialog(ReplyActivity.this).show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, com.fenmedex.network.URL.FOUND,
                new Response.Listener<String>() {
                    private JSONObject object;
                    @Override
                    public void onResponse(String s) {
                        LogUtil.i(s.toString());
                        // The dialog is closed before parsing, so every server response, parsable
                        // or not, closes it.
                        PromptUtil.closeProgressDialog();
                        try {
                            object = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            PromptUtil.showToast(ReplyActivity.this,"回复失败，请稍后再试");
                            return;
                        }
                        // Reply success is status 200, unlike the upload's "1". If parsing fails,
                        // a failure message is shown instead.
                        if(object.optInt("status") == 200){
                            PromptUtil.showToast(ReplyActivity.this,"回复成功");
                            // Result 1 tells the caller that the reply was posted.
                            setResult(1);
                            finish();
                        }else{
                            PromptUtil.showToast(ReplyActivity.this,"回复失败，请稍后再试");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptUtil.showToast(getApplicationContext(),R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }){

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("foundId",foundId);
                map.put("type",type+"");
                if(type == 2){
                    map.put("commentId",commentId);
                    map.put("toId",toId);

                }
                map.put("userId",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                map.put("content",et_content.getText().toString());
                // List.toString gives "[a.jpg, b.jpg]". The substring drops the brackets and sends
                // "a.jpg, b.jpg", separated by comma and space.
                String temp = images.toString();

                // The branch checks the field, not the parameter. A field that is not empty with
                // an empty parameter still sends "", since "[]" shortens to nothing.
                if(ReplyActivity.this.images.size()>0){
                    String allImage = temp.substring(1, temp.length() - 1);
                    map.put("images",allImage);

                }else{
                    map.put("images","");
                }

                map.put("act","item_comment");
                return map;
            }
        };
        // The request goes onto the shared application queue; the listeners above run when it
        // completes.
        MyApplication.getmQueue().add(stringRequest);

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away, so it does not stay attached to a
        // destroyed window.
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // Back gives the same result 0 as the cancel button.
        setResult(0);
        finish();
        super.onBackPressed();
    }
}
