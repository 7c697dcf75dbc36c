package com.calbetor.lib.base;

/**
 * Two-way answer: data on success, or a code and message on failure.
 */
public interface OnCallBackDelegate {
    void onSuccess(String data);

    void onFailure(int code, String msg);
}
