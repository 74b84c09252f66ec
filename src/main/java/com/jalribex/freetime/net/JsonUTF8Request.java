/*
 * Sends a JSONObject body through Volley's JsonRequest and turns the reply bytes into a
 * JSONObject, with a cache entry built from the response headers.
 */
package com.jalribex.freetime.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A Volley JSON request whose reply is read as UTF-8 whatever its headers say.
 */
public class JsonUTF8Request extends JsonRequest<JSONObject> {

    public JsonUTF8Request(int method, String url, JSONObject body,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null body is passed on as null, so no body is sent instead of the text "null".
        super(method, url, body == null ? null : body.toString(), listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(new JSONObject(new String(response.data, StandardCharsets.UTF_8)),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            // An empty or malformed reply throws JSONException, which becomes a ParseError for the
            // error listener instead of escaping the network thread.
            return Response.error(new ParseError(e));
        }
    }
}
