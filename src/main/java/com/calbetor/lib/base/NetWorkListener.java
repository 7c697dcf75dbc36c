package com.calbetor.lib.base;

/** Answer of NetWorkHelper.makeHttpPostRequest, given on the request's background thread. */
public interface NetWorkListener {
    /**
     * content is the response body, decoded as UTF-8, for any 2xx status.
     */
    void onRequestSuccess(String content);

    /** code is the HTTP status, or -1 when no answer came (bad URL, refused connection). */
    void onRequestFailed(int code, String msg);
}
