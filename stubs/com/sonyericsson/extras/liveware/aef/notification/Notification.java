/*
 * Stand-in for the watch maker's Smart Extension SDK, which no package registry serves: the
 * contract of the watch host's notification provider (extensions, sources, events).
 */
package com.sonyericsson.extras.liveware.aef.notification;

import android.net.Uri;

public class Notification {

    public static final String AUTHORITY = "com.sonyericsson.extras.liveware.aef.notification";

    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    /** The registered extensions. */
    public static class Extension {
        public static final String TABLE = "extension";
        public static final Uri URI = Uri.withAppendedPath(BASE_URI, TABLE);
    }

    /** The sources an extension registers; each event belongs to one through sourceId. */
    public static class Source {
        public static final String TABLE = "source";
        public static final Uri URI = Uri.withAppendedPath(BASE_URI, TABLE);
    }

    /** The events the extensions insert. */
    public static class Event {
        public static final String TABLE = "event";
        public static final Uri URI = Uri.withAppendedPath(BASE_URI, TABLE);
    }
}
