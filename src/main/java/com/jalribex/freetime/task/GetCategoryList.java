/*
 * Fetches one page of skills as JSON, filtered by city, industry and type, with a fixed page size
 * of 20. The whole response goes to the listener when its status is 200. Sort type 1 also sends
 * the latitude and longitude stored in shared preferences. The params are placed in a GET URL
 * built by URL.getUrl and sent through the app-wide Volley queue.
 */
package com.jalribex.freetime.task;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.net.JsonUTF8Request;

import java.util.HashMap;

import org.json.JSONObject;

public class GetCategoryList {
	public static void GetList(String cityId, int page,
			String industryId, String type, int sort, final GetListListener getListListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cityId", cityId);
		// The page is sent as page times the page size 20. For example, page 0 sends 0 and page 2
		// sends 40, each with pageSize 20.
		params.put("page", String.valueOf(page * 20));
		params.put("pageSize", String.valueOf(20));
		params.put("industryId", industryId);
		params.put("type", type);
		params.put("version", "V4");
		params.put("sortType", String.valueOf(sort));
		// Only sort value 1 adds coordinates. Any other sort value sends only sortType.
		if (sort == 1) {
			String skillLat = CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT);
			String skillLon = CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT);
			params.put("lat", skillLat);
			params.put("lng", skillLon);
		}
		params.put("act", "item_skill");
		String url = URL.getUrl(URL.SKILL,
				params);
		JsonUTF8Request jsonUTF8Request = new JsonUTF8Request(Method.GET, url, null,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(response.toString());
						// Any status other than 200 goes to onFailed with no payload. That
						// includes a missing status, which optInt reads as 0.
						if (response.optInt("status") == 200) {
							getListListener.onSuccess(response);
						} else {
							getListListener.onFailed();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						getListListener.onFailed();

					}
				});
		MyApplication.getmQueue().add(jsonUTF8Request);
		
	}

	public interface GetListListener {
		public void onSuccess(JSONObject response);

		public void onFailed();

	}
}
