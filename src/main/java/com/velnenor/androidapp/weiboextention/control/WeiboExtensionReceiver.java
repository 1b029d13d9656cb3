/*
 * Forwards each received intent to WeiboExtensionService. It retargets the same intent object, so
 * the service gets the original action and extras.
 */
package com.velnenor.androidapp.weiboextention.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Simple broadcast receiver that forwards received intents to
 * WeiboExtensionService.
 */
public class WeiboExtensionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.setClass(context, WeiboExtensionService.class);

        context.startService(intent);
    }
}
