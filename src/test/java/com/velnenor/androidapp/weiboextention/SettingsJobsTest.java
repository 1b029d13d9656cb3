/*
 * Drives ExtensionPreferenceActivity under Robolectric. It covers the preferences shown, the login
 * box following the stored login status, and refresh frequency and refresh now rescheduling
 * alarms. It also covers clearing history and marking events read, with their toasts, and opening
 * AboutActivity. click and confirm both idle the main looper after acting, so dialogs and posted
 * work are done before any assertion; host.run is added where the service side must also finish.
 */
package com.velnenor.androidapp.weiboextention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.widget.TextView;

import com.sina.weibo.WeiboPreference;
import com.sonyericsson.extras.liveware.aef.notification.Notification;
import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.velnenor.androidapp.weiboextention.control.WeiboExtensionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private final WatchHost host = new WatchHost();

    /**
     * setupActivity takes the activity through create, start and resume.
     */
    private ExtensionPreferenceActivity open() {
        return Robolectric.setupActivity(ExtensionPreferenceActivity.class);
    }

    private static Preference find(ExtensionPreferenceActivity activity, int key) {
        return activity.findPreference(activity.getString(key));
    }

    private static void click(ExtensionPreferenceActivity activity, int key) {
        find(activity, key).performClick(activity.getPreferenceScreen());
        // Idling after the click lets a dialog that the click opens appear before the test looks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        // Presses the positive button of the latest dialog, which is how the tests accept a
        // confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsOpenWithTheirPreferencesAndTheBoxFollowsTheLoginStatus() {
        WeiboPreference.setLoginStatus(host.app, WeiboPreference.LOGIN);
        ActivityController<ExtensionPreferenceActivity> controller =
                Robolectric.buildActivity(ExtensionPreferenceActivity.class).setup();
        ExtensionPreferenceActivity activity = controller.get();
        CheckBoxPreference login = (CheckBoxPreference) find(activity, R.string.preference_key_login);

        // With history supported by default, the screen shows six preferences.
        assertEquals(6, activity.getPreferenceScreen().getPreferenceCount());
        assertTrue(login.isChecked());
        WeiboPreference.setLoginStatus(host.app, WeiboPreference.LOGOUT);
        // Pausing and resuming re-reads the login status, so the box unticks once LOGOUT is
        // stored.
        controller.pause().resume();
        assertFalse(login.isChecked());
    }

    @Test
    public void settingsOpenedByAHostWithoutHistoryHaveNoClear() {
        Intent intent = new Intent(host.app, ExtensionPreferenceActivity.class)
                .putExtra(ExtensionUtils.EXTRA_SUPPORTS_HISTORY, false);
        ExtensionPreferenceActivity activity =
                Robolectric.buildActivity(ExtensionPreferenceActivity.class, intent).setup().get();

        // A host that reports no history support gets no clear preference, which leaves five.
        assertEquals(5, activity.getPreferenceScreen().getPreferenceCount());
        assertNull(find(activity, R.string.preference_key_clear));
    }

    @Test
    public void choosingARefreshFrequencyReschedulesPolling() {
        host.login(true);
        host.request(ExtensionService.ACTION_REGISTER_REQUEST, null);
        ExtensionPreferenceActivity activity = open();
        click(activity, R.string.preference_key_refresh_frequency);
        // Item 1 of the frequency list stores 30, which becomes one repeating alarm of 30 × 1000 =
        // 30000 ms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        host.run();

        assertEquals("30", PreferenceManager.getDefaultSharedPreferences(host.app)
                .getString(activity.getString(R.string.preference_key_refresh_frequency), null));
        assertEquals(1, host.alarms().size());
        assertEquals(30 * 1000, host.alarms().get(0).getIntervalMs());

        click(activity, R.string.preference_key_refresh_frequency);
        // Item 0 turns polling off and leaves no alarms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        host.run();
        assertTrue(host.alarms().isEmpty());
    }

    @Test
    public void aFrequencyOutsideTheListIsStillKeptAndSent() {
        ListPreference frequency = (ListPreference) find(open(), R.string.preference_key_refresh_frequency);

        // A value outside the list entries, such as 45, is accepted and still sent to the service
        // as INTENT_REFRESH_CHANGE.
        assertTrue(frequency.getOnPreferenceChangeListener().onPreferenceChange(frequency, "45"));
        assertEquals(WeiboExtensionService.INTENT_REFRESH_CHANGE,
                shadowOf(host.app).getNextStartedService().getAction());
    }

    @Test
    public void refreshNowSetsAnAddAlarmForNow() {
        click(open(), R.string.preference_key_refresh_now);
        host.run();

        assertEquals(host.app.getString(R.string.preference_refresh_notify), ShadowToast.getTextOfLatestToast());
        ShadowAlarmManager.ScheduledAlarm alarm = host.alarms().get(0);
        assertEquals(0, alarm.getIntervalMs());
        // Refresh now sets a one-shot alarm with interval 0, triggered at the current elapsed
        // realtime and waking the device, for the add action.
        assertEquals(SystemClock.elapsedRealtime(), alarm.getTriggerAtMs());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals("com.sonyericsson.androidapp.weiboextention.action.add",
                shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    @Test
    public void refreshNowKeepsPeriodicPolling() {
        host.login(true);
        host.request(ExtensionService.ACTION_REGISTER_REQUEST, null);
        click(open(), R.string.preference_key_refresh_now);
        host.run();

        assertEquals(2, host.alarms().size());
        // The periodic alarm stays next to the one-shot alarm with interval 0, so the two
        // intervals sum to 900 × 1000 ms whatever order they are listed in.
        assertEquals(900 * 1000, host.alarms().get(0).getIntervalMs() + host.alarms().get(1).getIntervalMs());
    }

    @Test
    public void clearHistoryDeletesTheEvents() {
        host.request(ExtensionService.ACTION_REGISTER_REQUEST, null);
        host.insertEvent("bob", "1", null);
        click(open(), R.string.preference_key_clear);
        confirm();
        // Clearing needs host.run before its result shows, unlike marking as read, which is
        // checked right after the dialog is confirmed.
        host.run();

        assertTrue(host.events().isEmpty());
        assertEquals(host.app.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void markAllAsReadMarksEveryEvent() {
        host.request(ExtensionService.ACTION_REGISTER_REQUEST, null);
        host.insertEvent("bob", "1", null);
        click(open(), R.string.preference_key_mark_as_read);
        confirm();

        assertEquals(1, (int) host.events().get(1).getAsInteger("readStatus"));
        assertEquals(host.app.getString(R.string.pref_mark_as_read_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearAndMarkAsReadTellWhenTheProviderFails() {
        // Registering null for the notification authority leaves no provider there, so both
        // operations fail and show their failure toasts.
        ShadowContentResolver.registerProviderInternal(Notification.AUTHORITY, null);
        ExtensionPreferenceActivity activity = open();
        click(activity, R.string.preference_key_mark_as_read);
        confirm();
        assertEquals(host.app.getString(R.string.pref_mark_as_read_failed), ShadowToast.getTextOfLatestToast());

        click(activity, R.string.preference_key_clear);
        confirm();
        host.run();
        assertEquals(host.app.getString(R.string.clear_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOpensAboutWithTheVersion() {
        click(open(), R.string.preference_about);
        Intent about = shadowOf(host.app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The version shown is the label, a space and the test package's versionName, 1.0.
        assertEquals(host.app.getString(R.string.application_version) + " 1.0",
                ((TextView) activity.findViewById(R.id.about_version)).getText().toString());
    }
}
