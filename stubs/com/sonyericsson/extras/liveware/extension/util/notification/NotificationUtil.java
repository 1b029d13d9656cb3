/*
 * Stand-in for the watch maker's Smart Extension SDK, which no package registry serves: reads and
 * changes this package's sources and events in the host's notification provider.
 */
package com.sonyericsson.extras.liveware.extension.util.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.sonyericsson.extras.liveware.aef.notification.Notification;

public class NotificationUtil {

    /**
     * @return the _id of this package's source with that id, or -1 when there is none.
     */
    public static long getSourceId(Context context, String extensionSpecificId) {
        long id = -1;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Notification.Source.URI,
                    new String[] {"_id"}, "extension_specific_id = ? AND packageName = ?",
                    new String[] {extensionSpecificId, context.getPackageName()}, null);
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            id = -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * The selection limiting events to this package's sources.
     */
    private static String sourcesSelection(Context context) {
        StringBuilder ids = new StringBuilder();
        Cursor cursor = context.getContentResolver().query(Notification.Source.URI,
                new String[] {"_id"}, "packageName = ?", new String[] {context.getPackageName()}, null);
        try {
            while (cursor.moveToNext()) {
                ids.append(ids.length() == 0 ? "" : ",").append(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return "sourceId IN (" + ids + ")";
    }

    private static String and(String first, String second) {
        return second == null ? first : first + " AND (" + second + ")";
    }

    public static Cursor queryEvents(Context context, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return context.getContentResolver().query(Notification.Event.URI, projection,
                and(sourcesSelection(context), selection), selectionArgs, sortOrder);
    }

    /**
     * @return the number of deleted events, or -1 when the provider fails.
     */
    public static int deleteEvents(Context context, String where, String[] selectionArgs) {
        try {
            return context.getContentResolver().delete(Notification.Event.URI,
                    and(sourcesSelection(context), where), selectionArgs);
        } catch (SQLException | IllegalArgumentException | SecurityException | NullPointerException e) {
            return -1;
        }
    }

    public static int deleteAllEvents(Context context) {
        return deleteEvents(context, null, null);
    }

    /**
     * @return the number of events marked read, or -1 when the provider fails.
     */
    public static int markAllEventsAsRead(Context context) {
        ContentValues values = new ContentValues();
        values.put("readStatus", true);
        try {
            return context.getContentResolver().update(Notification.Event.URI, values,
                    sourcesSelection(context), null);
        } catch (SQLException | IllegalArgumentException | SecurityException | NullPointerException e) {
            return -1;
        }
    }
}
