package com.fenmedex.network.response.leavemsg;

/**
 * One left message of a listing (LeaveListResponse.remark_list).
 */
public class LeaveListBean {
}
