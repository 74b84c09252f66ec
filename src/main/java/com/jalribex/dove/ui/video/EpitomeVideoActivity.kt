/*
 * Shows a full-screen vertical feed of videos that are loaded page by page from a list request
 * into mAllList and displayed through TikTokAdapter in a RecyclerView paged by
 * ViewPagerLayoutManager. A single IjkVideoView is reused for every item. Each time the visible
 * page changes, it is moved into that page's container, and the overlay views are refilled from
 * the item at mCurrentPosition. Pull-to-refresh sets page to 1, and a successful page-1 response
 * replaces the list. Load-more increments page and appends the results, and a failed load rolls
 * page back. initView must create the player before initData attaches the controller and requests
 * the first page, and the adapter is only created once the first response arrives.
 */
package com.jalribex.dove.ui.video

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.OrientationHelper
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout

import com.fenmedex.network.request.epitome.DoveHomeListRequest
import com.fenmedex.network.response.epitome.DoveInfo
import com.fenmedex.network.response.epitome.HomeDoveListResponse
import com.fenmedex.network.response.map.ShopBean
import com.fenmedex.utils.constract.SharedPreferenceConstant
import com.fenmedex.utils.util.CommonUtils
import com.fenmedex.utils.util.PromptUtil
import com.bumptech.glide.Glide
import com.dueeeke.videoplayer.player.IjkVideoView
import com.jph.takephoto.app.TakePhotoActivity
import com.jph.takephoto.model.TResult
import com.norvoto.map.shopcenter.ShopCenterActivity
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.net.app.request.RequestManager
import com.jalribex.freetime.R
import com.jalribex.freetime.media.VideoUtils
import com.jalribex.freetime.share.SharePopupWindow
import com.jalribex.freetime.ui.video.OnViewPagerListener
import com.jalribex.freetime.ui.video.TikTokAdapter
import com.jalribex.freetime.ui.video.TikTokController
import com.jalribex.freetime.ui.video.ViewPagerLayoutManager
import com.jalribex.freetime.utils.IntentUtils
import com.jalribex.freetime.utils.StatusBarUtil
import com.jalribex.freetime.utils.UserUtils

import kotlinx.android.synthetic.main.activity_epitome_video.*

import java.io.Serializable
import java.util.ArrayList

/**
 * Holds one shared player for the whole feed instead of one player per list item.
 */
class EpitomeVideoActivity:TakePhotoActivity() {
    private var tikTokAdapter: TikTokAdapter? = null
    private var layoutManager: ViewPagerLayoutManager? = null
    var mVideoView: IjkVideoView? = null
    var mAdVideoView: IjkVideoView? = null
    /**
     * List passed to TikTokAdapter both at creation and on later updates; every click handler
     * reads the item at mCurrentPosition from it.
     */
    private var mAllList = ArrayList<DoveInfo>()

    /**
     * Index of the page on screen. It starts at 0, so onInitComplete plays and shows the first
     * item.
     */
    private var mCurrentPosition:Int? = 0
    private var mPlayingPosition:Int? = 0
    private var mController: TikTokController? = null
    private var mAdController: TikTokController? = null
    private var mIsRefreshing = true
    /**
     * Page number sent with each request (1-based). The success and error paths both branch on
     * page == 1 to choose between finishRefresh and finishLoadMore.
     */
    var page = 1
    /**
     * Taken from the launching intent's fundId extra and sent as foundId on every request; it is
     * null when the extra is absent.
     */
    private var fundId:String? = null
    //分享弹窗
    private var share: SharePopupWindow<DoveInfo>? = null
    /**
     * initView runs before initData because initData uses mVideoView, which is created in
     * initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_epitome_video)
        initView()
        StatusBarUtil.setHalfTransparent(this)
        initData()
    }

    private fun initView(){
        mVideoView = IjkVideoView(this)
        mVideoView!!.setLooping(true)
        mController = TikTokController(this)
        mAdController = TikTokController(this)
        // Play button shown over a paused video; tapping it replays the shared player and hides
        // the button again.
        startPlayerBtn.setOnClickListener {
            mVideoView!!.replay(false)
            startPlayerBtn.visibility = View.GONE
        }

        refreshLayout.setOnRefreshListener {
            mIsRefreshing = true
            page = 1
            getHomeListData()
        }

        // page is bumped before the request, and onErrorData decrements it on failure, so the next
        // load-more asks for the same page again.
        refreshLayout.setOnLoadMoreListener {
            mIsRefreshing = false
            page+=1
            getHomeListData()
        }

        // The empty-list guard prevents indexing mAllList before the first page has arrived.
        downloadBtn.setOnClickListener {
            if (mAllList.isEmpty()) return@setOnClickListener
            val info = mAllList.get(mCurrentPosition!!)
            val url = info.downloadUrl
            if (!TextUtils.isEmpty(url)){
                IntentUtils.gotoWebActivity(this,url,true)
            }else{
                PromptUtil.showToastCenter(this,"下载失败!")
            }
        }

        // For ad items (isAd == 1) the avatar opens downloadUrl, the same as the download button;
        // for other items it opens the owner's shop page.
        headerView.setOnClickListener {
            if (mAllList.isEmpty()) return@setOnClickListener
            val info = mAllList.get(mCurrentPosition!!)
            if (info.isAd == 1){
                val url = info.downloadUrl
                if (!TextUtils.isEmpty(url)){
                    IntentUtils.gotoWebActivity(this,url,true)
                }else{
                    PromptUtil.showToastCenter(this,"下载失败!")
                }
            }else{
                gotoOtherIndex()
            }
        }

        shareLayout.setOnClickListener {
            shareVideo()
        }
        backBtn.setOnClickListener {
            finish()
        }
        // Tapping the video surface toggles between pause and play through stopVideo.
        mController!!.setOnClickListener {
            stopVideo()
        }
        // The guide shows only on the first visit. The flag is saved immediately, so the guide is
        // not shown again even if it is never tapped away.
        if (!CommonUtils.getBooleanFromSP(SharedPreferenceConstant.ISFIST_EPITOME)) {
            guideLayout.visibility = View.VISIBLE
            CommonUtils.putBoolean2SP(SharedPreferenceConstant.ISFIST_EPITOME, true)
            guideLayout.setOnClickListener { guideLayout.visibility = View.GONE }
        }
    }

    /**
     * Requests 20 items for the current page. For example, a refresh sets page to 1, so a
     * successful response clears mAllList and adds 20 items; page 2 then appends 20 more, giving
     * 40.
     */
    private fun getHomeListData(){
        val request = DoveHomeListRequest(this)
        request.userId = UserUtils.getUserId()
        request.pageSize = 20
        request.page = page
        request.foundId = fundId
        RequestManager.builder().setResponse(HomeDoveListResponse::class.java).setRequestListener(object : RequestInterface<HomeDoveListResponse> {
            override fun onReceivedData(response: HomeDoveListResponse?) {
               if (response?.succeeded() == true){
                   if (page ==1){
                       if (mAllList.size > 0)
                       {
                           mAllList.clear()
                       }
                   }
                   if (response.items != null){
                       mAllList.addAll(response.items)
                   }
               }
                // Runs even when succeeded() is false, so the spinner is still stopped; in that
                // case the list stays as it was.
                runOnUiThread {
                    setVideoAdapter()
                }
            }

            override fun onErrorData(errorResponse: ErrorResponse?) {
                runOnUiThread {
                    if (page == 1){
                        refreshLayout.finishRefresh()
                    }else{
                        page -= 1
                        refreshLayout.finishLoadMore()
                    }
                    PromptUtil.showToastCenter(this@EpitomeVideoActivity, "加载失败!")
                }
            }
        }).requestByGet(request)
    }

    /**
     * 分享视频
     */
    private fun shareVideo() {
        //防止重复弹出弹窗
        if (share != null) {
            // A tap while the share window is showing closes it and returns without building a new
            // one.
            if (share!!.isShowing) {
                share!!.dismiss()
                return
            }
        }
        if (mAllList.isEmpty()) return
        val info = mAllList.get(mCurrentPosition!!)
        val shareTitle = info.content
        val shareUrl = info.shareUrl
        val shareImgUrl = info.faceimage
        // A new window is built on each opening from the current item: content as the title, plus
        // shareUrl and faceimage, with an empty second text argument.
        share = SharePopupWindow(this, info, "", shareTitle, shareUrl, shareImgUrl)
        share!!.showShareWindow()
        share!!.show()
    }

    /**
     * 停止播放视频
     */
    fun stopVideo() {
        // Acts as a toggle: if the player is running it pauses and shows startPlayerBtn, otherwise
        // it replays and hides the button.
        if (mVideoView != null && mVideoView!!.isPlaying) {
            mVideoView!!.pause()
            startPlayerBtn.visibility = View.VISIBLE
        } else {
            mVideoView!!.replay(false)
            startPlayerBtn.visibility = View.GONE
        }
    }

    /**
     * 跳转到他人主页，他人是指 当前视频的所属者
     */
    private fun gotoOtherIndex() {
        // Only claimUserId is set on the ShopBean, which is passed as a Serializable extra under
        // the key shopBean.
        if (mAllList.size != 0) {
            val intent = Intent(this, ShopCenterActivity::class.java)
            val bean = ShopBean()
            val info = mAllList.get(mCurrentPosition!!)
            bean.claimUserId = info.userId
            intent.putExtra("shopBean", bean as Serializable)
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun takeSuccess(result: TResult) {
        val originalPhoto = result.image
    }

    private fun initData(){
        // The controller is attached here, once, and the same controller stays on the shared
        // player for every page.
        mVideoView!!.setVideoController(mController)
        page = 1
        fundId = intent.getStringExtra("fundId")
        getHomeListData()
    }

    /**
     * Fills the overlay from mAllList[index]. Each optional field either hides its view or shows a
     * fallback, so nothing from the previous item stays visible; for example, an empty nickname
     * shows 主页 and an empty shareNumStr shows 分享.
     */
    private fun setCurrentView(index:Int){
        val info = mAllList.get(index)
        nickNameTv.text = if (TextUtils.isEmpty(info.nickname))"主页" else info.nickname
        if (TextUtils.isEmpty(info.faceimage)){
            headerView.setImageResource(R.drawable.default_avator)
        }else{
            Glide.with(this).load(info.faceimage).into(headerView)
        }
        if (!TextUtils.isEmpty(info.content)){
            titleTv.text = info.content
        }else{
            titleTv.text = ""
        }

        if (!TextUtils.isEmpty(info.location)){
            locationTv.visibility = View.VISIBLE
            locationTv.text = info.location
        }else{
            locationTv.visibility = View.GONE
            locationTv.text = ""
        }

        if (!TextUtils.isEmpty(info.lookNumStr)){
            lookNumberTv.visibility = View.VISIBLE
            lookNumberTv.text = info.lookNumStr
        }else{
            lookNumberTv.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(info.shareNumStr)){
            shareCountTv.text = info.shareNumStr
        }else{
            shareCountTv.text = "分享"
        }

        // Ad items swap the share button for adLayout.
        if (info.isAd == 1){
            adLayout.visibility = View.VISIBLE
            shareLayout.visibility = View.GONE
        }else{
            adLayout.visibility = View.GONE
            shareLayout.visibility = View.VISIBLE
        }
    }

    fun getTikTokAdapter(): TikTokAdapter? {
        return tikTokAdapter
    }

    fun setTikTokAdapter(tikTokAdapter: TikTokAdapter?) {
        this.tikTokAdapter = tikTokAdapter
    }

    fun getLayoutManager(): ViewPagerLayoutManager? {
        return layoutManager
    }

    fun setLayoutManager(layoutManager: ViewPagerLayoutManager?) {
        this.layoutManager = layoutManager
    }

    /**
     * The first call creates the adapter and layout manager, and later calls pass the updated list
     * to the existing adapter. Refresh enablement is re-evaluated first because it depends on the
     * current position.
     */
    fun setVideoAdapter(){
        setRefreshEnable()
        if (tikTokAdapter == null){
            initAdapter()
        }else{
            tikTokAdapter!!.setVideos(mAllList)
        }

        if (page ==1){
            refreshLayout.finishRefresh()
        }else{
            refreshLayout.finishLoadMore()
        }
    }

    private fun initAdapter(){
        tikTokAdapter = TikTokAdapter(mAllList, this)
        layoutManager = ViewPagerLayoutManager(this, OrientationHelper.VERTICAL)
        shopVideoView.setLayoutManager(layoutManager)
        shopVideoView.setAdapter(tikTokAdapter)
        // onInitComplete fires once the pager is laid out and plays the current position there,
        // since startPlay needs a page view to attach the player to.
        layoutManager!!.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {
                startPlay(mCurrentPosition!!)
                setCurrentView(mCurrentPosition!!)
            }

            // The player is released only when the page leaving the screen is the one it was
            // playing on.
            override fun onPageRelease(isNext: Boolean, position: Int) {
                if (mCurrentPosition == position) {
                    mVideoView!!.release()
                }
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                // Reselecting the page already shown is ignored, so the running video is not
                // restarted.
                if (mCurrentPosition != null && mCurrentPosition == position) {
                    return
                }
                startPlay(position)
                mCurrentPosition = position
                setCurrentView(position)
                setRefreshEnable()
            }
        })
    }

    /**
     * Pull-to-refresh is enabled only on the first item, so swiping down further into the feed
     * goes back to the previous video instead of reloading.
     */
    private fun setRefreshEnable(){
        refreshLayout.setEnableRefresh(mCurrentPosition==0)
    }
    /**
     * Puts the player into child 0 of shopVideoView, treated as the page for position. The
     * thumbnail comes from homeImage when it is set; otherwise VideoUtils derives one from
     * mediaUrl.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun startPlay(position: Int) {
        var  rv = shopVideoView
        val firstView = rv.getChildAt(0)
        val playerContainer = firstView.findViewById<FrameLayout>(R.id.container)
        val imageThumb = mAllList.get(position)
        if (TextUtils.isEmpty(imageThumb.homeImage)){
            Glide.with(this).load(VideoUtils.getVideoThumbnail(mAllList.get(position).mediaUrl)).into(mController!!.thumb)
        }else{
            Glide.with(this).load(mAllList.get(position).homeImage).into(mController!!.thumb)
        }

        // A view can have only one parent, so the shared player is removed from the previous
        // page's container first; addView would throw IllegalStateException otherwise.
        val parent = mVideoView!!.parent
        if (parent != null && parent is FrameLayout) {
            (parent as FrameLayout).removeView(mVideoView)
        }
        playerContainer.addView(mVideoView)
        startPlayerBtn.visibility = View.GONE
        mVideoView!!.setUrl(mAllList.get(position).mediaUrl)
        mVideoView!!.setScreenScale(5)
        mVideoView!!.start()
        mPlayingPosition = position
    }

    /**
     * The player follows the activity lifecycle: it pauses here, resumes in onResume and is
     * released in onDestroy, while the ad player is touched only through null-safe calls.
     */
    override fun onPause() {
        super.onPause()
        mVideoView!!.pause()
       mAdVideoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        mVideoView!!.resume()
        mAdVideoView?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        mVideoView!!.release()
        mAdVideoView?.release()
    }
}
