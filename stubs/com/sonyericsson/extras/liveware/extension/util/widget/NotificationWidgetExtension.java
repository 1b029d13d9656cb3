/*
 * Stand-in for the watch maker's Smart Extension SDK, which no package registry serves: a widget
 * that shows the extension's events, newest first, one at a time; a short tap moves on.
 */
package com.sonyericsson.extras.liveware.extension.util.widget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;

import com.sonyericsson.extras.liveware.extension.util.notification.NotificationUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class NotificationWidgetExtension extends WidgetExtension {

    private final int mNoEventsTextResourceId;

    private final int mDefaultSourceIconResourceId;

    private final List<NotificationWidgetEvent> mEvents = new ArrayList<NotificationWidgetEvent>();

    private int mCurrent = 0;

    public NotificationWidgetExtension(Context context, Handler handler, String hostAppPackageName,
            String extensionKey, int noEventsTextResourceId, int defaultSourceIconResourceId) {
        super(context, hostAppPackageName);
        mNoEventsTextResourceId = noEventsTextResourceId;
        mDefaultSourceIconResourceId = defaultSourceIconResourceId;
    }

    @Override
    public void onStartRefresh() {
        updateWidget(true);
    }

    /** A short tap (type 0) moves to the next event. */
    @Override
    public void onTouch(int type, int x, int y) {
        if (type == 0 && !mEvents.isEmpty()) {
            mCurrent = (mCurrent + 1) % mEvents.size();
        }
    }

    /**
     * Draws the current event, or null when there is none, and sends the image to the host.
     *
     * @param reloadEvents whether to read the events from the provider first.
     */
    public void updateWidget(boolean reloadEvents) {
        if (reloadEvents) {
            loadEvents();
        }
        showBitmap(getBitmap(mEvents.isEmpty() ? null : mEvents.get(mCurrent)));
    }

    private void loadEvents() {
        mEvents.clear();
        Cursor cursor = null;
        try {
            cursor = NotificationUtil.queryEvents(mContext,
                    new String[] {"display_name", "message", "profile_image_uri"}, null, null, "_id DESC");
            while (cursor.moveToNext()) {
                mEvents.add(new NotificationWidgetEvent(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2)));
            }
        } catch (RuntimeException e) {
            mEvents.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (mCurrent >= mEvents.size()) {
            mCurrent = 0;
        }
    }

    /** Draws the event's profile image, name and message, or the no-events text for null. */
    public Bitmap getBitmap(final NotificationWidgetEvent event) {
        SmartWatchWidgetImage image = new SmartWatchWidgetImage(mContext);
        image.setIconByResourceId(mDefaultSourceIconResourceId);
        if (event == null) {
            image.setText(mContext.getString(mNoEventsTextResourceId));
        } else {
            image.setText(event.getName() + ": " + event.getMessage());
            image.setImageUri(event.getProfileImageUri());
        }
        return image.getBitmap();
    }
}
