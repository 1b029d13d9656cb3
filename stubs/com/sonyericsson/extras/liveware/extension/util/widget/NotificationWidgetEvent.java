/*
 * Stand-in for the watch maker's Smart Extension SDK, which no package registry serves: what a
 * notification widget draws of one event.
 */
package com.sonyericsson.extras.liveware.extension.util.widget;

public class NotificationWidgetEvent {

    private final String mName;

    private final String mMessage;

    private final String mProfileImageUri;

    public NotificationWidgetEvent(String name, String message, String profileImageUri) {
        mName = name;
        mMessage = message;
        mProfileImageUri = profileImageUri;
    }

    public String getName() {
        return mName;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getProfileImageUri() {
        return mProfileImageUri;
    }
}
