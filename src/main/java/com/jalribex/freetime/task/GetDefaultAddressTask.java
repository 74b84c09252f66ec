/*
 * Fetches the default address for the stored member id with a GET request and hands it to a
 * GetAddressListener. The member id comes from shared preferences, the parameters go into the URL,
 * and the request runs on the application's shared Volley queue. Status 200 yields onSuccess with
 * a Gson-built Address; anything else yields onFailed.
 */
package com.jalribex.freetime.task;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.entity.Address;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GetDefaultAddressTask {

    public static void GetDefaultAddress(final GetAddressListener getAddressListener) {

        HashMap<String, String> param = new HashMap<>();
        param.put("act", "default_address");
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));

        // A GET carries no body, so the JSON body argument is null and all parameters go through
        // URL.getUrl.
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, param), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {


                LogUtil.i("默认地址:" + response.toString());
                if (response.optInt("status") == 200) {
                    Gson gson = new Gson();
                    // Gson maps the whole response object, so Address fields are read from the top
                    // level, next to status, not from a nested object.
                    Address address = gson.fromJson(response.toString(), Address.class);
                    getAddressListener.onSuccess(address);


                } else {
                    getAddressListener.onFailed();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                getAddressListener.onFailed();

            }
        });
        MyApplication.getmQueue().add(getRequest);

    }

    public interface GetAddressListener {
        void onSuccess(Address address);

        void onFailed();
    }

}
