/*
 * Asks the server for the current user's info and reports whether a pay password is set, through
 * the single isSeted callback. The Context must be an Activity: both the result handler and the
 * error handler post to its UI thread, where they first close the progress dialog. A transport
 * error, a null response or an unsucceeded response shows a network-error toast and never calls
 * isSeted.
 */
package com.jalribex.freetime.task;

import android.app.Activity;
import android.content.Context;

import com.fenmedex.network.response.user.GetUserInfoResponse;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.UserRequestUtils;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.freetime.R;

public class CheckIsHasPsd {
	Context context;

	public CheckIsHasPsd(Context context) {
		this.context = context;
	}

	public void Check(final CheckResult checkResult) {
		UserRequestUtils.getUserInfo(context,
				new RequestInterface<GetUserInfoResponse>() {
					@Override
					public void onReceivedData(final GetUserInfoResponse response) {
						LogUtil.i(String.valueOf(response));
						((Activity)context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								PromptUtil.closeProgressDialog();
								if (response == null||!response.succeeded()) {
									PromptUtil.showToast(context, R.string.Network_error);
									return;
								}
								// Only a payPassword code of exactly 1 counts as set. A 0, a 2 or
								// any other value reports false.
								if(response.getPayPassword()==1){
									checkResult.isSeted(true);
								}else{
									checkResult.isSeted(false);
								}
								
							}
						});

					}

					@Override
					public void onErrorData(ErrorResponse response) {
						((Activity)context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								PromptUtil.closeProgressDialog();
								PromptUtil.showToast(context, R.string.Network_error);
							}
						});
					}
				});
	}

	public interface CheckResult {
		public void isSeted(boolean isSeted);
	}

}
