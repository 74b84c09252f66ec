/* Stand-in for the RongCloud IM SDK (io.rong.*, not served): a plain, never-connected stand-in. */
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.RongPushClient;

/**
 * Stand-in for RongCloud's push receiver base (io.rong.push.notification, not served). The app
 * subclasses it to handle notifications that arrive or are tapped; each method returns true when
 * it handled the event itself. RongCloud's push service is not rebuilt here, so no push arrives
 * from it; a broadcast of one of the two actions below (extras "conversationType" as its name,
 * "senderId", "senderName") is handed to the app's methods as the push SDK would.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        RongPushClient.ConversationType type = null;
        for (RongPushClient.ConversationType t : RongPushClient.ConversationType.values()) {
            if (t.getName().equals(intent.getStringExtra("conversationType"))) {
                type = t;
            }
        }
        PushNotificationMessage message = new PushNotificationMessage(type,
                intent.getStringExtra("senderId"), intent.getStringExtra("senderName"));
        if (ACTION_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, message);
        } else if (ACTION_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
