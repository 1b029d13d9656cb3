/*
 * Stand-in for the old Weibo Android SDK, which no package registry serves: an error answer of
 * the API server.
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int mStatusCode;

    public WeiboException(String message, int statusCode) {
        super(message);
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
