package com.calbetor.lib.base;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** JSON POST requests made on a ThreadPool thread; the listener is called on that thread. */
public class NetWorkHelper {

    /** Called on hidden strings: decodes nothing and hands the argument on unchanged. */
    public static String log1(String value) {
        return value;
    }

    /** params may be null: the body is then empty. */
    public static void makeHttpPostRequest(Context context, final String url, final JSONObject params,
                                           final NetWorkListener listener) {
        ThreadPool.addTask(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the request throws before a status arrives; the listener then gets
                // the exception's text.
                int code = -1;
                String body;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    // 15 s to connect and 15 s between reads, so a stalled server ends in
                    // onRequestFailed rather than a hung thread.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write((params == null ? "" : params.toString()).getBytes(StandardCharsets.UTF_8));
                    }
                    code = connection.getResponseCode();
                    // An error status carries its body on the error stream; getInputStream throws
                    // for it.
                    InputStream in = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
                    // An error with no body falls back to the status text.
                    body = in == null ? connection.getResponseMessage() : FileHelper.readStream(in);
                    connection.disconnect();
                } catch (Exception e) {
                    body = String.valueOf(e);
                }
                // The request is still sent when no listener is given.
                if (listener == null) {
                    return;
                }
                if (code >= 200 && code < 300) {
                    listener.onRequestSuccess(body);
                } else {
                    listener.onRequestFailed(code, body);
                }
            }
        });
    }
}
