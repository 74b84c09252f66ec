/*
 * Sends HTTP requests through one shared OkHttp client and, for GETs, turns the reply body into an
 * object of a caller-given class. HTTP_GET tags each request with an array holding the bean class
 * and listener. The single static callback reads that tag, parses the body with Jackson, and calls
 * onReceivedData, or onErrorData on a network or parse failure. attachHttpGetParams builds a query
 * string for a GET URL. HTTP_POST skips the shared callback and hands the outcome to the caller's
 * own callback.
 */
package com.fenmedex.network.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings("all")
public class HttpUtils<T> {

    /**
     * One client serves every call, so its connection pool and threads are shared across all
     * requests.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .build();


    private static Callback callback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {

            // The tag layout is fixed by HTTP_GET: index 0 holds the bean class and index 1 the
            // listener. A request sent here without that tag fails this cast.
            Object[] tag = (Object[]) call.request().tag();
            RequestInterface<Object> mRequestInterface = (RequestInterface<Object>) tag[1];
            ErrorResponse response = new ErrorResponse();
            // -1 marks a failure before any HTTP status arrived, unlike the parse-error path,
            // which reports the real status code.
            response.errorCode = -1;
            response.msg = e.getMessage();
            if (mRequestInterface != null) {
                mRequestInterface.onErrorData(response);
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            Object[] tag = (Object[]) call.request().tag();
            Class mBeanClass = (Class) tag[0];
            RequestInterface<Object> mRequestInterface = (RequestInterface<Object>) tag[1];

            ObjectMapper objectMapper = new ObjectMapper();
            Object mBean = null;
            // Unknown JSON fields are ignored instead of failing the parse, so the bean class
            // needs only the properties it uses; the configure call repeats the same setting.
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            // Malformed JSON makes readValue throw; the listener then receives it as an error.
            try {
                // string() reads the whole body and closes it, so the body can be consumed only
                // once.
                String responseString = response.body().string();
                mBean = objectMapper.readValue(responseString, mBeanClass);
            } catch (Exception e) {
                ErrorResponse error = new ErrorResponse();
                error.errorCode = response.code();
                error.msg = e.getMessage();
                if (mRequestInterface != null) {
                    mRequestInterface.onErrorData(error);
                }
                // Returning here keeps a failed parse from also reaching onReceivedData.
                return;
            }

            // Any status code reaches this point if the body parsed, so a 404 or 500 with a JSON
            // body is delivered as data.
            if (mRequestInterface != null) {
                mRequestInterface.onReceivedData(mBean);
            }

        }


    };


    /**
     * Encodes values as UTF-8 form data but appends keys as given. For {q="a b", p="1"} it returns
     * url + "?q=a+b&p=1"; an empty map yields url + "?".
     */
    public static String attachHttpGetParams(String url, LinkedHashMap<String, String> params) {
        Iterator<String> keys = params.keySet().iterator();
        Iterator<String> values = params.values().iterator();
        StringBuffer sb = new StringBuffer();
        sb.append("?");
        for (int i = 0; i < params.size(); i++) {

            // If encoding throws, for example on a null value, value stays null and the pair is
            // written as key=null.
            String value = null;
            try {
                value = URLEncoder.encode(values.next(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            sb.append(keys.next() + "=" + value);
            // The separator goes only between pairs, so the last pair has no trailing &.
            if (i != params.size() - 1) {
                sb.append("&");
            }
        }
        return url + sb.toString();
    }

    /**
     * The listener and bean class are stored on the request as its tag, because the shared
     * callback reads them when the reply arrives.
     */
    public static void HTTP_GET(String url, Class mBeanClass, RequestInterface<Object> mRequestInterface) {
        Request request = new Request.Builder()
                .url(url).method("GET", null)
                .tag(new Object[]{mBeanClass, mRequestInterface}).build();
        // enqueue returns at once; the callback runs later on an OkHttp worker thread, not the
        // caller's thread.
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Uses the caller's callback, not the shared one, so no listener or bean class is tagged.
     */
    public static void HTTP_POST(String url, RequestBody formBody, Callback callback) {

        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")

                .addHeader("Accept", "*/*")
                .url(url)
                .post(formBody)
                .build();

        // The caller's callback receives the raw Response and is responsible for reading and
        // closing its body.
        okHttpClient.newCall(request).enqueue(callback);
    }


}
