/*
 * Sends a paged JSON request to one fixed backend endpoint and hands the decoded result back
 * through a RequestInterface. request copies the BasicRequest's filter map, page size, page
 * number, module and method into a PageBean inside a BaseRequest1. It serializes that object and
 * posts it through HttpUtils with a RequestCallback. The callback reads the response envelope,
 * decodes its respData into the caller's class and reports either data or an ErrorResponse. When
 * an Activity was given, these reports are posted to that Activity's UI thread; without one, they
 * run on whatever thread HttpUtils calls the callback on.
 */
package com.jalribex.freetime.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fenmedex.network.request.BaseRequest1;
import com.fenmedex.network.request.BasicRequest;
import com.fenmedex.network.response.BaseResponse1;
import com.fenmedex.network.response.PageBean;
import com.fenmedex.network.utils.HttpUtils;
import com.fenmedex.utils.util.JsonUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestUtil {
    private static String TAG=RequestUtil.class.getSimpleName();
    /**
     * Convenience form with no Activity, so results are delivered on the callback thread rather
     * than the UI thread.
     */
    public static <T> void request(BasicRequest basicRequest, Class<T> clazz, RequestInterface requestInterface){
        request(null,basicRequest,clazz,requestInterface);
    }
    public static <T> void request(Activity activity, BasicRequest basicRequest, Class<T> clazz, RequestInterface requestInterface){
        PageBean pageBean=new PageBean();
        // The filter map is copied only when present; otherwise the PageBean keeps whatever pd it
        // starts with.
        if(basicRequest.getMap()!=null){
            pageBean.setPd(basicRequest.getMap());
        }
        pageBean.setShowCount(basicRequest.showCount);
        pageBean.setCurrentPage(basicRequest.currentPage);
        BaseRequest1 baseRequest1=new BaseRequest1();
        baseRequest1.setPage(pageBean);
        baseRequest1.setMethod(basicRequest.getMethod());
        baseRequest1.setModule(basicRequest.getModule());
        try {
            // The whole BaseRequest1 is serialized, and JsonUtil.getParam then combines it with
            // the module and method into the string sent as the request body.
            String data=JsonUtil.toJson(baseRequest1);
            String param= JsonUtil.getParam(baseRequest1.getModule(),baseRequest1.getMethod(),data);
            Log.e(TAG,"发送的参数"+param);
            HttpUtils.HTTP_POST("http://backend.example:8080/service",RequestBody.create(MediaType.parse("text; charset=utf-8"), param),new RequestCallback<T>(activity,clazz,requestInterface));
        } catch (Exception e) {
            Log.e(TAG,"请求异常："+e.getMessage());
        }
    }


    /**
     * Callback that decodes the response into clazz; context, when not null, is cast to Activity
     * so that delivery moves onto its UI thread.
     */
    public static class RequestCallback<T> implements Callback {

        RequestInterface requestInterface;
        Class<T> clazz;
        Context context;
        RequestCallback(Context context,Class<T> clazz,RequestInterface requestInterface){
            this.requestInterface=requestInterface;
            this.clazz=clazz;
            this.context=context;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Network failures are reported with errorCode -1 and the IOException message; with no
            // listener the failure is dropped.
            if(requestInterface!=null){
                ErrorResponse errorResponse=new ErrorResponse();
                errorResponse.errorCode=-1;
                errorResponse.msg=e.getMessage();
                if(context!=null){
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestInterface.onErrorData(errorResponse);
                        }
                    });
                }else {
                    requestInterface.onErrorData(errorResponse);
                }


            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                // Two-step decode: the body is read as a BaseResponse1 envelope, and its respData
                // string is decoded again into clazz.
                BaseResponse1 baseResponse1=JsonUtil.toObject(response.body().string(),BaseResponse1.class);
                Log.e(TAG,"返回参数："+baseResponse1.getRespData());
                T object=JsonUtil.toObject(baseResponse1.getRespData(),clazz);
                if(requestInterface!=null){
                    if(context!=null){
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the UI-thread path replaces an empty result: a null object,
                                // or a BaseResponse1 with no respCode, becomes a new BaseResponse1
                                // with code 9999 and the no-data message, separate from the
                                // envelope above. Example: if clazz is BaseResponse1 and respData
                                // decodes to one with a null respCode, the listener gets the 9999
                                // response.
                                if(object==null||(object instanceof BaseResponse1&&((BaseResponse1) object).getRespCode()==null)){
                                    BaseResponse1 baseResponse1=new BaseResponse1();
                                    baseResponse1.setMessage("无数据");
                                    baseResponse1.setRespDesc("无数据");
                                    baseResponse1.setRespCode("9999");
                                    requestInterface.onReceivedData(baseResponse1);
                                }else {
                                    requestInterface.onReceivedData(object);
                                }

                            }
                        });
                    }else {
                        // Without a context the decoded object is passed on as is, including null.
                        requestInterface.onReceivedData(object);
                    }

                }
            } catch (IOException e) {
                // Reading the body failed; this is reported like a network failure, with errorCode
                // -1 and the exception message.
                ErrorResponse errorResponse=new ErrorResponse();
                errorResponse.errorCode=-1;
                errorResponse.msg=e.getMessage();
                if(requestInterface!=null&&context!=null){
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestInterface.onErrorData(errorResponse);
                        }
                    });
                }else if(requestInterface!=null){
                    requestInterface.onErrorData(errorResponse);
                }
                Log.e(TAG,"请求异常："+e.getMessage());
            } catch (Exception e){
                // Any other failure, such as a decode error, takes the same error path, so it
                // reaches the listener as an ErrorResponse with errorCode -1.
                Log.e(TAG,"请求异常："+e.getMessage());
                ErrorResponse errorResponse=new ErrorResponse();
                errorResponse.errorCode=-1;
                errorResponse.msg=e.getMessage();
                if(requestInterface!=null&&context!=null){
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestInterface.onErrorData(errorResponse);
                        }
                    });
                }else if(requestInterface!=null){
                    requestInterface.onErrorData(errorResponse);
                }

            }
        }
    }
}
