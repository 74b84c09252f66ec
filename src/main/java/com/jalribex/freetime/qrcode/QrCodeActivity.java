/*
 * Camera scanning screen that acts on the text of a scanned QR code. ScannerView is configured in
 * onCreate, resumed and paused with the activity, and reports each result to OnScannerCompletion.
 * Text results open a progress dialog and go to handlerCode. handlerCode reads the first
 * comma-separated field and then adds a friend, opens a payment screen or starts an order. The
 * friend request reports back through handler, which was created on the main thread, so its toasts
 * and navigation run there.
 */
package com.jalribex.freetime.qrcode;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.network.request.user.AddFriendByQrcodeRequest;
import com.fenmedex.network.response.BaseResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.task.UpdateOrderState;
import com.jalribex.freetime.ui.Pay2OthersActivity;
import com.jalribex.freetime.utils.IntentUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QrCodeActivity extends AppCompatActivity implements View.OnClickListener,OnScannerCompletionListener{
    /**
     * The scanner is created by the layout and found in onCreate. onResume, onPause and scan
     * callbacks all use it afterwards.
     */
    private ScannerView mScannerView;
    /**
     * addFriend posts here: what 0 after a successful response, with the friend's user id in obj,
     * and what 1 after a failure.
     */
    Handler handler = new Handler(){
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Whichever way the request ended, the dialog opened in OnScannerCompletion is closed
            // first.
            PromptUtil.closeProgressDialog();
            if (msg.what==1){
                PromptUtil.showToast(QrCodeActivity.this,R.string.Network_error);
                return;
            }
            PromptUtil.showToast(QrCodeActivity.this,"你已经加对方为好友");
           // obj is the scanned user id string, so toString returns it unchanged for
           // IntentUtils.gotoOtherIndex.
           if (msg.obj!=null){
               String userid=msg.obj.toString();
               IntentUtils.gotoOtherIndex(QrCodeActivity.this,userid );
           }


        }
    };

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        mScannerView = (ScannerView) findViewById(R.id.scanner_view);
        // Registering this activity routes every decoded result to OnScannerCompletion.
        mScannerView.setOnScannerCompletionListener(this);
        mScannerView.setLaserFrameBoundColor(Color.WHITE);
        mScannerView.setLaserGridLineResId(R.drawable.zfb_grid_scan_line);
        mScannerView.setLaserFrameCornerLength(30);
        mScannerView.setLaserFrameCornerWidth(3);
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        }

@Override
public void onResume() {
        super.onResume();
        // Restarting the camera is wrapped so that a failure closes the screen instead of crashing
        // it.
        onResumeScannerView();
        }

@Override
public void onPause() {
        // The scanner is stopped before the superclass pauses. onResume restarts it.
        mScannerView.onPause();
        super.onPause();
        }

@Override
public void onClick(View v) {
        switch (v.getId()) {
        case R.id.toolbar_back:
        finish();
        break;
        default:
        break;
        }
        }



@Override
public void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        // Only TEXT results are handled. Other parsed types, such as URIs, are ignored and open no
        // dialog.
        ParsedResultType type = parsedResult.getType();
        if (type == ParsedResultType.TEXT) {
            String reuslt = parsedResult.toString();
            Log.e("result--------",reuslt);
            // The dialog opened here must be closed by whichever branch handles the code.
            PromptUtil.createDialog(this);
            handlerCode(reuslt);
        }

        }

        private void handlerCode(String code){

            // The code is comma-separated with the scan type in field 0, e.g. "ScanType01,42" adds
            // user 42. The pay and service branches throw ArrayIndexOutOfBoundsException when they
            // read a field the code lacks.
            String[] Arrays=code.split(",");
            String type=Arrays[0];
            if (type.equals("ScanType01")){
                try {
                    // Only this branch catches its own errors. A missing id, or a non-numeric
                    // scanned id or stored member id, gives a toast instead of a request.
                    addFriend(Arrays[1]);
                } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                    PromptUtil.closeProgressDialog();
                    PromptUtil.showToast(this,"二维码无效");
                }
            } else if (type.equals("ScanType02")){
                payMoney(code);
            } else if (type.equals("ScanType03")){
                startService(code);
            } else if (type.equals("ScanType04")){
             //订单结束业务暂无
                PromptUtil.closeProgressDialog();
            } else {
                PromptUtil.closeProgressDialog();
            }

        }

    private void startService(String code) {
        UpdateOrderState updateOrderState=new UpdateOrderState(this);
        // Field 2 of the code is passed as UpdateOrder's third argument, next to an empty string
        // and "4". For "ScanType03,a,1001" that argument is "1001".
        updateOrderState.UpdateOrder("", "4", code.split(",")[2], new UpdateOrderState.UpdateResult() {
            @Override
            public void onSuccess() {
                  // On success the whole scanner screen finishes.
                  PromptUtil.showToast(QrCodeActivity.this,"开始交易");
                  finish();
            }

            @Override
            public void onFailed() {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(QrCodeActivity.this,"开始交易失败,请稍后再试");
            }
        });

    }

    private void payMoney(final String result){
        Map<String,String> pragram= new HashMap<>();
        // Field 4 is sent as userId with act=pay_code in the GET query. For
        // "ScanType02,a,Ann,pic.png,42" the userId is "42".
        pragram.put("userId",result.split(",")[4]);
        pragram.put("act","pay_code");
        JsonUTF8Request request=new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, pragram), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                // Only status 200 opens Pay2OthersActivity. It passes the server's token, plus the
                // name from field 2 and faceImage from field 3 of the same scanned string.
                if (response.optInt("status")==200){
                    Intent intent=new Intent(QrCodeActivity.this, Pay2OthersActivity.class);
                    intent.putExtra("token",response.optString("token"));
                    intent.putExtra("name",result.split(",")[2]);
                    intent.putExtra("faceImage",result.split(",")[3]);
                    startActivity(intent);
                }else {
                    PromptUtil.showToast(QrCodeActivity.this,R.string.Network_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(QrCodeActivity.this,R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        // The request goes on the application's shared Volley queue, which delivers both listeners
        // on the main thread.
        MyApplication.getmQueue().add(request);
    }
    private void addFriend(final String userid){
        AddFriendByQrcodeRequest request = new AddFriendByQrcodeRequest(this);
        // Both ids are parsed with Integer.parseInt. A NumberFormatException from either reaches
        // the catch in handlerCode before any request is sent.
        request.setUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
        request.setToId(Integer.parseInt(userid));


        // Results are posted to handler rather than shown here. handler turns what 0 into a
        // success toast and navigation, and what 1 into the network error toast.
        RequestManager.builder().setResponse(BaseResponse.class).
                setRequestListener(new RequestInterface<BaseResponse>() {
                    @Override
                    public void onReceivedData(BaseResponse response) {
                        // A null response and an unsuccessful one both fall through to what 1.
                        if (response != null) {
                            if (response.succeeded()) {
                                Message message=new Message();
                                message.what=0;
                                message.obj=userid;
                               handler.sendMessage(message);
                               return;

                            }

                        }
                        handler.sendEmptyMessage(1);



                    }


                    @Override
                    public void onErrorData(ErrorResponse error) {
                        handler.sendEmptyMessage(1);
                    }
                }).

                requestByPost(request);
    }

    private void onResumeScannerView(){
        try {
            // Any exception while starting the camera shows a toast and ends the activity, because
            // no scan can happen without it.
            mScannerView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(QrCodeActivity.this, "调用相机异常，请检查是否授权！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
