/*
 * Prints the registered extension, its sources, events, widget image and settings titles after one
 * register request and one widget start, without asserting anything.
 */
package com.velnenor.androidapp.weiboextention;

import android.preference.PreferenceScreen;

import com.sonyericsson.extras.liveware.aef.notification.Notification;
import com.sonyericsson.extras.liveware.extension.util.ExtensionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric with the watch host stand-in: registers the extension, starts the
 * widget, opens the settings screen and prints what the host and the user see. Run with
 * mvn -q test -Dtest=WatchHostStart
 */
@RunWith(RobolectricTestRunner.class)
public class WatchHostStart {

    @Test
    public void start() {
        WatchHost host = new WatchHost();
        // Registration is sent first, so the widget start runs with the extension and source
        // already in the provider.
        host.request(ExtensionService.ACTION_REGISTER_REQUEST, null);
        host.request(ExtensionService.ACTION_WIDGET_START, null);
        System.out.println("extension: " + host.rows(Notification.Extension.URI));
        System.out.println("sources: " + host.rows(Notification.Source.URI));
        System.out.println("events: " + host.events());
        System.out.println("widget image: " + host.lastImage(ExtensionService.ACTION_WIDGET_IMAGE));
        // setupActivity takes the activity through create, start and resume, so the preference
        // screen is already built when its entries are read.
        PreferenceScreen screen = Robolectric.setupActivity(ExtensionPreferenceActivity.class).getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            System.out.println("preference: " + screen.getPreference(i).getTitle());
        }
    }
}
