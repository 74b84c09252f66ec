/*
 * Sends a string map as the request's parameters and turns the reply bytes, decoded as UTF-8, into
 * a JSONObject for the success listener; a reply that does not parse goes to the error listener as
 * a ParseError.
 */
package com.jalribex.freetime.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley request that sends its parameters as a form and reads a JSON reply.
 */
public class NormalPostRequest extends Request<JSONObject> {
    private final Map<String, String> params;
    private final Response.Listener<JSONObject> listener;

    /**
     * The URL comes first and the HTTP method last, unlike Volley's own constructors.
     */
    public NormalPostRequest(String url, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener, Map<String, String> params, int method) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // The map is returned as it was stored, so changes made to it before Volley sends the
        // request change what is sent.
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(new JSONObject(new String(response.data, StandardCharsets.UTF_8)),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // The listener is called without a null check, so the constructor must be given a non-null
        // one.
        listener.onResponse(response);
    }
}
