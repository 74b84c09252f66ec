/*
 * Exercises RequestManager and a Volley request against the stub backend: a GET with query fields,
 * a signed POST the server checks, a raw Volley JSON request, and the error path when no server
 * runs. The send helper starts a request with a listener that stores either the parsed reply or
 * the ErrorResponse, then waits on the main looper for whichever comes. Each test calls
 * Backend.server() first, which starts the shared server if needed; the last test stops it and
 * starts it again in finally so later tests still find one.
 */
package com.net.app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fenmedex.network.URL;
import com.fenmedex.network.request.user.GetUserInfoRequest;
import com.fenmedex.network.request.user.TiXianRequest;
import com.fenmedex.network.response.BaseResponse;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Sends a request and waits for its reply or its error. */
    private static <T> Object send(NetRequest request, Class<T> type, boolean post) {
        // Holds the one outcome; either callback sets it, and null means no answer yet, which is
        // what the wait below polls.
        AtomicReference<Object> result = new AtomicReference<>();
        RequestManager<T> manager = RequestManager.builder().setResponse(type).setRequestListener(new RequestInterface<T>() {
            @Override
            public void onReceivedData(T data) {
                result.set(data);
            }

            @Override
            public void onErrorData(ErrorResponse error) {
                result.set(error);
            }
        });
        if (post) {
            manager.requestByPost(request);
        } else {
            manager.requestByGet(request);
        }
        // Fails with "timed out" after ten seconds if neither callback ran.
        Backend.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void getSendsPublicFieldsAsQuery() {
        Backend.server();
        GetUserInfoRequest request = new GetUserInfoRequest(context);
        // User 2 exists in the server's store and 999 does not; the same request object is sent
        // twice with only the id changed.
        request.setUserId(2);
        BaseResponse found = (BaseResponse) send(request, BaseResponse.class, false);
        assertTrue(found.succeeded());

        request.setUserId(999);
        BaseResponse missing = (BaseResponse) send(request, BaseResponse.class, false);
        // The unknown id comes back as a normal reply, not an error: status 201 with the message
        // 用户不存在.
        assertEquals(201, missing.getStatus());
        assertEquals("用户不存在", missing.getMessage());
    }

    @Test
    public void signedPostSendsGetterFieldsAndTheServerChecksTheSign() {
        BackendServer server = Backend.server();
        Map<String, Object> user = server.store.by("users", "id", 1);
        // The balance is read through its string form so it can be compared as a decimal.
        BigDecimal before = new BigDecimal(String.valueOf(user.get("balance")));

        TiXianRequest request = new TiXianRequest(context);
        request.setUserId("1");
        request.setBankId("1");
        request.setPayPassword("123456");
        request.setPrice("12.5");
        BaseResponse done = (BaseResponse) send(request, BaseResponse.class, true);
        assertTrue(done.getMessage(), done.succeeded());
        // Expects the balance to drop by exactly 12.5; compareTo ignores scale, so 100.0 minus
        // 12.5 also matches a stored 87.50.
        assertEquals(0, before.subtract(new BigDecimal("12.5")).compareTo(new BigDecimal(String.valueOf(user.get("balance")))));
        assertEquals(1, server.store.find("withdrawals", r -> "12.5".equals(String.valueOf(r.get("price")))).size());

        // Same fields, but getSign is overridden with a fixed value, so the sign cannot match them
        // and the server must answer 401.
        TiXianRequest forged = new TiXianRequest(context) {
            @Override
            public String getSign() {
                return "0123456789ABCDEF0123456789ABCDEF";
            }
        };
        forged.setUserId("1");
        forged.setBankId("1");
        forged.setPayPassword("123456");
        forged.setPrice("1");
        BaseResponse refused = (BaseResponse) send(forged, BaseResponse.class, true);
        assertEquals(401, refused.getStatus());

        // A wrong pay password on an otherwise good request is refused with 203.
        request.setPayPassword("000000");
        assertEquals(203, ((BaseResponse) send(request, BaseResponse.class, true)).getStatus());
    }

    @Test
    public void volleyJsonRequestReadsTheReply() {
        Backend.server();
        RequestQueue queue = Volley.newRequestQueue(context);
        Map<String, String> params = new HashMap<>();
        params.put("act", "free_info");
        params.put("userId", "2");
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        queue.add(new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, params), null, reply::set,
                error -> reply.set(new JSONObject())));
        Backend.await(() -> reply.get() != null);
        assertEquals(200, reply.get().optInt("status"));
        assertEquals("阿时", reply.get().optString("nickname"));
        // optInt gives 0 for a missing key too, so this holds whether payPassword is 0 or absent.
        assertEquals(0, reply.get().optInt("payPassword"));
    }

    @Test
    public void noServerGivesErrorResponse() {
        // With the server stopped the request cannot connect, and the manager is expected to
        // report an ErrorResponse with code -1 and a message.
        Backend.stop();
        try {
            Object result = send(new GetUserInfoRequest(context), BaseResponse.class, false);
            assertTrue(result instanceof ErrorResponse);
            assertEquals(-1, ((ErrorResponse) result).errorCode);
            assertNotNull(((ErrorResponse) result).msg);
        } finally {
            // Starts a server again for the tests that follow.
            Backend.server();
        }
    }
}
