/*
 * Collects the server's endpoint addresses, built by appending paths to HOST, static settings that
 * other code may overwrite, and getUrl, which adds a query string.
 */
package com.fenmedex.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The app server's addresses for the Volley requests, and the OSS settings that app_param hands out.
 */
public class URL {
    public static final String HOST = "http://api.app.example:8080/xianshi";
    public static final String USER_PART = HOST + "/user.do";
    public static final String SKILL = HOST + "/skill.do";
    public static final String FOUND = HOST + "/found.do";
    public static final String PIC_UPLOAD = HOST + "/upload.do";
    /**
     * Non-final, so it may be replaced while the app runs; endpoint, accessId and accesskey stay
     * null until assigned.
     */
    public static String ossURL = "http://oss.example:8080/";
    public static String endpoint;
    public static String accessId;
    public static String accesskey;

    /**
     * base?k1=v1&k2=v2, values URL-encoded as UTF-8.
     */
    public static String getUrl(String base, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(base);
        // E.g. base "u?a=1" with {b:"x y"} gives "u?a=1&b=x+y"; with no '?' the first pair starts
        // with '?', and an empty map returns base unchanged.
        char sep = base.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sep).append(e.getKey()).append('=');
            // A null value still writes "key=" with nothing after it; keys are appended as given,
            // in the map's iteration order.
            if (e.getValue() != null) {
                try {
                    sb.append(URLEncoder.encode(e.getValue(), "utf-8"));
                } catch (UnsupportedEncodingException ex) {
                    // UTF-8 is a charset every Java platform must support, so this is not expected
                    // to run.
                    throw new IllegalStateException(ex);
                }
            }
            sep = '&';
        }
        return sb.toString();
    }
}
