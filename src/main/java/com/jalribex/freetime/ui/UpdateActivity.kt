/*
 * Shows the installed version name and whether an update is available, and offers two rows: one
 * opens the app market page for this package, the other opens a details URL in WebViewActivity.
 * initWidget first shows the update flag and detail URL cached in MyApplication. Every onResume
 * then asks the server for "apk_version". A 200 response overwrites both the on-screen indicators
 * and the cached flag, and replaces the detail URL with "apkUrl". Failed requests and non-200
 * responses leave the screen unchanged.
 */
package com.jalribex.freetime.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.volley.Request
import com.android.volley.Response
import com.fenmedex.network.URL
import com.fenmedex.network.utils.UpdateUtils
import com.fenmedex.utils.util.LogUtil
import com.jalribex.freetime.R
import com.jalribex.freetime.application.MyApplication
import com.jalribex.freetime.base.BaseActivity
import com.jalribex.freetime.net.JsonUTF8Request

import java.util.HashMap

import org.json.JSONObject

/**
 * 更新界面
 */
class UpdateActivity : BaseActivity() {

    /**
     * Null until set from MyApplication or the server; while it is null or empty the detail row
     * ignores taps.
     */
    private var appDetailUrl :String?=null


    override fun initWidget() {
        setContentView(R.layout.activity_update)
        val updateRlt = findViewById(R.id.rl_update) as RelativeLayout
        updateRlt.setOnClickListener {
            //跳转到应用市场
            UpdateUtils.goToMarket(this@UpdateActivity,this@UpdateActivity.getPackageName())
        }
        val rlUpdateDetail = findViewById(R.id.rl_update_detail) as RelativeLayout
        rlUpdateDetail.setOnClickListener {
            if(TextUtils.isEmpty(appDetailUrl)){
                return@setOnClickListener
            }
            val intent=Intent(this@UpdateActivity,WebViewActivity::class.java)
            intent.putExtra("url",appDetailUrl)
            startActivity(intent)
        }

        val back = findViewById(R.id.btn_back) as View
        back.setOnClickListener{
            finish()
        }

        val verisonTv = findViewById(R.id.tv_version) as TextView
        verisonTv.text="v " + UpdateUtils.getAppVersionName(this)
        val title = findViewById(R.id.tv_title) as TextView
        title.text="版本更新"
        // Uses the cached flag so the indicators appear at once, before this screen's own version
        // request returns.
        if(MyApplication.isUpdate()){
            val updateTv = findViewById(R.id.tv_new_version) as TextView
            updateTv.setVisibility(View.VISIBLE)
            val updateTv2 = findViewById(R.id.tv_go_update) as TextView
            updateTv2.setVisibility(View.VISIBLE)
        }
        appDetailUrl=MyApplication.getAppDetailUrl()
    }

    override fun widgetClick(v: View?) {
    }

    override fun onResume() {
        super.onResume()
        // The version check repeats on every resume, so returning from the market or the web page
        // refreshes the indicators.
        getVersion()
    }

   private fun getVersion() {
        val maps = HashMap<String, String>()
        maps["act"] = "apk_version"
        val request = JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, maps), null,
                Response.Listener<JSONObject> { res ->
                    LogUtil.i(res.toString())
                    if(res.optInt("status") == 200) {
                        // This is a plain string inequality, not an ordering: installed "1.2.0"
                        // against server "1.1.9" still counts as an update.
                        if (UpdateUtils.getAppVersionName(this@UpdateActivity) != res.optString("apkVersion")) {
                            val updateTv = findViewById(R.id.tv_new_version) as TextView
                            updateTv.setVisibility(View.VISIBLE)

                            val updateTv2 = findViewById(R.id.tv_go_update) as TextView
                            updateTv2.setVisibility(View.VISIBLE)
                            MyApplication.setIsUpdate(true)
                        }else{
                            val updateTv = findViewById(R.id.tv_new_version) as TextView
                            // INVISIBLE, not GONE, keeps the indicators' space so the layout does
                            // not shift.
                            updateTv.setVisibility(View.INVISIBLE)

                            val updateTv2 = findViewById(R.id.tv_go_update) as TextView
                            updateTv2.setVisibility(View.INVISIBLE)
                            MyApplication.setIsUpdate(false)
                        }
                        // optString returns an empty string when "apkUrl" is missing, which makes
                        // the detail row inactive.
                        appDetailUrl=res.optString("apkUrl")
                    }
                }, Response.ErrorListener { })
        // The error listener is empty, so network failures keep whatever the cached values showed.
        MyApplication.getmQueue().add(request)
    }
}
