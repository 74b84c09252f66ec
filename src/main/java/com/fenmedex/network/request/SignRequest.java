/*
 * Base for signed requests. Subclasses render their fields through toString, StrToMap turns that
 * text into a map with the creation timestamp added, and getSign hashes that map with a key
 * through Md5Util.
 */
package com.fenmedex.network.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenmedex.network.utils.Md5Util;

import java.util.HashMap;
import java.util.Map;

public abstract class SignRequest extends BaseRequest {
    public String splitStr = "splitStr";

    /**
     * 签名验证串
     */
    public String sign;

    /**
     * 时间戳
     */
    public String timestamp = String.valueOf(System.currentTimeMillis());

    public SignRequest(Context context) {
        super(context);
    }

    /**
     * 返回需要签名的参数
     */
    public abstract Map<String, Object> signStr();

    /**
     * 将toString生成的字符串解析为参数表，并加入时间戳
     */
    public Map<String, Object> StrToMap(String str) {
        Map<String, Object> map = new HashMap();
        // For example, "X{a=1splitStr b='c'}" becomes "a=1splitStr b='c'". That splits into "a=1"
        // and " b='c'", giving a=1 and b=c.
        str = str.substring(str.indexOf("{") + 1, str.length() - 1);
        String[] splitStr = str.split(this.splitStr);
        for (String s : splitStr) {
            String[] s1 = s.split("=");
            // A piece with no '=' throws ArrayIndexOutOfBoundsException, and any text after a
            // second '=' is dropped.
            map.put(cleanStr(s1[0]), cleanStr(s1[1]));
        }
        // This is added after parsing, so it overrides any timestamp entry that toString produced.
        map.put("timestamp", timestamp);
        Log.e("signMap========", map.toString());
        return map;
    }

    private String cleanStr(String str) {
        String s = str.trim();
        return s.replace("'", "");
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        String signKey = "YOUR_SIGN_KEY";
        // With a non-empty key, the signature is recomputed from the current fields on each call
        // and the stored sign is ignored. Only an empty key falls back to the value from setSign.
        if (!TextUtils.isEmpty(signKey)) {
            return Md5Util.getSign(signStr(), signKey);
        }
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
