/*
 * Saves, loads and wipes the token string and its expiry time in a private preferences file.
 * readAccessToken never returns null, and clear removes both keys at once.
 */
package com.velnenor.androidapp.weiboextention.weibo.keep;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * Keeps the public API's access token in SharedPreferences.
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "weibo_access_token";

    private static final String KEY_TOKEN = "token";

    private static final String KEY_EXPIRES_TIME = "expiresTime";

    public static void keepAccessToken(Context context, Oauth2AccessToken token) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so a readAccessToken that follows sees the new values.
        pref.edit().putString(KEY_TOKEN, token.getToken())
                .putLong(KEY_EXPIRES_TIME, token.getExpiresTime()).commit();
    }

    /**
     * @return the kept token, or one with an empty token when none is kept.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Built fresh on each call; when nothing is kept, the token is empty and the expiry is 0,
        // which is the same result clear leaves behind.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken(pref.getString(KEY_TOKEN, ""));
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
        return token;
    }

    public static void clear(Context context) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
