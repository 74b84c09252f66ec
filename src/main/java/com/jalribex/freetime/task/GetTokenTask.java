/*
 * Requests an item_token for a member id, stores the returned token in shared preferences and then
 * calls RYLoginTask.RYLogin. Both callbacks close the progress dialog, but only the error callback
 * shows a network error toast.
 */
package com.jalribex.freetime.task;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GetTokenTask {

    public static void getToken(String memberId) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", memberId);
        param.put("act", "item_token");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, param), null, new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {

                // the response carries the token, so only the status is logged
                LogUtil.i(String.valueOf(response.optInt("status")));
                PromptUtil.closeProgressDialog();
                // A status other than 200 closes the dialog but stores nothing, skips RYLogin and
                // shows no message.
                if (response.optInt("status") == 200) {
                    // The token is saved to shared preferences before RYLoginTask.RYLogin is
                    // called.
                    CommonUtils.putString2SP(SharedPreferenceConstant.TOKEN, response.optString("token"));
                    RYLoginTask.RYLogin();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.i(String.valueOf(error));
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(MyApplication.getContext(), R.string.Network_error);
            }
        });

        // The request runs on the application's shared queue, and getToken returns before any
        // callback.
        MyApplication.getmQueue().add(request);

    }


}
