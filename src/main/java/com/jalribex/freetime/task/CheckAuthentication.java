/*
 * Fetches the current user's info through UserRequestUtils and turns its authentication code into
 * one of four CheckResult callbacks. The Context must be an Activity, because the success path
 * casts it to post the result onto its UI thread. There the progress dialog is closed before
 * anything else happens. A transport error, a null response or an unsucceeded response shows a
 * network-error toast and calls no callback at all.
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

public class CheckAuthentication {
	Context context;

	public CheckAuthentication(Context context) {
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
								// Codes 1, 2 and 3 go to noAuth, AuthSuccess and AuthFailed (which
								// also gets the server's reason). Any other value, such as 0 or 4,
								// falls through to Authing.
								if(response.getAuthentication()==1){
									checkResult.noAuth();
								}else if(response.getAuthentication()==2){
									checkResult.AuthSuccess();
								}else if(response.getAuthentication()==3){
									checkResult.AuthFailed(response.getUserReason());
								}else{
									checkResult.Authing();
								}
								
							}
						});

					}

					@Override
					public void onErrorData(ErrorResponse response) {
						PromptUtil.showToast(context, R.string.Network_error);
						PromptUtil.closeProgressDialog();

					}
				});
	}

	public interface CheckResult {
		public void noAuth();

		public void AuthSuccess();

		public void Authing();

		public void AuthFailed(String reason);
	}

}
