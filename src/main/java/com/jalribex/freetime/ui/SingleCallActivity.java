package com.jalribex.freetime.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.callkit.RongCallAction;
import io.rong.callkit.RongCallKit;

/**
 * The video call with the other party of an order (RongCloud call kit): extras "targetId",
 * "callAction" (an outgoing call starts at once), "conversationType" and "orderNo". It shows whom
 * it calls and the call's state; hanging up closes it.
 */
public class SingleCallActivity extends Activity {

    private TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String targetId = getIntent().getStringExtra("targetId");
        String orderNo = getIntent().getStringExtra("orderNo");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xFF222222);
        TextView who = text("视频通话 " + targetId, 20);
        root.addView(who);
        if (orderNo != null) {
            root.addView(text("订单号 " + orderNo, 14));
        }
        stateView = text("", 16);
        root.addView(stateView);
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(hangUp);
        setContentView(root);

        if (RongCallAction.ACTION_OUTGOING_CALL.getName().equals(getIntent().getStringExtra("callAction"))) {
            stateView.setText("正在呼叫...");
            RongCallKit.startSingleCall(this, targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
            // The call service needs a connected RongCloud client, which this app no longer has.
            stateView.setText("通话未接通");
        }
    }

    private TextView text(String value, int sp) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        return view;
    }
}
