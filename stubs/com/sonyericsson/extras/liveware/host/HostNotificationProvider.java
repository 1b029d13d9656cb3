/*
 * Stand-in for the watch host program's notification provider: extensions, sources and events
 * in SQLite under Notification.AUTHORITY. A run registers it (Robolectric's buildContentProvider).
 */
package com.sonyericsson.extras.liveware.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.sonyericsson.extras.liveware.aef.notification.Notification;

public class HostNotificationProvider extends ContentProvider {

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), "host_notification.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + Notification.Extension.TABLE + " (_id INTEGER PRIMARY KEY,"
                        + " name TEXT, configurationActivity TEXT, configurationText TEXT,"
                        + " extensionIconUri TEXT, extension_key TEXT, iconLargeUri TEXT,"
                        + " notificationApiVersion INTEGER, packageName TEXT)");
                db.execSQL("CREATE TABLE " + Notification.Source.TABLE + " (_id INTEGER PRIMARY KEY,"
                        + " name TEXT, action_1 TEXT, enabled INTEGER, iconUri1 TEXT, iconUri2 TEXT,"
                        + " iconUriBlackWhite TEXT, updateTime INTEGER, extension_specific_id TEXT,"
                        + " packageName TEXT, textToSpeech TEXT)");
                db.execSQL("CREATE TABLE " + Notification.Event.TABLE + " (_id INTEGER PRIMARY KEY,"
                        + " sourceId INTEGER, readStatus INTEGER DEFAULT 0, display_name TEXT,"
                        + " message TEXT, personal INTEGER, profile_image_uri TEXT,"
                        + " publishedTime INTEGER, friend_key TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        if (!Notification.Extension.TABLE.equals(table) && !Notification.Source.TABLE.equals(table)
                && !Notification.Event.TABLE.equals(table)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return mHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insertOrThrow(table(uri), null, values);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
