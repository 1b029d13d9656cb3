/*
 * Turns the home timeline arguments into query parameters and passes them to WeiboAPI.request,
 * which adds the token and makes the network call off the main thread.
 */
package com.velnenor.androidapp.weiboextention.weibo;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The statuses part of the public API.
 */
public class StatusesAPI extends WeiboAPI {

    public StatusesAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    /**
     * Fetches the newest statuses of the user and of the users it follows.
     */
    public void homeTimeline(long since_id, long max_id, int count, int page, boolean base_app,
            FEATURE feature, boolean trim_user, RequestListener listener) {
        // The LinkedHashMap keeps the parameters in this order in the URL, and it must stay
        // mutable because request adds access_token to it.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("since_id", String.valueOf(since_id));
        params.put("max_id", String.valueOf(max_id));
        params.put("count", String.valueOf(count));
        params.put("page", String.valueOf(page));
        // Booleans are sent as 1 or 0 and feature as its ordinal, so homeTimeline(0, 0, 25, 1,
        // false, FEATURE.ALL, false, l) sends since_id=0, max_id=0, count=25, page=1, base_app=0,
        // feature=0 and trim_user=0.
        params.put("base_app", base_app ? "1" : "0");
        params.put("feature", String.valueOf(feature.ordinal()));
        params.put("trim_user", trim_user ? "1" : "0");
        request("statuses/home_timeline.json", params, listener);
    }
}
