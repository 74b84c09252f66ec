/*
 * Builds an HTTP request from a NetRequest's host, the path in its RequestConfig annotation, its
 * headers and its params, and sends it asynchronously through one shared OkHttp client. The reply
 * body is parsed with Jackson into the class given to setResponse. Callers chain builder(),
 * setResponse, setRequestListener, then requestByGet or requestByPost. send copies the response
 * class and listener at call time, so calling the setters again later does not change a request
 * already sent. Transport and parse failures both reach onErrorData with code -1, and a parsed
 * body reaches onReceivedData on OkHttp's callback thread rather than the UI thread.
 */
package com.net.app.request;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestConfig;
import com.net.app.interfaces.RequestInterface;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a {@link NetRequest} to its host + {@link RequestConfig#path()}, by GET query or POST form,
 * and hands the reply, read by Jackson into the response class, to the listener.
 */
public class RequestManager<T> {

    /**
     * Static, so every instance and every request reuses one client, with its connection pool and
     * dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Unknown JSON fields are ignored, so a reply with extra fields still maps onto the response
     * class.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private Class<T> responseClass;
    private RequestInterface<T> listener;

    public static RequestManager<Object> builder() {
        return new RequestManager<>();
    }

    /**
     * Erasure makes this cast a no-op at runtime: the same instance comes back with only its type
     * parameter changed, which is why setResponse comes before setRequestListener in a chain.
     */
    @SuppressWarnings("unchecked")
    public <R> RequestManager<R> setResponse(Class<R> responseClass) {
        RequestManager<R> manager = (RequestManager<R>) this;
        manager.responseClass = responseClass;
        return manager;
    }

    public RequestManager<T> setRequestListener(RequestInterface<T> listener) {
        this.listener = listener;
        return this;
    }

    public void requestByGet(NetRequest request) {
        StringBuilder url = new StringBuilder(url(request));
        // If the path already carries a query, the first param is joined with '&'. For example,
        // path a?x=1 with params {b: 2} gives host/a?x=1&b=2.
        char sep = url.indexOf("?") < 0 ? '?' : '&';
        for (Map.Entry<String, String> e : request.getParams().entrySet()) {
            // Only the value is URL-encoded; the key is appended as it is.
            url.append(sep).append(e.getKey()).append('=').append(encode(e.getValue()));
            sep = '&';
        }
        send(new Request.Builder().url(url.toString()).headers(request.getHeaders()).get().build());
    }

    public void requestByPost(NetRequest request) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : request.getParams().entrySet()) {
            // FormBody.Builder encodes names and values itself, so no encode call is made here.
            form.add(e.getKey(), e.getValue());
        }
        send(new Request.Builder().url(url(request)).headers(request.getHeaders()).post(form.build()).build());
    }

    private static String url(NetRequest request) {
        RequestConfig config = request.getClass().getAnnotation(RequestConfig.class);
        // Without the annotation the URL is the host followed by a bare slash.
        return request.getHost() + "/" + (config == null ? "" : config.path());
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // The JVM always supports UTF-8, so this branch is not expected; wrapping it unchecked
            // lets encode go without a throws clause.
            throw new IllegalStateException(e);
        }
    }

    private void send(Request request) {
        // Copied into finals so the callback uses the values current at send time, even if the
        // setters run again before the reply.
        final Class<T> type = responseClass;
        final RequestInterface<T> l = listener;
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(l, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T data;
                try {
                    // The body is parsed whatever the HTTP status. A non-JSON body raises an
                    // IOException (Jackson's parse errors extend it) and goes to fail.
                    data = MAPPER.readValue(response.body().string(), type);
                } catch (IOException e) {
                    fail(l, e);
                    return;
                }
                // With no listener, the reply is parsed and then dropped.
                if (l != null) {
                    l.onReceivedData(data);
                }
            }
        });
    }

    private static void fail(RequestInterface<?> l, Exception e) {
        if (l == null) {
            return;
        }
        ErrorResponse error = new ErrorResponse();
        // -1 marks a failure on the client side; the exception message becomes msg.
        error.errorCode = -1;
        error.msg = e.getMessage();
        l.onErrorData(error);
    }
}
