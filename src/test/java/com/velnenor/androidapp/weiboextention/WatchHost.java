/*
 * Drives the app under Robolectric through one object per test. The constructor sets up the
 * notification provider and makes AsyncTasks run on the calling thread, and later calls rely on
 * that. request and add put an intent into Android's queues and then call run. run alternates
 * idling the main looper with delivering queued service starts to the single created service, so
 * work that starts further services is drained too. login and insertEvent prepare state before a
 * request, and rows, events, lastImage and alarms only read the provider and Robolectric's records
 * afterwards.
 */
package com.velnenor.androidapp.weiboextention;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sina.weibo.WeiboPreference;
import com.sonyericsson.extras.liveware.aef.notification.Notification;
import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.notification.NotificationUtil;
import com.sonyericsson.extras.liveware.host.HostNotificationProvider;
import com.velnenor.androidapp.weiboextention.control.WeiboExtensionService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the watch host and Android's service start for a run: registers the host's provider,
 * sends the host's requests through the manifest's receiver and hands every started service
 * intent to one WeiboExtensionService.
 */
public class WatchHost {

    /**
     * Sent as the host package extra with every request.
     */
    public static final String HOST_PACKAGE = "com.sonyericsson.extras.liveware";

    public final Application app = RuntimeEnvironment.getApplication();

    /**
     * Created once for each WatchHost, so every start command in a test reaches the same service
     * instance and whatever it keeps between commands.
     */
    public final ServiceController<WeiboExtensionService> service =
            Robolectric.buildService(WeiboExtensionService.class).create();

    /**
     * Start id for each startCommand, counting up from 1 so each delivered intent gets a distinct
     * id.
     */
    private int mStartId = 1;

    public WatchHost() {
        // Registers the provider under Notification.AUTHORITY so the notification URIs resolve.
        // rows, events and insertEvent all go through it.
        Robolectric.buildContentProvider(HostNotificationProvider.class).create(Notification.AUTHORITY);
        // AsyncTask bodies run directly on the caller, so background work the app starts finishes
        // inside the request that triggered it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Sends one host request to the app's receiver and runs what follows. */
    public void request(String action, Intent extras) {
        // A null extras gets a fresh intent. A given intent is changed in place, gaining the
        // action, package and host extra.
        Intent intent = extras == null ? new Intent() : extras;
        // The package limits the broadcast to this app's own receivers.
        intent.setAction(action).setPackage(app.getPackageName())
                .putExtra(ExtensionService.EXTRA_HOST_PACKAGE, HOST_PACKAGE);
        app.sendBroadcast(intent);
        run();
    }

    /** Idles the main thread and starts the service with each intent sent to it, until none is left. */
    public void run() {
        // Loops because a started service may post more work or start more services. It ends only
        // when no started service is queued after an idle.
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Takes the oldest queued start off Robolectric's list, so each intent is delivered
            // once.
            Intent next = shadowOf(app).getNextStartedService();
            if (next == null) {
                return;
            }
            // Starts aimed at other components are removed from the queue and dropped, so they
            // neither stop the loop nor repeat.
            if (next.getComponent() != null
                    && WeiboExtensionService.class.getName().equals(next.getComponent().getClassName())) {
                // For example, the first delivered intent of a WatchHost gets start id 1 and the
                // next gets 2.
                service.withIntent(next).startCommand(0, mStartId++);
            }
        }
    }

    public List<ContentValues> rows(android.net.Uri uri) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        // Sorting by _id returns rows in insertion order, which the tests index into. An empty
        // table gives an empty list.
        Cursor cursor = app.getContentResolver().query(uri, null, null, null, "_id");
        while (cursor.moveToNext()) {
            ContentValues row = new ContentValues();
            android.database.DatabaseUtils.cursorRowToContentValues(cursor, row);
            rows.add(row);
        }
        // The cursor is closed only after every row is copied into plain ContentValues, so callers
        // never hold it.
        cursor.close();
        return rows;
    }

    public List<ContentValues> events() {
        return rows(Notification.Event.URI);
    }

    /** Asks the service for one sync, as the polling alarm does. */
    public void add() {
        // Names the service class explicitly with the add action, the same action the polling
        // alarm's intent carries in the tests.
        app.startService(new Intent(app, WeiboExtensionService.class)
                .setAction("com.sonyericsson.androidapp.weiboextention.action.add"));
        run();
    }

    /** Makes an activity answer the intent, as an installed app would. */
    public void answer(Intent intent) {
        // A made-up activity that matches only this intent, so the app finds an activity to handle
        // it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "answering.app";
        info.activityInfo.name = "answering.app.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Sets the Weibo login status and the login checkbox preference separately. The status is
     * always set to logged in, while the checkbox takes loginBox.
     */
    public void login(boolean loginBox) {
        WeiboPreference.setLoginStatus(app, WeiboPreference.LOGIN);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.preference_key_login), loginBox).commit();
    }

    /** Inserts an event under the app's source, as the app would. */
    public void insertEvent(String name, String friendKey, String profileImageUri) {
        ContentValues values = new ContentValues();
        // The source id is looked up for the app's extension-specific id, so tests call this only
        // after a register request.
        values.put("sourceId", NotificationUtil.getSourceId(app, WeiboExtensionService.EXTENSION_SPECIFIC_ID));
        values.put("display_name", name);
        values.put("message", "hello from " + name);
        values.put("friend_key", friendKey);
        values.put("profile_image_uri", profileImageUri);
        app.getContentResolver().insert(Notification.Event.URI, values);
    }

    /** The description of the last image the host received by the action, or null. */
    public String lastImage(String action) {
        String description = null;
        // Walks broadcasts in send order and overwrites description on each match, so the last
        // image sent with that action wins.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                Bitmap image = intent.getParcelableExtra(ExtensionService.EXTRA_IMAGE);
                // Robolectric's description of how the bitmap was made, which tests match against
                // resource or file names.
                description = shadowOf(image).getDescription();
            }
        }
        return description;
    }

    /**
     * Alarms recorded by Robolectric's AlarmManager, which tests read for interval, type and
     * pending intent.
     */
    public List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }
}
