package com.calbetor.lib.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import testutil.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetWorkHelperTest {

    /** Posts and waits for the answer: "ok <body>" or "failed <code>". */
    private static String post(String url, JSONObject params) throws Exception {
        // poll gives null after 20 s, so a callback that never comes fails the assert instead of
        // hanging the test.
        final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        NetWorkHelper.makeHttpPostRequest(RuntimeEnvironment.getApplication(), url, params, new NetWorkListener() {
            @Override
            public void onRequestSuccess(String content) {
                answers.add("ok " + content);
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                answers.add("failed " + code);
            }
        });
        return answers.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void postsJsonAndHandsOnTheAnswer() throws Exception {
        // The test config maps url_tag to the local server address on port 18080.
        assertEquals("http://127.0.0.1:18080/tag",
                Tools.getConfigUrl(RuntimeEnvironment.getApplication(), "url_tag"));
        String url;
        // Port 0 lets the server take any free port, and url builds the address on it.
        try (LocalServer server = new LocalServer(0)) {
            url = server.url("/tag");
            server.body = "{\"result\":1}";
            assertEquals("ok {\"result\":1}", post(url, new JSONObject().put("accountId", "u1")));
            // The params arrive as compact JSON in the body.
            assertEquals("POST /tag {\"accountId\":\"u1\"}", server.requests.get(0));

            server.status = 500;
            server.body = "down";
            // Null params still post. A non-2xx status reaches onRequestFailed with its code.
            assertEquals("failed 500", post(url, null));
        }
        // With the server closed, or with an empty url, there is no HTTP status, so the code is
        // -1.
        assertEquals("failed -1", post(url, null));
        assertEquals("failed -1", post("", null));
    }
}
