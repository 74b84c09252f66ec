package com.jalribex.freetime.ui;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import testsupport.Backend;

/** For the feed and topic tests: users, the stored log-in with a place, and what another user does on the server. */
public final class FeedTestUsers {
    private FeedTestUsers() {
    }

    public static Map<String, Object> user() {
        return AccountFixture.newUser("123456");
    }

    /** Logs the user in, in Beijing Chaoyang (city code 110105), with uploads going to the server's OSS. */
    public static void logIn(Map<String, Object> user) {
        AccountFixture.logIn(user);
        CommonUtils.putString2SP(SharedPreferenceConstant.CITYCODE, "110105");
        CommonUtils.putString2SP(SharedPreferenceConstant.LAT, "39.92");
        CommonUtils.putString2SP(SharedPreferenceConstant.LOT, "116.44");
        ossFromAppParam();
    }

    /** Points the app's OSS uploads at the endpoint and keys of the server's app_param, as the main screen does. */
    @SuppressWarnings("unchecked")
    public static void ossFromAppParam() {
        Map<String, Object> oss = (Map<String, Object>) Backend.server().store.by("settings", "name", "ossParam").get("value");
        com.fenmedex.network.URL.endpoint = String.valueOf(oss.get("endPoint"));
        com.fenmedex.network.URL.accessId = String.valueOf(oss.get("accessId"));
        com.fenmedex.network.URL.accesskey = String.valueOf(oss.get("accesskey"));
    }

    public static String id(Map<String, Object> row) {
        return String.valueOf(row.get("id"));
    }

    /** An act called by another user's app: a form post to xianshi/<part>; the reply as a map. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> act(String part, String act, String... keysAndValues) throws Exception {
        Backend.server();
        StringBuilder form = new StringBuilder("act=" + act);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append('&').append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection con = (HttpURLConnection) new java.net.URL("http://api.app.example:8080/xianshi/" + part).openConnection();
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = con.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = con.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return new ObjectMapper().readValue(body.toByteArray(), Map.class);
        }
    }

    /** A PNG picture file in the device's camera folder. */
    public static java.io.File picture(String folder, String name) throws Exception {
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DCIM), folder);
        dir.mkdirs();
        java.io.File f = new java.io.File(dir, name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** What the photo picker hands back when the picture at path is picked alone. */
    public static com.jph.takephoto.model.TResult picked(String path) {
        return com.jph.takephoto.model.TResult.of(new java.util.ArrayList<>(java.util.Collections.singletonList(
                new com.jph.takephoto.model.TImage(path))));
    }

    /** The view under root showing the text, or null. */
    public static android.view.View withText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View v = withText(group.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** A text post by the user in city 110105; its id. */
    public static String post(Map<String, Object> user, String content) throws Exception {
        return String.valueOf(act("found.do", "item_add", "userId", id(user), "cityId", "110105",
                "content", content, "mediaType", "1").get("id"));
    }
}
