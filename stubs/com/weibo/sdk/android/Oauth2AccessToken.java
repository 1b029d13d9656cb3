/*
 * Stand-in for the old Weibo Android SDK, which no package registry serves: an OAuth 2 access
 * token with its expiry time.
 */
package com.weibo.sdk.android;

import android.text.TextUtils;

public class Oauth2AccessToken {

    private String mToken = "";

    private long mExpiresTime = 0;

    public Oauth2AccessToken() {
    }

    /**
     * @param expiresIn seconds from now, as a string.
     */
    public Oauth2AccessToken(String token, String expiresIn) {
        mToken = token;
        if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
            mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mToken) && System.currentTimeMillis() < mExpiresTime;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public long getExpiresTime() {
        return mExpiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        mExpiresTime = expiresTime;
    }
}
