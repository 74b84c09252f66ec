/*
 * Opens the default messaging app with a prefilled recipient and message body through an smsto
 * intent.
 */
package com.fenmedex.utils.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

public class SystemUtils {

    /**
     * 使用系统方法调用默认短信应用
     *
     * @param receiver 接受者的号码
     * @param smsBody  要发送的内容
     */
    public static void sendSMS(Context context, String receiver, String smsBody) {
        // If receiver fails isGlobalPhoneNumber, no activity starts and the call does nothing.
        if (PhoneNumberUtils.isGlobalPhoneNumber(receiver)) {
            Intent intentMMS = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + receiver));
            intentMMS.putExtra("sms_body", smsBody);
            context.startActivity(intentMMS);
        }
    }
}
