/*
 * Calls UserUtils.loginOtherStandard with the application context and the current user id, but
 * only when CommonUtils.isLogin reports a logged-in session; otherwise it does nothing.
 */
package com.jalribex.freetime.task;

import com.fenmedex.utils.util.CommonUtils;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.utils.UserUtils;

public class RYLoginTask {
	
	public static void RYLogin(){
		
		if(CommonUtils.isLogin()){
			
			UserUtils.loginOtherStandard(MyApplication.getContext(), UserUtils.getUserId() , false);
		
		}
		
	}

}
