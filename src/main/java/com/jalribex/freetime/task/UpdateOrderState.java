/*
 * Sends a status change for an order as a POST of UpdateOrderStateRequest through RequestManager,
 * parses the reply as a BaseResponse, and reports onSuccess or onFailed. The Context must be an
 * Activity, because both the result path and the error path move to its UI thread before calling
 * back. Success needs a non-null response whose succeeded() is true; anything else, including a
 * transport error, calls onFailed.
 */
package com.jalribex.freetime.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fenmedex.network.request.user.UpdateOrderStateRequest;
import com.fenmedex.network.response.BaseResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;

public class UpdateOrderState {
	Context context;

	public UpdateOrderState(Context context) {
		this.context = context;
	}

	public void UpdateOrder(String Price, String status, String orderNo, final UpdateResult updateResult) {
		UpdateOrderStateRequest request = new UpdateOrderStateRequest(context);
		request.setOrderNo(orderNo);
		// setPrice never receives null: null and "" are both sent as "", and any other text is
		// passed on unchanged.
		if (!TextUtils.isEmpty(Price)) {
			request.setPrice(Price);
		} else {
			request.setPrice("");
		}
		request.setStatus(status);
		// The member id is read from shared preferences each time UpdateOrder is called.
		request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		RequestManager.builder().setResponse(BaseResponse.class)
				.setRequestListener(new RequestInterface<BaseResponse>() {

					@Override
					public void onReceivedData(final BaseResponse response) {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (response == null || !response.succeeded()) {
									updateResult.onFailed();
								} else {
									updateResult.onSuccess();
								}
							}
						});
					}

					@Override
					public void onErrorData(ErrorResponse response) {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								updateResult.onFailed();
								
							}
						});
					}
				}).requestByPost(request);
	}

	public interface UpdateResult {
		public void onSuccess();
		public void onFailed();

	}

}
