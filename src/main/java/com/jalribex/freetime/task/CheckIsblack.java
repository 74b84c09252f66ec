/*
 * Asks the user endpoint whether toId is on a blacklist relative to the logged-in member, using a
 * GET through the app-wide Volley queue. The member id is read from shared preferences on each
 * Check call, while toId is fixed at construction, so one instance always checks the same target.
 * The caller hears back only when the JSON status is 200. Other statuses just close the progress
 * dialog, and transport errors also show a network-error toast.
 */
package com.jalribex.freetime.task;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.net.JsonUTF8Request;

import java.util.HashMap;

import org.json.JSONObject;

public class CheckIsblack {
	Context context;
	String toId;
	public CheckIsblack(Context context,String toId) {
		this.context=context;
		this.toId=toId;
	}
	public void Check(final CheckResult checkResult) {
		 String url;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "is_blacklist");
		params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("toId",toId);
		// The params go into the URL built by URL.getUrl, and the request below passes a null
		// body.
		url = URL.getUrl(URL.USER_PART, params);
		JsonUTF8Request jsonUTF8Request = new JsonUTF8Request(Method.GET, url, null,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(response.toString());
						PromptUtil.closeProgressDialog();
						if (response.optInt("status") == 200) 
						{
							// An isBlack value of 1 means true. A missing field reads as 0 through
							// optInt and reports false.
							if(response.optInt("isBlack")==1){
								checkResult.isBlack(true);
							}else{
								checkResult.isBlack(false);
							}
						} 
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(context, R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				});
		MyApplication.getmQueue().add(jsonUTF8Request);
	}

	public interface CheckResult {
		public void isBlack(boolean isBlack);
	}

}
