package com.jalribex.freetime.ui.im.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import cn.jiguang.imui.request.GetConversationListRequest
import cn.jiguang.imui.response.ConversationBean
import cn.jiguang.imui.response.ConversationResponse
import cn.jiguang.imui.response.MessageLogExpBean
import cn.jiguang.imui.response.ReceiveMsgBean

import com.fenmedex.network.request.message.DelUsrMsgRequest
import com.fenmedex.network.response.BaseResponse
import com.fenmedex.utils.constract.SharedPreferenceConstant
import com.fenmedex.utils.util.CommonUtils
import com.fenmedex.utils.util.PromptUtil
import com.fenmedex.utils.util.TimeUtils
import com.fenmedex.widget.dialog.DialogClickListener
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.net.app.request.RequestManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.jalribex.freetime.R
import com.jalribex.freetime.fragment.AbsFragment
import com.jalribex.freetime.interfaces.AdapterItemViewClickListener
import com.jalribex.freetime.ui.FansActivity
import com.jalribex.freetime.ui.FocusActivity
import com.jalribex.freetime.ui.LoginActivity
import com.jalribex.freetime.ui.MainActivity
import com.jalribex.freetime.ui.SearchContactActivity
import com.jalribex.freetime.ui.im.adapter.ConversationListAdapter
import com.jalribex.freetime.ui.im.messages.MessageListActivity
import com.jalribex.freetime.utils.UserUtils
import com.jalribex.freetime.view.DividerItemDecoration

import java.util.ArrayList

class MessageListFragment : AbsFragment() {

    var page = 0
    var mIndex: Int = 0

    override fun init() {
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_messagelist, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        view!!.findViewById<ImageView>(R.id.iv_contact).setOnClickListener {
            startActivity(Intent(activity, SearchContactActivity::class.java))
        }

        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page += mList.size
                getConversationList(page, 20)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 0
                getConversationList(page, 20)
            }
        })

        view!!.findViewById<LinearLayout>(R.id.ll_focus).setOnClickListener {
            gotoFocus()
        }

        view!!.findViewById<LinearLayout>(R.id.ll_fans).setOnClickListener {
            gotoFans()
        }

        initListView()
        getConversationList(page, 20)
    }

    private fun gotoFocus() {
        if (CommonUtils.isLogin()) {
            val intent = Intent(activity, FocusActivity::class.java)
            intent.putExtra("type", 2)
            intent.putExtra("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))
            startActivity(intent)
        } else {
            startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    private fun gotoFans() {
        if (CommonUtils.isLogin()) {
            val intent = Intent(activity, FansActivity::class.java)
            intent.putExtra("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))
            startActivity(intent)
        } else {
            startActivity(Intent(activity, LoginActivity::class.java))
        }
    }


    private fun initListView() {
        val manager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.messageListView).layoutManager = manager
        view!!.findViewById<RecyclerView>(R.id.messageListView).setNestedScrollingEnabled(false)
        view!!.findViewById<RecyclerView>(R.id.messageListView).setHasTransientState(true)
        view!!.findViewById<RecyclerView>(R.id.messageListView).setFocusable(false)
        view!!.findViewById<RecyclerView>(R.id.messageListView).addItemDecoration(DividerItemDecoration(activity))
        messageListAdapter = ConversationListAdapter(activity, mList, object : AdapterItemViewClickListener {
            override fun OnClickListener(i: Int, position: Int) {
                // 999 marks a long press on an item
                if (i == 999) {
                    onLongClick(position)
                } else {
                    onItemClick(position)
                }
            }
        })
        view!!.findViewById<RecyclerView>(R.id.messageListView).adapter = messageListAdapter
    }


    private fun onLongClick(position: Int) {
        PromptUtil.showDialog(activity, "确定删除？", "删除", object : DialogClickListener {
            override fun onClick(index: Int) {
                if (index == 1) {
                    deleteMsg(position)
                }
            }
        })
    }

    private fun deleteMsg(position: Int) {
        val request = DelUsrMsgRequest(activity!!)
        request.userId = UserUtils.getUserId()
        request.userChatListId =  mList[position].id.toString()
        RequestManager.builder().setResponse(BaseResponse::class.java).setRequestListener(object : RequestInterface<BaseResponse> {
            override fun onReceivedData(response: BaseResponse?) {
                if (response!!.succeeded()) {
                    mList.removeAt(position)
                    activity!!.runOnUiThread { messageListAdapter!!.setData(mList) }
                }
            }

            override fun onErrorData(errorResponse: ErrorResponse?) {
            }
        }).requestByPost(request)
    }

    private fun onItemClick(position: Int) {
        mIndex = position
        if (mIndex < 0) {
            mIndex = 0
        }
        val intent = Intent(activity!!, MessageListActivity::class.java)
        val bean = ConversationBean()
        bean.chatFaceImage = mList[mIndex].chatFaceImage
        bean.chatId = mList[mIndex].chatId
        bean.chatNickName = mList[mIndex].chatNickName
        bean.chatUserInfoId = mList[mIndex].chatUserInfoId
        intent.putExtra("chatBean", bean)
        activity!!.startActivityFromFragment(this, intent, 1)
        mList[mIndex].unMsgNum = 0
        messageListAdapter!!.setData(mList)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Handler().postDelayed(Runnable {
            getConversationList(0, 20)
        }, 1000)
    }

    fun getConversationList(currentPage: Int, count: Int) {
        if (activity == null){
            return
        }
        val request = GetConversationListRequest(context)
        request.userId = UserUtils.getUserId()
        request.setPage(currentPage)
        // count == -1 reloads at least as many items as are currently shown
        request.setPageSize(if (count == -1) if (mList.size == 0) 20 else{
            if (mList.size < 20) 20 else mList.size
        }else count)

        RequestManager.builder().setResponse(ConversationResponse::class.java)
                .setRequestListener(object : RequestInterface<ConversationResponse> {
                    override fun onReceivedData(response: ConversationResponse?) {
                        activity!!.runOnUiThread {
                            if (response != null && response.succeeded()) {
                                if (currentPage == 0 && count != 1) mList.clear()

                                // count == 1 refreshes only the currently selected conversation
                                if (count == 1)
                                    mList[mIndex] = response.list[0]
                                else
                                    if (response.list != null) mList.addAll(response.list)

                                if (currentPage == 0){
                                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                                }else{
                                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                                }

                                messageListAdapter!!.setData(mList)
                                MainActivity.setUnReadMsgView(response.totalUnMsgNum, false)
                            } else {
                                if (currentPage == 0){
                                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                                }else{
                                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                                }
                                Log.e("messageList", "请求异常，" + response!!.status)
                            }
                        }
                    }

                    override fun onErrorData(errorResponse: ErrorResponse) {
                        Log.e("messageList", "请求异常，" + errorResponse.msg)
                        if (currentPage == 0){
                            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        }else{
                            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        }
                    }
                }).requestByGet(request)
    }


    companion object {

        var messageListAdapter: ConversationListAdapter? = null
        var mList = ArrayList<ConversationBean>()

        fun receiveNewMsg(msgBean: ReceiveMsgBean) {
            var conversationBean: ConversationBean? = null
            for (bean in mList) {
                if (bean.chatId == msgBean.messageChatId) {
                    bean.unMsgNum += 1
                    bean.messageLogExp.msgDetail = msgBean.messageContent
                    bean.messageLogExp.createTime = TimeUtils.getDateStr(msgBean.messageDate)
                    messageListAdapter!!.setData(mList)
                    conversationBean = bean
                    break
                }
            }
            if (conversationBean == null) {
                conversationBean = ConversationBean()
                conversationBean.unMsgNum = 1
                conversationBean.chatFaceImage = msgBean.nettyMessageUser.faceImage
                val conversationMsgBean = MessageLogExpBean()
                conversationMsgBean.createTime = TimeUtils.getDateStr(msgBean.messageDate)
                conversationMsgBean.msgDetail = msgBean.messageContent
                conversationMsgBean.faceImage = msgBean.nettyMessageUser.faceImage
                conversationBean.messageLogExp = conversationMsgBean
                conversationBean.chatNickName = msgBean.nettyMessageUser.nickName
                conversationBean.chatId = msgBean.messageChatId
                conversationBean.chatUserInfoId = msgBean.nettyMessageUser.userInfoId.toInt()
                mList.add(0, conversationBean)
                messageListAdapter!!.setData(mList)
            }
        }
    }

}
