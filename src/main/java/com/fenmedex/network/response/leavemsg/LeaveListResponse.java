/*
 * Holds a LeaveListBean list under the snake_case name remark_list; the accessor names keep the
 * underscore, so the bean property is still named remark_list.
 */
package com.fenmedex.network.response.leavemsg;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class LeaveListResponse extends BaseResponse {


    private ArrayList<LeaveListBean> remark_list;

    public ArrayList<LeaveListBean> getRemark_list() {
        return remark_list;
    }

    public void setRemark_list(ArrayList<LeaveListBean> remark_list) {
        this.remark_list = remark_list;
    }
}
