/*
 * Stand-in for the old Weibo Android SDK, which no package registry serves: holds the app key
 * and redirect URL that sign-in uses.
 */
package com.weibo.sdk.android;

public class Weibo {

    private static Weibo sInstance;

    private String mAppKey;

    private String mRedirectUrl;

    public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
        if (sInstance == null) {
            sInstance = new Weibo();
        }
        sInstance.mAppKey = appKey;
        sInstance.mRedirectUrl = redirectUrl;
        return sInstance;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }
}
