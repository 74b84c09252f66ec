/*
 * Handles RongCloud push notifications. Arriving notifications are left alone. A click on a
 * private or discussion notification opens SplashActivity, flagged as a chat and carrying the
 * sender's id and name and the conversation type name.
 */
package com.jalribex.freetime.receiver;

import android.content.Context;
import android.content.Intent;

import com.jalribex.freetime.ui.SplashActivity;
import com.jalribex.freetime.utils.LogUtil;

import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class FreetimeNotificationReceiver extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        // Returns false for every arriving notification, so this receiver takes no action on them
        // itself.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {

        boolean isClick = false;
        LogUtil.d(message.getConversationType().getName());

        // Any other conversation type starts nothing and the method returns false. For example, a
        // private message from sender "a" opens SplashActivity with id "a" and returns true.
        if (message.getConversationType() == RongPushClient.ConversationType.PRIVATE || message.getConversationType() == RongPushClient.ConversationType.DISCUSSION) {


            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtra("chat", true);
            intent.putExtra("id", message.getSenderId());
            intent.putExtra("title", message.getSenderName());
            intent.putExtra("type", message.getConversationType().getName());
            // NEW_TASK is required when starting an activity from a Context that is not an
            // Activity, as a receiver's context may be; CLEAR_TOP drops any activities above an
            // existing SplashActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
            isClick = true;

        }

        return isClick;
    }
}
