/*
 * Three static calls share the skill endpoint: liuyan posts a found_comment, DelLiuyan posts a
 * delete_remark, and GetLiuyan reads item_remark. Each one reports through its own listener
 * interface. The two POST calls build form fields in getParams and count a parseable body with
 * status 200 as success. GetLiuyan sends a GET with its params in the URL and passes the whole
 * JSON on status 200. Every other outcome, including parse errors and Volley errors, ends in
 * onFailed, and none of these calls shows a dialog or toast.
 */
package com.jalribex.freetime.task;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.net.JsonUTF8Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiuyanTask {

	/**
	 * The form fields are assembled in getParams, so the sender's member id is read from shared
	 * preferences when Volley builds the body. The toId, content, type and skillId values are the
	 * ones captured when the call was made.
	 */
	public static void liuyan(final Context context, final String toId, final String content, final String type, final String skillId, final LiuyanListener liuyanListener) {
		StringRequest stringRequest = new StringRequest(Method.POST, URL.SKILL,
				new Listener<String>() {
					// Each call creates a new listener, so this field starts as null. It stays
					// null when the body is not valid JSON, and the check below then calls
					// onFailed.
					private JSONObject obj;

					@Override
					public void onResponse(String response) {
						LogUtil.i(response.toString());
						try {
							obj=new JSONObject(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (obj != null && obj.optInt("status") == 200)
						{
							liuyanListener.onSuccess();
						} else {
							liuyanListener.onFailed();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						liuyanListener.onFailed();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("toId", toId);
				params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				params.put("content", content);
				params.put("type", type);
				params.put("skillId", skillId);
				params.put("act", "found_comment");
				return params;
			}
		};
		MyApplication.getmQueue().add(stringRequest);
	}
	
	/**
	 * The delete is identified by remarkId alone; no member id is sent with the delete_remark
	 * action.
	 */
	public static void DelLiuyan(final Context context, final String remarkId, final DelLiuyanListener delLiuyanListener) {
		StringRequest stringRequest = new StringRequest(Method.POST, URL.SKILL,
				new Listener<String>() {
					// Works like the liuyan listener: a null obj after a failed parse, or any
					// status other than 200, leads to onFailed.
					private JSONObject obj;

					@Override
					public void onResponse(String response) {
						LogUtil.i(response.toString());
						try {
							obj=new JSONObject(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (obj != null && obj.optInt("status") == 200)
						{
							delLiuyanListener.onSuccess();
						} else {
							delLiuyanListener.onFailed();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						delLiuyanListener.onFailed();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("remarkId", remarkId);
				params.put("act", "delete_remark");
				return params;
			}
		};
		MyApplication.getmQueue().add(stringRequest);
	}
	
	/**
	 * Always asks for the first 30 remarks (page 0, pageSize 30), so remarks after the 30th are
	 * never returned by this call. The userId comes from the caller, not from shared preferences.
	 */
	public static void GetLiuyan(String skillId, String userId, final GetLiuyanListener getLiuyanListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "item_remark");
		params.put("page", "0");
		params.put("pageSize", "30");
		params.put("skillId", skillId);
		params.put("userId", userId);
		String urlgoodslist = URL.getUrl(URL.SKILL,
				params);
		JsonUTF8Request jsonUTF8Request = new JsonUTF8Request(Method.GET, urlgoodslist, null,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(response.toString());
						// On status 200 the listener gets the whole response object and must pull
						// the remarks out itself. Any other status, including a missing one read
						// as 0, calls onFailed.
						if (response.optInt("status") == 200) {
							getLiuyanListener.onSuccess(response);
						} else {
							getLiuyanListener.onFailed();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						getLiuyanListener.onFailed();

					}
				});
		MyApplication.getmQueue().add(jsonUTF8Request);
		
	}

	public interface LiuyanListener {
		public void onSuccess();

		public void onFailed();

	}
	
	public interface GetLiuyanListener {
		public void onSuccess(JSONObject response);

		public void onFailed();

	}
	
	public interface DelLiuyanListener {
		public void onSuccess();

		public void onFailed();

	}

}
