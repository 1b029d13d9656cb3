/*
 * Stand-in for the watch maker's Smart Extension SDK, which no package registry serves: helpers
 * for resource URIs and for the host's launch intents.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

public class ExtensionUtils {

    /** Boolean extra of the intent that opens the settings: whether the host keeps history. */
    public static final String EXTRA_SUPPORTS_HISTORY = "supports_history";

    /**
     * @return the android.resource URI of one of the package's resources.
     */
    public static String getUriString(Context context, int resourceId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/"
                + resourceId;
    }

    /**
     * @return false only when the intent says that the host keeps no history.
     */
    public static boolean supportsHistory(Intent intent) {
        return intent == null || intent.getBooleanExtra(EXTRA_SUPPORTS_HISTORY, true);
    }
}
