package com.velnenor.androidapp.weiboextention.weibo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens screens of the Weibo client (com.sina.weibo).
 */
public class ActivityInvokeAPI {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    /**
     * Opens one post in the Weibo client; the context may be a service's.
     */
    public static void openDetail(Context context, String blogId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sinaweibo://detail?mblogid=" + blogId));
        intent.setPackage(WEIBO_PACKAGE);
        // Needed when the context is not an Activity, because Android refuses to start an activity
        // from such a context without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
