/*
 * Shows a form for publishing a topic (title, content and a square-cropped image) as the header of
 * a list of the current user's own published topics, paged ten at a time with pull-to-refresh and
 * load-more. Publishing runs in a fixed order: onClick checks login, text and image, UpLoadImage
 * sends the picked file through UploadTask, and only its success callback calls PublishTopic,
 * which posts the stored object key with the form text. Listing, deleting and publishing all talk
 * to URL.FOUND, told apart by the "act" parameter. The fields page and isFresh are shared by the
 * refresh listener, the delete and publish callbacks and getMyPublishedTopic's response handlers,
 * deciding which page is requested and whether results replace or extend topics.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.PermissionManager.TPermissionType;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.TopicListAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.entity.Topic;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.task.UploadTask;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.utils.RefreshSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishTopicActivity extends TakePhotoActivity implements TakePhoto.TakeResultListener,
        InvokeListener, View.OnClickListener {

    /**
     * Form header holding the title, content and image views; it is list row 0, so list positions
     * are one ahead of topic indexes.
     */
    private View headView;
    private EditText et_content,et_title;
    private ImageView iv_image;
    private ListView lv_list;
    /**
     * Backing list shared with the adapter; cleared on a refresh response and appended to on a
     * load-more response.
     */
    private ArrayList<Topic> topics = new ArrayList<Topic>();
    private TopicListAdapter adapter;
    /**
     * Zero-based page index sent to the server; reset to 0 on refresh, delete and publish, raised
     * by load-more, and lowered again if a load-more fails.
     */
    private int page;
    /**
     * Local path of the last cropped image, set in takeSuccess and used as the upload source.
     */
    private String UpLoadLocal;
    /**
     * True when the next list response should replace the list rather than append to it.
     */
    private boolean isFresh;
    MaterialRefreshLayout materialRefreshLayout;
    /**
     * Set only by a successful pick and cleared after a successful publish; publishing is refused
     * while it is false.
     */
    private boolean hasImage;
    /**
     * Object key returned by the image upload, later sent as the "images" parameter.
     */
    private String UpLoadURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, since Android rejects window
        // features once content has been added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_publish_topic);

        ((TextView) findViewById(R.id.tv_title)).setText("发布");
        /*加载headview*/
        headView = View.inflate(this, R.layout.layout_public_topic_header, null);

        // The back button is in the activity layout, while the publish button lives in the
        // inflated header, so each is looked up on a different view.
        findViewById(R.id.btn_back).setOnClickListener(this);
        headView.findViewById(R.id.btn_publish).setOnClickListener(this);

        /*初始化View*/
        et_content = (EditText) headView.findViewById(R.id.et_content);
        et_title = (EditText) headView.findViewById(R.id.et_title);
        iv_image = (ImageView) headView.findViewById(R.id.iv_image);
        iv_image.setOnClickListener(this);


        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        // Load-more starts disabled and is only turned back on by a pull-to-refresh, so the first
        // screen cannot page further until the user refreshes.
        materialRefreshLayout.setLoadMore(false);
        RefreshSetting.SettingRefresh(materialRefreshLayout);
        lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list.setDivider(null);
        lv_list.setDividerHeight(0);
        // 接下来获取话题信息
        lv_list.addHeaderView(headView);

        // First load runs with isFresh false and page 0, so its response appends to the empty list
        // and finishes the load-more indicator.
        getMyPublishedTopic();

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh re-enables load-more, which a short page may have switched off.
                materialRefreshLayout.setLoadMore(true);
                isFresh = true;
                page = 0;
                getMyPublishedTopic();

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isFresh = false;
                // Incremented before the request; on failure the response handlers decrement it
                // again so the next load-more retries the same page.
                page++;
                getMyPublishedTopic();
            }
        });

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the form header, which has no topic.
                if (position == 0) {
                    return;
                }
                // The row id, not the position, is used as the topic index; only topics with
                // status 1 open the detail screen, others ignore the tap.
                int index = (int) id;
                if (topics.get(index).getStatus() == 1) {
                    Intent i = new Intent(PublishTopicActivity.this, DiscountDetailActivity.class);
                    i.putExtra("topicID", topics.get(index).getId());
                    startActivity(i);
                }
            }
        });

        lv_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Row 0 is the form header, so long-pressing it returns false and shows no dialog.
                if (position != 0) {
                    if (mMaterialDialog == null) {
                        // Built lazily on the first long press and reused for every later one.
                        mMaterialDialog = new MaterialDialog(PublishTopicActivity.this)
                                .setPositiveButton("删除", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog.dismiss();
                                        LogUtil.i(deletePosition+"");
                                        // deletePosition counts the header row, so one is
                                        // subtracted; pressing list row 3 deletes topics[2].
                                        DelTopic(topics.get(deletePosition - 1).getHomeId());
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog.dismiss();
                                    }
                                });
                        mMaterialDialog.setTitle("提示");
                        mMaterialDialog.setMessage("删除该论坛？");

                    }
                    // the dialog is reused, so remember which item it applies to
                    deletePosition = position;
                    mMaterialDialog.show();
                    return true;
                }
                return false;
            }
        });
    }

    MaterialDialog mMaterialDialog;
    private int deletePosition;

    /**
     * Posts a topic_delete request for the given homeId behind a progress dialog; on status 200 it
     * reloads page 0 as a refresh, and any other status only closes the dialog.
     */
    public void DelTopic(final String homeId) {
        PromptUtil.createDialog(PublishTopicActivity.this).show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.FOUND,
                new Response.Listener<String>() {
                    private JSONObject obj;

                    @Override
                    public void onResponse(String response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        try {
                            obj = new JSONObject(response);
                            // A body that is not valid JSON is only logged, and the list stays as
                            // it was.
                            if (obj.optInt("status") == 200) {
                                PromptUtil.showToast(PublishTopicActivity.this, "删除成功");
                                isFresh = true;
                                page = 0;
                                getMyPublishedTopic();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        PromptUtil.showToast(PublishTopicActivity.this, R.string.Network_error);
                        PromptUtil.closeProgressDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("homeId",homeId);
                params.put("act", "topic_delete");
                return params;
            }
        };
        MyApplication.getmQueue().add(stringRequest);
    }
    /**
     * Requests one page of the user's topics with GET; for a response with status 200 it either
     * replaces or extends topics according to isFresh, creates the adapter on the first success
     * and notifies it afterwards.
     */
    private void getMyPublishedTopic() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // 0 + page is integer addition before the string concatenation, so page 2 sends "2".
        param.put("page", 0 + page + "");
        param.put("pageSize", "10");
        param.put("act", "my_topic");
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.FOUND, param), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        if (response.optInt("status") == 200) {
                            // 获取话题列表
                            Gson gson = new Gson();
                            if (isFresh) {
                                topics.clear();
                                // Each branch stops only the indicator that matches the kind of
                                // request that was made.
                                materialRefreshLayout.finishRefresh();
                            } else {
                                materialRefreshLayout.finishRefreshLoadMore();
                            }
                            // Parses the homeList array into Topic objects with Gson; the result
                            // is added after the clear above, so a refresh shows only the new
                            // page.
                            ArrayList<Topic> tempList = gson.fromJson(response.optJSONArray("homeList").toString(), new TypeToken<ArrayList<Topic>>() {
                            }.getType());
                            topics.addAll(tempList);

                            if (adapter == null) {
                                // The adapter is attached only after the header was added in
                                // onCreate, so the header stays above the rows.
                                adapter = new TopicListAdapter(PublishTopicActivity.this, topics, true);
                                lv_list.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // A page shorter than pageSize is taken as the last page; for example,
                            // 7 rows returned turns load-more off until the next refresh.
                            if (tempList.size() < 10) {
                                materialRefreshLayout.setLoadMore(false);
                            }
                        } else {
                            materialRefreshLayout.finishRefresh();
                            materialRefreshLayout.finishRefreshLoadMore();
                            // A refresh always asks for page 0, so only a failed load-more has a
                            // page increment to undo.
                            if (!isFresh && page > 0) {
                                page--;
                            }
                            PromptUtil.showToast(PublishTopicActivity.this, R.string.Network_error);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                // Same rollback as a non-200 response: a failed load-more leaves page where it was
                // before the attempt.
                if (!isFresh && page > 0) {
                    page--;
                }
            }
        });

        MyApplication.getmQueue().add(getRequest);

    }

    /**
     * Checks the title before the content, so only the first missing field is reported in a toast.
     */
    private boolean InputOk(String title, String content) {
        boolean isOk = false;
        if (TextUtils.isEmpty(title)) {
            PromptUtil.showToast(this, "请输入频道标题");
        } else if (TextUtils.isEmpty(content)) {
            PromptUtil.showToast(this, "请输入频道内容");
        } else {
            isOk = true;
        }
        return isOk;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_image:
                // The crop target is DCIM/freetime/<millis>.png, so each pick gets a new file name
                // based on the current time.
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                String fileName = file + "/freetime/" + new Date().getTime() + ".png";
                // Fixes a 1:1 aspect ratio and uses the TakePhoto library's own crop screen; the
                // cropped result arrives in takeSuccess.
                CropOptions cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
                getTakePhoto().onPickFromDocumentsWithCrop(Uri.fromFile(new File(fileName)), cropOptions);
                break;
            case R.id.btn_publish:
                String title = et_title.getText().toString().trim();
                String content = et_content.getText().toString().trim();
                // Checks login first, then the text fields, then the image; only when all pass
                // does the upload start, and publishing itself waits for the upload callback.
                if (CommonUtils.isLogin()) {
                    if (InputOk(title, content)) {
                        if (hasImage) {
                            UpLoadImage(UpLoadLocal);
                        } else {
                            PromptUtil.showToast(this, "请选择一张图片");
                        }
                    }
                } else {
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivity(i);
                }

                break;
        }
    }

    /**
     * Posts the new topic once the image upload has produced UpLoadURL; on status 200 it reloads
     * page 0 and resets the form so the next publish needs fresh input and a new image.
     */
    protected void PublishTopic() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.FOUND,
                new Response.Listener<String>() {
                    private JSONObject obj;

                    @Override
                    public void onResponse(String response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        try {
                            // If parsing fails obj stays null, which the null check below treats
                            // as not published.
                            obj = new JSONObject(response);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (obj != null && obj.optInt("status") == 200) {
                            PromptUtil.showToast(PublishTopicActivity.this, "已提交，请等待审核");
                            isFresh = true;
                            page = 0;
                            getMyPublishedTopic();
                            // Clearing hasImage and the local path here means a second publish
                            // cannot reuse the image just sent.
                            hasImage = false;
                            UpLoadLocal = null;
                            iv_image.setImageResource(R.drawable.icon_addphoto_n);
                            et_title.setText("");
                            et_content.setText("");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                        PromptUtil.closeProgressDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                // Volley reads the form when it builds the body, so the values are those present
                // when the request is sent.
                return getParam();
            }
        };
        MyApplication.getmQueue().add(stringRequest);
    }

    /**
     * Collects the publish fields: the member id from shared preferences, trimmed title and
     * content, the uploaded object key, and fixed type, homeId and act values.
     */
    private Map<String, String> getParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("title", et_title.getText().toString().trim());
        params.put("content", et_content.getText().toString().trim());
        params.put("type", "1");
        params.put("homeId", "1");
        params.put("images", UpLoadURL);
        params.put("act", "found_topic");
        LogUtil.i(params.toString());
        return params;
    }

    /**
     * Holds the pending TakePhoto call while a permission request is in progress, so
     * onRequestPermissionsResult can resume it.
     */
    InvokeParam invokeParam;

    @Override
    public TPermissionType invoke(InvokeParam invokeParam) {
        // Only a WAIT result is stored, meaning the system permission prompt is open and the call
        // must be continued later.
        TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * Records the cropped image path, marks that an image is chosen and shows a preview in the
     * header with Glide.
     */
    @Override
    public void takeSuccess(TResult result) {
        hasImage = true;
        UpLoadLocal = result.getImage().getPath();
        LogUtil.i(result.getImage().getPath());
        Glide.with(this).load(new File(result.getImage().getPath())).into(iv_image);
    }

    /**
     * Uploads the local file under the "t_found/" prefix with the current time in milliseconds as
     * its name; only a successful upload goes on to PublishTopic.
     */
    private void UpLoadImage(String path) {

        new UploadTask(PublishTopicActivity.this).
                UploadImage("t_found/", new Date().getTime() + "", path,
                        new UploadTask.OnUploadCallBack() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                LogUtil.i(request.getObjectKey());
                                // The object key, not a full URL, is what the publish request
                                // sends as "images".
                                UpLoadURL = request.getObjectKey();
                                LogUtil.i(request.getObjectKey());
                                PublishTopic();
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                // On failure nothing is published, and the form keeps its image so
                                // the user can press publish again.
                                PromptUtil.showToast(PublishTopicActivity.this, "图片上传失败，请稍后再试");
                            }
                        });


    }

    /**
     * A failed pick leaves hasImage and the previous image untouched.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    /**
     * Cancelling the picker also keeps any image chosen earlier.
     */
    @Override
    public void takeCancel() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to TakePhoto together with the stored invokeParam, so a pick that
        // waited for permission continues if it was granted.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }
}
