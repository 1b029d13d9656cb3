package com.velnenor.androidapp.weiboextention.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Intent;

import com.sonyericsson.extras.liveware.aef.notification.Notification;
import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.velnenor.androidapp.weiboextention.R;
import com.velnenor.androidapp.weiboextention.WatchHost;
import com.velnenor.androidapp.weiboextention.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatchJobsTest {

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
        assertEquals(1, (int) events.get(0).getAsInteger("readStatus"));
        assertTrue(host.alarms().isEmpty());
    }

    @Test
    public void registrationLoggedInStartsPolling() {
        host.login(true);
        host.request(ExtensionService.ACTION_REGISTER_REQUEST, null);

        assertTrue(host.events().isEmpty());
        ShadowAlarmManager.ScheduledAlarm alarm = host.alarms().get(0);
        assertEquals(900 * 1000, alarm.getIntervalMs());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals("com.sonyericsson.androidapp.weiboextention.action.add",
                shadowOf(alarm.operation).getSavedIntent().getAction());
    }
}
