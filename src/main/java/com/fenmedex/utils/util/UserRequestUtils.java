/*
 * Static helpers that build user-related network requests and hand them to RequestManager with the
 * caller's listener. The current user's id, latitude and longitude are read from shared
 * preferences. loginSuccess writes those preference values from a login response, so the methods
 * that read MEMBER_ID depend on it having run first. isHaveArea checks that province, city and
 * district are all filled in, either on a response object or in the stored values.
 */
package com.fenmedex.utils.util;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.imui.request.SendMsgRequest;
import cn.jiguang.imui.response.AddFriendBean;

import com.fenmedex.network.request.user.GetChatVipRequest;
import com.fenmedex.network.request.user.GetOtherUserInfoRequest;
import com.fenmedex.network.request.user.GetUserInfoRequest;
import com.fenmedex.network.response.user.GetChatVipResponse;
import com.fenmedex.network.response.user.GetOtherUserInfoResponse;
import com.fenmedex.network.response.user.GetUserInfoResponse;
import com.fenmedex.network.response.user.LoginResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.utils.UserUtils;

public class UserRequestUtils {
	/**
	 * Returns without contacting the listener when no member id is stored. A stored id that is not
	 * numeric makes parseInt throw NumberFormatException.
	 */
	public static void getUserInfo(Context mContext, RequestInterface impl) {
		String memberId = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
		if (TextUtils.isEmpty(memberId)) {
			return;
		}
		GetUserInfoRequest request = new GetUserInfoRequest(mContext);
		request.setUserId(Integer.parseInt(memberId));
		RequestManager.builder().setResponse(GetUserInfoResponse.class).setRequestListener(impl)
				.requestByGet(request);
	}
	/**
	 * Uses the given id and ignores the stored one, so no empty check is needed.
	 */
	public static void getUserInfo(Context mContext, RequestInterface impl, int memberId) {
		GetUserInfoRequest request = new GetUserInfoRequest(mContext);
		request.setUserId(memberId);
		RequestManager.builder().setResponse(GetUserInfoResponse.class).setRequestListener(impl)
				.requestByGet(request);
	}

	public static void getOtherUserInfo(Context mContext, RequestInterface impl, String otherUserId) {
		GetOtherUserInfoRequest request = new GetOtherUserInfoRequest(mContext);
		// There is no empty check here, so calling this with no stored member id throws
		// NumberFormatException from parseInt.
		request.setUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
		request.setToId(otherUserId);
		// The coordinates go out as the stored strings, unparsed.
		request.setLat(CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
		request.setLng(CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
		RequestManager.builder().setResponse(GetOtherUserInfoResponse.class).setRequestListener(impl)
				.requestByGet(request);
	}

	/**
	 * Takes the user id from UserUtils rather than preferences and sends the request as a POST,
	 * mapping the reply to AddFriendBean.
	 */
	public static void getChatId(Context mContext, String toId, RequestInterface requestInterface) {
		SendMsgRequest request = new SendMsgRequest(mContext);
		request.toId = toId;
		request.userId = UserUtils.getUserId();
		RequestManager.builder().setResponse(AddFriendBean.class).setRequestListener(requestInterface)
				.requestByPost(request);
	}

	/**
	 * @Title: loginSuccess
	 * @Description: 保存登录成功之后的用户信息
	 */
	public static void loginSuccess(LoginResponse response) {
		// Each value from the response overwrites the stored one, including empty or null strings.
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, true);
		CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, response.getUser_id());
		CommonUtils.putString2SP(SharedPreferenceConstant.USER_PHONE, response.getUsername());
		CommonUtils.putString2SP(SharedPreferenceConstant.USER_PSD, response.getPassword());
		CommonUtils.putString2SP(SharedPreferenceConstant.USER_NIKE_NAME, response.getNickname());
		CommonUtils.putString2SP(SharedPreferenceConstant.USERPROVINCE, response.getProvince());
		CommonUtils.putString2SP(SharedPreferenceConstant.USERCITY, response.getCity());
		CommonUtils.putString2SP(SharedPreferenceConstant.USERAREA, response.getDistrict());
		CommonUtils.putString2SP(SharedPreferenceConstant.FACEIMAGE, response.getFaceimage());
		CommonUtils.putString2SP(SharedPreferenceConstant.BIRTHDAY, response.getBirthday());
		CommonUtils.putString2SP(SharedPreferenceConstant.USER_PRIVATE_PSD, response.getHidingPassword());
		CommonUtils.putString2SP(SharedPreferenceConstant.TOKEN, response.getToken());
		CommonUtils.putString2SP(SharedPreferenceConstant.INVITECODE, response.getInviteCode());
		CommonUtils.putInt2SP(SharedPreferenceConstant.USER_SEX, response.getSex());
		CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, response.getIsGuarantee());
		CommonUtils.putInt2SP(SharedPreferenceConstant.IS_COUPONMEMBER, response.getIsCoupon());
		// Only the value 1 maps to true, so 0, 2 or any other value stores false.
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_SHAKE, response.getIsShake() == 1 ? true : false);
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_PM, response.getIsRegion() == 1 ? true : false);
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.ISVOICESOHU, response.getIsVoiceSohu() == 1 ? true : false);
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.ISNEW, response.getIsNew() == 1 ? true : false);
		// The same 1-means-true rule decides SHOWPHONE.
		if (response.getIs_time() == 1) {
			CommonUtils.putBoolean2SP(SharedPreferenceConstant.SHOWPHONE, true);
		} else {
			CommonUtils.putBoolean2SP(SharedPreferenceConstant.SHOWPHONE, false);
		}
	}

	/**
	 * 是否填写了地区
	 */
	public static boolean isHaveArea(GetUserInfoResponse userInfoResponse) {
		// A null response gives false. TextUtils.isEmpty treats both null and "" as missing, so
		// all three fields must have text.
		return userInfoResponse != null && !TextUtils.isEmpty(userInfoResponse.getProvince())
				&& !TextUtils.isEmpty(userInfoResponse.getCity())
				&& !TextUtils.isEmpty(userInfoResponse.getDistrict());
	}

	/**
	 * Applies the same rule to the values that loginSuccess stored.
	 */
	public static boolean isHaveArea() {
		String province = CommonUtils.getStringFromSP(SharedPreferenceConstant.USERPROVINCE);
		String city = CommonUtils.getStringFromSP(SharedPreferenceConstant.USERCITY);
		String area = CommonUtils.getStringFromSP(SharedPreferenceConstant.USERAREA);
		return !TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)
				&& !TextUtils.isEmpty(area);

	}

	public static void getChatPaySn(Context mContext, RequestInterface impl) {
		GetChatVipRequest request = new GetChatVipRequest(mContext);
		// The stored id is sent as a string without parsing, so an empty id does not throw here,
		// unlike in getOtherUserInfo.
		request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		RequestManager.builder().setResponse(GetChatVipResponse.class).setRequestListener(impl)
				.requestByPost(request);
	}
}
