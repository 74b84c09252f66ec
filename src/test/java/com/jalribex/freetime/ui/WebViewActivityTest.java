/*
 * Drives WebViewActivity under Robolectric against the stub backend, playing the page's side of
 * the JS bridge. Each test opens the screen with a URL and the hideTitle extra. It then feeds
 * handler messages into the bridge's notice method and checks what comes out: started intents,
 * dialogs, the clipboard, or the JavaScript the app evaluates back into the page. The before-step
 * creates and logs in a fresh user, so the loaded URL, the upload key and the fetched links can be
 * checked against that user's id. pageCalls idles the main looper after each message, so a
 * handler's effects exist before the asserts run.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.gzsll.jsbridge.WVJBWebView;
import com.jalribex.freetime.R;
import com.jalribex.freetime.share.SharePopupWindow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;

import testsupport.Backend;

/** An H5 page in WebViewActivity, and the page's calls to the handlers the screen registers. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * The screen appends query parameters to this URL, so the tests match the loaded URL by prefix
     * and suffix, not by equality.
     */
    private static final String TASK_PAGE = "http://api.app.example:8080/xianshi/h5/do-task.html";

    /**
     * Store id of the logged-in user; the task page's URL and the rule page's do-task link both
     * end with it.
     */
    private Object id;

    @Before
    public void logIn() {
        // The id is read from the inserted row, and that same stored row is then handed to the
        // login, so screen and store agree on the user.
        id = AccountFixture.newUser("123456").get("id");
        AccountFixture.logIn(Backend.server().store.by("users", "id", id));
        FeedTestUsers.ossFromAppParam();
    }

    @Test
    public void thePageSharesPlaysAVideoPaysOpensGoldAndClosesThroughTheBridge() throws Exception {
        WebViewActivity screen = open(TASK_PAGE);
        WVJBWebView web = screen.findViewById(R.id.fullWebView);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // Only the start (first parameter mobileModel) and the end (last parameter userId) are
        // pinned; whatever sits between them is left unchecked.
        assertTrue(loaded, loaded.startsWith(TASK_PAGE + "?mobileModel="));
        assertTrue(loaded, loaded.endsWith("&userId=" + id));
        // The hideTitle extra set in open hides the title bar.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_title_color).getVisibility());

        pageCalls(web, "JSCallShare", new JSONObject().put("shareUrl", TASK_PAGE).put("shareTitle", "做任务")
                .put("shareDesc", "来做任务").put("shareImg", "").toString());
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof SharePopupWindow && share.isShowing());
        GridView targets = share.findViewById(R.id.gv_share_item);
        // Clicking grid position 5 is followed by the clipboard holding the share URL, as the next
        // assertion checks.
        targets.performItemClick(null, 5, 5);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TASK_PAGE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // params packs the video URL and a cover path separated by ';'; only the part before ';'
        // reaches PlayActivity as "path".
        pageCalls(web, "JSTaskVideo", new JSONObject().put("params", "http://oss.example:8080/task/v.mp4;task/c.png").toString());
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://oss.example:8080/task/v.mp4", play.getStringExtra("path"));

        pageCalls(web, "JSCallPhone", new JSONObject().put("userId", "2").toString());
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(BuluogeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("userId"));

        // The extras are renamed on the way: paySn becomes "PaySn" and amount becomes "total",
        // still as strings.
        pageCalls(web, "JSApply", new JSONObject().put("paySn", "MB1001").put("title", "报名费")
                .put("amount", "20").toString());
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("MB1001", pay.getStringExtra("PaySn"));
        assertEquals("报名费", pay.getStringExtra("title"));
        assertEquals("20", pay.getStringExtra("total"));

        // JSONObject.NULL serializes as JSON null, the data for handlers that take no argument.
        pageCalls(web, "openGold", JSONObject.NULL);
        assertEquals(GoldActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        pageCalls(web, "JSClose", JSONObject.NULL);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPictureThePagePicksIsUploadedAndItsKeyHandedToThePage() throws Exception {
        WebViewActivity screen = open(TASK_PAGE);
        WVJBWebView web = screen.findViewById(R.id.fullWebView);
        // The shadow WebView loads nothing, so the page-finished callback is invoked directly with
        // the last loaded URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        pageCalls(web, "JSImage", new JSONObject());
        // JSImage opens a content picker for a result rather than a plain activity start.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // The picked file is a copy of a stub PNG in the cache dir, so its bytes can be compared
        // with what the upload server stored.
        File photo = new File(screen.getCacheDir(), "task.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(Files.readAllBytes(new File("stubs/server/files/start.png").toPath()));
        }
        // Returning the file Uri as the picker result is what sets the upload going.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload completes asynchronously; await polls until an evaluated JavaScript call
        // mentions JSImage.
        Backend.await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("JSImage"));
        JSONObject message = sentToPage(web);
        assertEquals("JSImage", message.getString("handlerName"));
        String key = message.getString("data");
        assertTrue(key, key.startsWith("bachelordom/"));
        // The stub upload server keeps each object's bytes under its key, so this proves the exact
        // file went up.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Backend.server().uploads.objects.get(key));
    }

    @Test
    public void theRulePageShowsItsButtonAndFetchesTheNamedLinks() {
        WebViewActivity screen = open("http://api.merchant.example:8080/xianshi/webmerchant.do?act=rule");
        WVJBWebView web = screen.findViewById(R.id.fullWebView);
        // Progress 100 is fired by hand; the right button is expected visible after it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rightBtn).getVisibility());
        // mResponse is filled when the screen's link request returns, so the links can't be read
        // before this.
        Backend.await(() -> screen.mResponse != null);
        assertEquals("http://api.app.example:8080/xianshi/h5/do-task.html?userId=" + id, findLink(screen, "做任务"));
    }

    /**
     * setup() takes the activity through create, start and resume.
     */
    private static WebViewActivity open(String url) {
        Intent intent = new Intent().putExtra("url", url).putExtra("hideTitle", true);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * Linear search of the fetched H5 links; returns the first with that name, or null when none
     * matches or the list is empty.
     */
    private static String findLink(WebViewActivity screen, String name) {
        for (com.fenmedex.network.response.user.H5Bean bean : screen.mResponse.getItems()) {
            if (bean.getName().equals(name)) {
                return bean.getH5();
            }
        }
        return null;
    }

    /** The page calls a Java handler of the bridge, as its WebViewJavascriptBridge.callHandler does. */
    private static void pageCalls(WVJBWebView web, String handler, Object data) throws Exception {
        // The bridge object is found by the name it was registered under in the WebView.
        Object bridge = shadowOf(web).getJavascriptInterface("WVJBInterface");
        Method notice = bridge.getClass().getMethod("notice", String.class);
        notice.setAccessible(true);
        // The message has the shape the page sends: {"handlerName": ..., "data": ...}.
        notice.invoke(bridge, new JSONObject().put("handlerName", handler).put("data", data).toString());
        // Handlers post their work to the main looper; idling runs it so the caller can assert
        // right away.
        ShadowLooper.idleMainLooper();
    }

    /** The last message the app sent to the page: the JS string literal passed to _handleMessageFromJava. */
    private static JSONObject sentToPage(WVJBWebView web) throws Exception {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // Takes everything between the first '(' and the last ')', i.e. the quoted argument, e.g.
        // "{\"handlerName\":\"JSImage\",...}" including its quotes.
        String literal = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
        // Wrapping the literal in [] lets JSONArray parse and unescape the JS string; the
        // resulting text is then parsed as the message object.
        return new JSONObject(new JSONArray("[" + literal + "]").getString(0));
    }
}
