/*
 * Checks how the extension answers each host request and app broadcast. Each test sets the login
 * state first, then sends a register request, then any follow-up request through WatchHost. It
 * then asserts on provider rows, started activities, toasts, scheduled alarms or the description
 * of the last image broadcast. viewEvent and touch build the extras the host sends with those
 * requests.
 */
package com.velnenor.androidapp.weiboextention.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sonyericsson.extras.liveware.aef.notification.Notification;
import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.velnenor.androidapp.weiboextention.ExtensionPreferenceActivity;
import com.velnenor.androidapp.weiboextention.R;
import com.velnenor.androidapp.weiboextention.WatchHost;
import com.velnenor.androidapp.weiboextention.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatchJobsTest {

    /**
     * JUnit makes a new test object for each method, so each test gets its own host, provider and
     * start ids.
     */
    private final WatchHost host = new WatchHost();

    @Test
    public void registrationLoggedOutAddsExtensionSourceAndLoginPrompt() {
        host.request(ExtensionService.ACTION_REGISTER_REQUEST, null);

        ContentValues extension = host.rows(Notification.Extension.URI).get(0);
        assertEquals(host.app.getString(R.string.extension_name), extension.getAsString("name"));
        assertEquals("com.velnenor.androidapp.weiboextention.ExtensionPreferenceActivity",
                extension.getAsString("configurationActivity"));
        assertEquals(Constants.EXTENSION_KEY, extension.getAsString("extension_key"));
        List<ContentValues> sources = host.rows(Notification.Source.URI);
        assertEquals(1, sources.size());
        assertEquals("EXTENSION_SPECIFIC_ID_WEIBO", sources.get(0).getAsString("extension_specific_id"));
        List<ContentValues> events = host.events();
        assertEquals(1, events.size());
        assertEquals(host.app.getString(R.string.adk_login), events.get(0).getAsString("message"));
        // The prompt is stored with readStatus 1, while synced posts are expected at 0 in the
        // client tests.
        assertEquals(1, (int) events.get(0).getAsInteger("readStatus"));
        // While logged out, registration schedules no polling alarm.
        assertTrue(host.alarms().isEmpty());
    }

    @Test
    public void registrationLoggedInStartsPolling() {
        host.login(true);
        host.request(ExtensionService.ACTION_REGISTER_REQUEST, null);

        assertTrue(host.events().isEmpty());
        ShadowAlarmManager.ScheduledAlarm alarm = host.alarms().get(0);
        // 900 * 1000 ms is an interval of 15 minutes.
        assertEquals(900 * 1000, alarm.getIntervalMs());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // The alarm's pending intent carries the same add action that WatchHost.add sends.
        assertEquals("com.sonyericsson.androidapp.weiboextention.action.add",
                shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    @Test
    public void viewEventLoggedOutOpensSettings() {
        host.request(ExtensionService.ACTION_REGISTER_REQUEST, null);
        // Event id 1 is the login prompt from the register request, the only event so far.
        host.request(ExtensionService.ACTION_VIEW_EVENT, viewEvent(1));

        assertEquals(ExtensionPreferenceActivity.class.getName(),
                shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void viewEventLoggedInOpensThePostInTheClient() {
        host.login(true);
        host.request(ExtensionService.ACTION_REGISTER_REQUEST, null);
        host.insertEvent("bob", "3456", null);
        // Logged in, registration inserts no prompt, so id 1 is bob's event.
        host.request(ExtensionService.ACTION_VIEW_EVENT, viewEvent(1));

        // The event's friend_key, 3456, becomes part of the client URI.
        assertEquals(Uri.parse("mfsinaweibo://detaillist/3456/"), shadowOf(host.app).getNextStartedActivity().getData());
    }

    @Test
    public void viewEventWithoutAnyWeiboClientShowsInstallToastAndDownloadPage() {
        // Only the download page is answerable. No activity handles the client URI.
        Intent download = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://down.sina.cn/weibo/default/system/soft_id/1/mid/13204?sid=2"));
        host.answer(download);
        // With activity checking on, Robolectric throws when an intent has no resolving activity,
        // so opening the client fails and the app falls back to the toast and download page.
        shadowOf(host.app).checkActivities(true);
        host.login(true);
        host.request(ExtensionService.ACTION_REGISTER_REQUEST, null);
        host.insertEvent("bob", "3456", null);
        host.request(ExtensionService.ACTION_VIEW_EVENT, viewEvent(1));

        assertEquals(host.app.getString(R.string.install_weibo), ShadowToast.getTextOfLatestToast());
        assertEquals(download.getData(), shadowOf(host.app).getNextStartedActivity().getData());
    }

    @Test
    public void widgetLoggedOutShowsTapToLoginAndATapOpensSettings() {
        host.request(ExtensionService.ACTION_REGISTER_REQUEST, null);
        host.request(ExtensionService.ACTION_WIDGET_START, null);

        // Compared with a widget image built by the same class, so the test does not depend on a
        // fixed description.
        assertEquals(shadowOf(new WeiboWidgetImage(host.app).getBitmap()).getDescription(),
                host.lastImage(ExtensionService.ACTION_WIDGET_IMAGE));
        // A touch at 200,200 starts nothing, while one at 10,10 opens settings, so only part of
        // the widget reacts to a tap.
        host.request(ExtensionService.ACTION_WIDGET_TOUCH, touch(200, 200));
        assertNull(shadowOf(host.app).getNextStartedActivity());
        host.request(ExtensionService.ACTION_WIDGET_TOUCH, touch(10, 10));
        assertEquals(ExtensionPreferenceActivity.class.getName(),
                shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void widgetLoggedInShowsNewestEventAndATapShowsTheNext() {
        host.login(true);
        host.request(ExtensionService.ACTION_REGISTER_REQUEST, null);
        // Three events go in, and only two are left after the widget start, so the nameless one is
        // removed along the way.
        host.insertEvent("", null, null);
        host.insertEvent("alice", "1", "file:///avatars/alice.png");
        host.insertEvent("bob", "2", "file:///avatars/bob.png");
        host.request(ExtensionService.ACTION_WIDGET_START, null);

        // The newest event is the last inserted, bob, and one tap moves on to the next older one,
        // alice.
        assertTrue(host.lastImage(ExtensionService.ACTION_WIDGET_IMAGE).contains("bob.png"));
        assertEquals(2, host.events().size());
        host.request(ExtensionService.ACTION_WIDGET_TOUCH, touch(10, 10));
        assertTrue(host.lastImage(ExtensionService.ACTION_WIDGET_IMAGE).contains("alice.png"));
    }

    @Test
    public void widgetShowsTheNewestEventsTimeAsATime() {
        host.login(true);
        host.request(ExtensionService.ACTION_REGISTER_REQUEST, null);
        host.insertEvent("bob", "1", null);
        long now = System.currentTimeMillis();
        ContentValues time = new ContentValues();
        time.put("publishedTime", now);
        // With no selection, the update sets publishedTime on every event row, here only bob's.
        host.app.getContentResolver().update(Notification.Event.URI, time, null, null);
        LinearLayout inner = new LinearLayout(host.app);
        LayoutInflater.from(host.app).inflate(R.layout.weibo_widget_image, inner, true);
        // applyInnerLayout is called directly on an inflated layout, so the time text is read
        // without any image broadcast.
        new WeiboWidgetImage(host.app).applyInnerLayout(inner);

        // Expects now formatted as a short time in the default locale.
        assertEquals(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(now)),
                ((TextView) inner.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void controlStartShowsTheDefaultImage() {
        host.request(ExtensionService.ACTION_CONTROL_START, null);

        // Robolectric describes a bitmap decoded from a resource by the resource's name, so this
        // says the control shows the app's launcher icon.
        assertEquals("Bitmap for resource:com.velnenor.androidapp.weiboextention:drawable/ic_launcher",
                host.lastImage(ExtensionService.ACTION_CONTROL_IMAGE));
    }

    @Test
    public void logoutBeforeRegistrationInsertsNoPromptWithoutASource() {
        // No register request is sent, so no source exists. The clear toast still shows, but no
        // prompt event is inserted.
        host.app.sendBroadcast(new Intent("com.sina.mfweibo.intent.LOGOUT"));
        // run idles the main looper for the receiver and also delivers any service start that the
        // receiver queues.
        host.run();

        assertEquals(host.app.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());
        assertTrue(host.events().isEmpty());
    }

    /**
     * Extras of a view-event request: an action name and the id of the event to look up.
     */
    private static Intent viewEvent(int eventId) {
        return new Intent().putExtra("action", "action_1").putExtra("event_id", eventId);
    }

    /**
     * Touch type 0 at the given coordinates.
     */
    private static Intent touch(int x, int y) {
        return new Intent().putExtra(ExtensionService.EXTRA_TOUCH_TYPE, 0)
                .putExtra(ExtensionService.EXTRA_X, x).putExtra(ExtensionService.EXTRA_Y, y);
    }
}
