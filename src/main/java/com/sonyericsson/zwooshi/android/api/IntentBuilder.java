package com.sonyericsson.zwooshi.android.api;

import android.app.PendingIntent;
import android.content.Context;
import android.database.Cursor;

/**
 * Intent builder. Given the lookup key of a Contact, a {@link PendingIntent}
 * that target a lookup entity such as a contact card can be created.
 *
 *
 */
public interface IntentBuilder {
    /**
     * Build a {@link PendingIntent} which can be used to launch a
     * contact card.
     * @param context A Context used to broadcast the intent.
     * @param contactProviderCursor A Cursor which should be pointing at the row to use in performing
     * the building of the intent.
     * @return A PendingIntent, or null if the cursor does not point at a valid row.
     */
    PendingIntent buildLaunchPendingIntent(Context context, Cursor contactProviderCursor);
}
