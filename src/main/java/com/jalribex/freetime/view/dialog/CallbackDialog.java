/*
 * Builds a report dialog in code: a text field, a picture slot that asks the screen to pick a
 * picture, and a commit button. Commit checks the text, shows a progress dialog, uploads the
 * picked picture with UploadTask if one is set, and then passes the text and object key to send.
 * send either hands them to the CallbackListener or, for type 0, posts them with Volley and closes
 * on status 200. A failed upload or a failed type 0 request keeps the dialog open with its text
 * and picture. The setters take effect only if they are called before the user commits or taps the
 * picture.
 */
package com.jalribex.freetime.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fenmedex.network.URL;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.UploadTask;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Report form: a text and at most one picture. On commit the picture is uploaded first and
 * its object key goes along with the text. Type 0 (a listing page, with setSkillId) sends the
 * report itself as "inform_skill"; type 1 hands text and key to the CallbackListener.
 */
public class CallbackDialog extends Dialog {

    /** The dialog posts the report for the skill set with setSkillId. */
    public static final int TYPE_SKILL = 0;
    /** The caller sends the report in CallbackListener.onCommit. */
    public static final int TYPE_CALLBACK = 1;

    /**
     * Fixed at construction; any value other than 1 takes the inform_skill path in send.
     */
    private final int type;
    private final EditText contentView;
    private final ImageView imageView;
    private String skillId;
    /**
     * Null or empty means no picture: commit then sends an empty key without uploading.
     */
    private String imagePath;
    private CallbackListener listener;
    private OnImageAddClickListener onImageAddClickListener;

    public CallbackDialog(Context context) {
        // The one-argument form builds a type 0 dialog, which posts an empty skill id unless
        // setSkillId is called.
        this(context, TYPE_SKILL);
    }

    public CallbackDialog(Context context, int type) {
        super(context);
        this.type = type;
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText("举报");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(0xFF333333);
        titleRow.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("✕");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        close.setTextColor(0xFF999999);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing discards nothing: the text and picture stay in the fields if the same
                // dialog is shown again.
                dismiss();
            }
        });
        titleRow.addView(close);
        root.addView(titleRow);

        contentView = new EditText(context);
        contentView.setHint("请输入举报内容");
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setGravity(Gravity.TOP | Gravity.START);
        contentView.setMinLines(4);
        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Half the padding separates the field from the title row, as it does for the picture slot
        // below.
        contentLp.topMargin = pad / 2;
        root.addView(contentView, contentLp);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.icon_addphoto_n);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, tapping the slot does nothing; picking a picture and passing
                // its path back is up to the screen.
                if (onImageAddClickListener != null) {
                    onImageAddClickListener.onImageAddClick();
                }
            }
        });
        // The picture slot is a fixed 72 dp square and is centre-cropped, so a picture of any
        // shape fills it.
        int imageSize = (int) (72 * density);
        LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(imageSize, imageSize);
        imageLp.topMargin = pad / 2;
        root.addView(imageView, imageLp);

        TextView commit = new TextView(context);
        commit.setText("提交");
        commit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        commit.setTextColor(Color.WHITE);
        commit.setGravity(Gravity.CENTER);
        GradientDrawable commitBg = new GradientDrawable();
        commitBg.setColor(0xFFFF6A00);
        commitBg.setCornerRadius(4 * density);
        commit.setBackground(commitBg);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        LinearLayout.LayoutParams commitLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density));
        commitLp.topMargin = pad;
        root.addView(commit, commitLp);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background lets the corners of root's white rounded
            // background show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // The dialog is 85% of the screen width; for example, 918 px on a screen 1080 px wide.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    /** The picture picked by the screen after onImageAddClick; shown in place of the "+". */
    public void setSelectedImage(String path) {
        imagePath = path;
        // Glide loads the file into the slot, replacing the add-photo picture.
        Glide.with(getContext()).load(new File(path)).into(imageView);
    }

    public void setListener(CallbackListener listener) {
        this.listener = listener;
    }

    public void setOnImageAddClickListener(OnImageAddClickListener listener) {
        onImageAddClickListener = listener;
    }

    /** Needs a text; shows the progress dialog, uploads the picture if any, then sends. */
    private void commit() {
        // The text is trimmed, so text of only spaces counts as empty and stops the commit.
        final String content = contentView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            PromptUtil.showToast(getContext(), "请输入举报内容");
            return;
        }
        // The progress dialog is shown before the upload and stays up until the request answers or
        // the upload fails; for type 1 with a listener, closing it is the listener's job.
        PromptUtil.createDialog(getContext()).show();
        if (TextUtils.isEmpty(imagePath)) {
            send(content, "");
            return;
        }
        // This dialog shows the progress itself; the upload calls back on the main thread.
        new UploadTask(getContext(), false).UploadOneImage(imagePath, new UploadTask.OnUploadListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The uploaded object's key is sent as the images value.
                send(content, request.getObjectKey());
            }

            // Upload progress is not shown.
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // The dialog stays open with its text and picture, so commit can be tapped again.
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(getContext(), "图片上传失败");
            }
        });
    }

    /**
     * Type 1 leaves the request, the progress dialog and dismissing to the listener. Type 0
     * posts inform_skill and closes on status 200.
     */
    private void send(String content, String image) {
        if (type == TYPE_CALLBACK) {
            if (listener != null) {
                listener.onCommit(content, image);
            } else {
                PromptUtil.closeProgressDialog();
                dismiss();
            }
            return;
        }
        final Map<String, String> params = new HashMap<>();
        // The member id is read from shared preferences at send time.
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // A missing skill id goes out as an empty string.
        params.put("skillId", skillId == null ? "" : skillId);
        params.put("content", content);
        params.put("images", image);
        params.put("act", "inform_skill");
        StringRequest request = new StringRequest(Request.Method.POST, URL.SKILL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        PromptUtil.closeProgressDialog();
                        JSONObject obj = null;
                        try {
                            // A body that is not JSON leaves obj null, which falls into the
                            // failure branch.
                            obj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (obj != null && obj.optInt("status") == 200) {
                            PromptUtil.showToast(getContext(), "举报成功");
                            // The form is cleared before closing, so a reused dialog opens empty
                            // with the add-photo picture.
                            contentView.setText("");
                            imagePath = null;
                            imageView.setImageResource(R.drawable.icon_addphoto_n);
                            dismiss();
                        } else {
                            String message = obj == null ? "" : obj.optString("message");
                            // The server's message is shown when present; otherwise a generic
                            // failure text is shown.
                            PromptUtil.showToast(getContext(), TextUtils.isEmpty(message) ? "举报失败" : message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors close the progress dialog but keep the report for
                // another try.
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(getContext(), R.string.Network_error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as the form-encoded POST body.
                return params;
            }
        };
        // Volley delivers both callbacks on the main thread, so they can touch the views.
        MyApplication.getmQueue().add(request);
    }

    /** Told the report text and the uploaded picture's key ("" without a picture). */
    public interface CallbackListener {
        void onCommit(String content, String imageList);
    }

    /** Asked to let the user pick a picture; the screen answers with setSelectedImage. */
    public interface OnImageAddClickListener {
        void onImageAddClick();
    }
}
