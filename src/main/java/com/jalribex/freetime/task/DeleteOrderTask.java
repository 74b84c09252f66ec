/*
 * Sends a delete_order form POST for an order and reports the outcome through UpdateResult.
 * UpdateOrder builds a Volley StringRequest whose getParams supplies act, orderNo and state. It
 * queues the request on the application's shared queue and returns at once. The listener later
 * parses the body and calls either onSuccess or onFailed once.
 */
package com.jalribex.freetime.task;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteOrderTask {

    Context context;

    public DeleteOrderTask(Context context) {
        this.context = context;
    }

    /**
     * onSuccess fires only when the body parses as JSON with status 200. A parse error, any other
     * status (a missing status reads as 0) or a Volley error all call onFailed.
     */
    public void UpdateOrder(final String orderNo, final String state, final UpdateResult updateResult) {

        StringRequest request = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
            // obj lives on the listener and is reassigned per response. The return after a parse
            // failure is what stops optInt from running on a null or stale object.
            private JSONObject obj;

            @Override
            public void onResponse(String response) {

                LogUtil.i(response.toString());
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    updateResult.onFailed();
                    return;
                }
                if (obj.optInt("status") == 200) {
                    updateResult.onSuccess();
                } else {
                    updateResult.onFailed();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                updateResult.onFailed();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> param = new HashMap<String, String>();
                param.put("act", "delete_order");
                param.put("orderNo", orderNo);
                param.put("state", state);
                LogUtil.i(param.toString());
                return param;
            }
        };
        MyApplication.getmQueue().add(request);

    }


    public interface UpdateResult {
        void onSuccess();

        void onFailed();
    }

}
