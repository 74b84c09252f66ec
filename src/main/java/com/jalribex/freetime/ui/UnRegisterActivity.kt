/*
 * Runs the two-step account cancellation screen for the logged-in user, whose stored phone number
 * is shown and reused for every request. Tapping the get-code button sends a GET verification-code
 * request. On success it starts a once-per-second countdown on a main-looper Handler that relabels
 * the button until the shared seconds counter reaches zero, then re-enables it. The first cancel
 * button reveals the code-entry layout. The second posts an "act=user_cancel" form with the user
 * id, phone and code. On status 200 it clears the stored login state, returns RESULT_OK and
 * finishes.
 */
package com.jalribex.freetime.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.android.volley.Response
import com.fenmedex.network.URL
import com.fenmedex.network.request.user.GetCodeRequest
import com.fenmedex.network.response.BaseResponse
import com.fenmedex.utils.constract.SharedPreferenceConstant
import com.fenmedex.utils.util.CommonUtils
import com.fenmedex.utils.util.PromptUtil
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.net.app.request.RequestManager
import com.jalribex.freetime.R
import com.jalribex.freetime.application.MyApplication
import com.jalribex.freetime.base.BaseActivity
import com.jalribex.freetime.net.NormalPostRequest
import com.jalribex.freetime.utils.UserUtils

import java.util.HashMap

import org.json.JSONObject

class UnRegisterActivity : BaseActivity {
    /**
     * Countdown counter shared by the click handler, the Handler ticks and resetGetCodeBtn;
     * starting at 60 gives 60 ticks of one second each before the button is reset.
     */
    private var seconds = 60//验证码发送限制
    /**
     * Created in onCreate before any listener can use it; the code-request success path
     * dereferences it with !!, so it must be set before a code request is sent.
     */
    private var backHandler: Handler? = null

    constructor()
    constructor(parcel: Parcel) : this() {
        // Only the countdown value is restored from the parcel; no other state is read.
        seconds = parcel.readInt()
    }

    override fun widgetClick(v: View?) {
    }

    override fun initWidget() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unregist)
        // initHandler runs before initView so backHandler exists before any button listener that
        // may lead to it is attached.
        initHandler()
        initView()
    }

    override fun onDestroy() {
        // Drops pending countdown ticks so none fire after the activity is gone and try to update
        // its views.
        backHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun initView() {
        setTitle("注销账户")
        var et_phone = findViewById(R.id.et_phone) as TextView
        et_phone.text = UserUtils.getUserPhone()
        var btn_back = findViewById(R.id.btn_back) as Button
        btn_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish(true)
            }
        })

        var btn_getcode = findViewById(R.id.btn_getcode) as Button
        btn_getcode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Restarts the countdown at 60 and disables the button, so repeated taps cannot
                // send another request until the countdown or a failure resets it.
                seconds = 60
                var btn_getcode = findViewById(R.id.btn_getcode) as Button
                btn_getcode.setEnabled(false)
                getCode()
            }
        })
        var btn_unregist = findViewById(R.id.btn_unregist) as Button
        btn_unregist.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Swaps the first button row for the code-entry layout; nothing is sent to the
                // server at this step.
                var userLay = findViewById(R.id.userLayout) as LinearLayout
                userLay.visibility = View.VISIBLE

                var btnLayout = findViewById(R.id.btnLayout1) as LinearLayout
                btnLayout.visibility = View.GONE
            }
        })
        var btn_unregist1 = findViewById(R.id.btn_unregist1) as Button
        btn_unregist1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Submission happens only after inputOk confirms a code was typed; otherwise it
                // shows a dialog and does nothing else.
                if (inputOk()) {
                    register()
                }
            }
        })
        var btn_cancel = findViewById(R.id.btn_cancel) as Button
        btn_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
        var btn_cancel1 = findViewById(R.id.btn_cancel1) as Button
        btn_cancel1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
    }

    //获取验证码
    private fun getCode() {
        var request = GetCodeRequest(this)
        var phone_et = findViewById(R.id.et_phone) as TextView
        // The phone comes from the on-screen field that initView filled from UserUtils, not from
        // user typing.
        request.phone = phone_et.text.toString()
        request.type = "7"
        RequestManager.builder()
            .setResponse(BaseResponse::class.java)
            .setRequestListener(object : RequestInterface<BaseResponse> {
                override fun onErrorData(errorResponse: ErrorResponse?) {
                    PromptUtil.showToast(this@UnRegisterActivity, "获取验证码失败")
                    // On failure the button is re-enabled right away so the user can retry without
                    // waiting out a countdown.
                    resetGetCodeBtn()
                }

                override fun onReceivedData(obj: BaseResponse?) {
                    Log.e("registerActivity", "resultStr======" + "$obj" + "!!.procRespDesc.toString()")
                    if (obj != null && obj.succeeded()) {
                        // Message 0 runs the first tick immediately, which shows "60秒后重新获取" and
                        // schedules the next tick one second later.
                        backHandler!!.sendEmptyMessage(0)
                    } else {
                        PromptUtil.showToast(this@UnRegisterActivity, "获取验证码失败")
                        resetGetCodeBtn()
                    }
                }

            }).requestByGet(request)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a RESULT_OK for request code 1 passes RESULT_OK up and closes this screen;
        // RESULT_OK for any other code is ignored without calling super.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1 -> {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Init Handler
     */
    private fun initHandler() {
        backHandler = object : Handler(Looper.getMainLooper()) {
            @SuppressLint("SetTextI18n")
            override fun handleMessage(msg: Message) {
                // Example: starting from 60, each tick shows the current value, decrements it and
                // reschedules, so after the tick that shows 1 the counter is 0 and the next tick
                // resets the button.
                if (seconds > 0) {
                    var btn_getcode = findViewById(R.id.btn_getcode) as Button
                    btn_getcode.text = seconds.toString() + "秒后重新获取"
                    seconds--
                    backHandler!!.sendEmptyMessageDelayed(0, 1000)
                } else {
                    resetGetCodeBtn()
                }
            }
        }
    }

    //重置获取验证码按钮状态
    private fun resetGetCodeBtn() {
        var btn_getcode = findViewById(R.id.btn_getcode) as Button
        btn_getcode.setEnabled(true)
        var btn_getcode1 = findViewById(R.id.btn_getcode) as Button
        btn_getcode1.setClickable(true)
        // Zeroing the counter means any tick that still arrives goes straight to the reset branch
        // instead of resuming the countdown.
        seconds = 0
        var btn_getcode2 = findViewById(R.id.btn_getcode) as Button
        btn_getcode2.setText("获取验证码")

    }

    //检查验证码是否已输入
    private fun inputOk(): Boolean {
        var code = findViewById(R.id.et_code) as EditText
        // Only emptiness is checked; the format of the code is left for the server to verify.
        if (TextUtils.isEmpty(code.text.toString())) {
            PromptUtil.showDialog(this, "请输入验证码")
            return false
        }
        return true
    }

    //注销：服务器核对验证码后删除账户，本地随之退出登录（同设置页的退出登录）
    private fun register() {
        // The server checks the code against the phone and user id; the code is trimmed but the
        // phone is sent as displayed.
        val map = HashMap<String, String>()
        map["act"] = "user_cancel"
        map["userId"] = UserUtils.getUserId()
        map["phone"] = (findViewById(R.id.et_phone) as TextView).text.toString()
        map["code"] = (findViewById(R.id.et_code) as EditText).text.toString().trim()
        MyApplication.getmQueue().add(NormalPostRequest(URL.USER_PART, Response.Listener<JSONObject> { res ->
            if (res.optInt("status") == 200) {
                // Clears the stored login flag, member id, reply counters, portrait strings and
                // unread count so the app treats the user as logged out.
                CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, false)
                CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, "")
                CommonUtils.putInt2SP("replay_num_b", 0)
                CommonUtils.putInt2SP("replay_num_t", 0)
                CommonUtils.putString2SP(SharedPreferenceConstant.PORTRAIT_BLOCK, "")
                CommonUtils.putString2SP(SharedPreferenceConstant.PORTRAIT_TOPIC, "")
                CommonUtils.putString2SP(SharedPreferenceConstant.UNREADMSG, "0")
                PromptUtil.showToast(this, "账户已注销")
                // RESULT_OK lets the calling screen know the account is gone.
                setResult(RESULT_OK)
                finish()
            } else {
                // Any non-200 status shows the server's "message" text, which optString turns into
                // an empty string if it is absent.
                PromptUtil.showDialog(this, res.optString("message"))
            }
        }, Response.ErrorListener { PromptUtil.showToast(this, "网络错误") }, map, 1))
    }
}
