/*
 * Base for screens that show the users who joined a hunting ground. A subclass sets userId,
 * shootingId and gridAdapter and then calls getHunterJoinUsersRequest. On a successful, non-empty
 * reply it records the count, fills the shared list through setList and calls the subclass's
 * notifyUI. gridAdapter has to be assigned before a reply arrives, because setList uses it.
 */
package com.jalribex.freetime.ui;

import android.view.View;

import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.adapter.HunterGridAdapter;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.request.GetJoinShootingUsersRequest;
import com.jalribex.freetime.response.GetJoinShootingUsersResponse;
import com.jalribex.freetime.response.JoinUserBean;
import com.jalribex.freetime.utils.PromptUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 猎场参与用户界面的基本类，提供最基本的方法
 */
public abstract class HunterUserBaseActivity extends BaseActivity {

    /**
     * Number of real joined users from the last successful reply; placeholder entries are not
     * counted.
     */
    public int mJoinNumber = 0;
    public String userId;
    public String shootingId;

    /**
     * Refilled in place by setList rather than replaced, so anything holding this reference sees
     * the new contents.
     */
    public List<JoinUserBean> list=new ArrayList<>();
    public HunterGridAdapter gridAdapter;
    public String productImg;

    @Override
    public void initWidget() {
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Builds itemCount blank users with a click count of 0, used to fill empty grid slots; a count
     * of zero or less gives an empty list.
     */
    public List<JoinUserBean> getDefaultUsers(int itemCount){
        List<JoinUserBean> tmpList=new ArrayList<>();
        for(int i=0;i<itemCount;i++){
            JoinUserBean joinUserBean=new JoinUserBean();
            joinUserBean.setClickNum(0);
            tmpList.add(joinUserBean);
        }
        return tmpList;
    }

    /**
     * 用于从服务器请求数据
     */
    public void getHunterJoinUsersRequest(){
        PromptUtil.createDialog(this).show();
        GetJoinShootingUsersRequest request=new GetJoinShootingUsersRequest(this);
        request.setUserId(userId);
        request.setShootingId(shootingId);
        RequestManager.builder().
                setResponse(GetJoinShootingUsersResponse.class)
                .setRequestListener(new RequestInterface<GetJoinShootingUsersResponse>() {
                    @Override
                    public void onReceivedData(GetJoinShootingUsersResponse response) {
                        PromptUtil.closeProgressDialog();

                        // A null or unsuccessful reply only closes the dialog, with no message. A
                        // successful reply with no users shows a toast and leaves the list and UI
                        // unchanged.
                        if(response!=null&&response.succeeded()){
                            List<JoinUserBean> tmpList=response.getItem();
                            if(tmpList==null||tmpList.size()==0){
                                PromptUtil.showToast(HunterUserBaseActivity.this, "猎场信息错误，请重新进入");
                            }else{
                                mJoinNumber=tmpList.size();
                                setList(response);
                                notifyUI(response);
                            }
                        }

                    }

                    @Override
                    public void onErrorData(ErrorResponse errorResponse) {
                        // Errors close the dialog without telling the user anything.
                        PromptUtil.closeProgressDialog();
                    }
                })
                .requestByGet(request);
    }

    public abstract void notifyUI(GetJoinShootingUsersResponse response);

    /**
     * The adapter is told the real user count, then the list is padded with placeholders up to
     * startNum. Example: 3 users and startNum 5 give setUserNum(3) and a list of 3 real and 2
     * blank entries. When startNum is at most the user count, no padding is added.
     */
    public void setList(GetJoinShootingUsersResponse response){
        List<JoinUserBean> tmpList=response.getItem();
        gridAdapter.setUserNum(tmpList.size());
        list.clear();
        list.addAll(tmpList);
        if(response.getStartNum()>tmpList.size()){
            list.addAll(getDefaultUsers(response.getStartNum()-tmpList.size()));
        }
    }
}
