package com.velnenor.androidapp.weiboextention.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.sina.weibo.WeiboPreference;
import com.sonyericsson.extras.liveware.extension.util.SmartWatchConst;
import com.sonyericsson.extras.liveware.extension.util.notification.NotificationUtil;
import com.sonyericsson.extras.liveware.extension.util.widget.NotificationWidgetEvent;
import com.sonyericsson.extras.liveware.extension.util.widget.NotificationWidgetExtension;
import com.velnenor.androidapp.weiboextention.ExtensionPreferenceActivity;

/**
 * Notification widget that shows Weibo events.
 *
 */
public class WeiboWidget extends NotificationWidgetExtension {

    /**
     * The widgets width.
     */
    public static final int WIDTH = 128;
    /**
     * The widgets height.
     */
    public static final int HEIGHT = 110;
    /**
     * The update interval in milliseconds.
     */
    private static final long UPDATE_INTERVAL = 10000;

	private WeiboWidgetImage mWeiboWidgetImage = null;

    /**
     * Create WeiboWidget object.
     *
     * @param context
     *            The context.
     * @param handler
     *            The handler to use
     * @param hostAppPackageName
     *            The host application package name.
     * @param extensionKey
     *            The app's extension key
     * @param noEventsTextResourceid
     *            The localized string shown when there are no events for this
     *            widget.
     * @param defaultSourceIconResourceId
     *            The resource id to the default source icon for this widget.
     */
    public WeiboWidget(final Context context, final Handler handler,
			final String hostAppPackageName, final String extensionKey,
			final int noEventsTextResourceid,
			final int defaultSourceIconResourceId) {
		super(context, handler, hostAppPackageName, extensionKey,
				noEventsTextResourceid, defaultSourceIconResourceId);
	}

	@Override
	public Bitmap getBitmap(final NotificationWidgetEvent notificationWidgetEvent) {
		Bitmap lReturn;
		// A null event or a logged-out user gets a fresh WeiboWidgetImage, which shows the
		// tap-to-login text when logged out.
		if (notificationWidgetEvent == null
				|| !WeiboPreference.getLoginStatus(this.mContext)) {
			lReturn = new WeiboWidgetImage(this.mContext).getBitmap();
		} else {
			// Events stored with an empty display name are deleted before the superclass draws the
			// event.
			NotificationUtil.deleteEvents(this.mContext, "display_name=''", null);
			lReturn = super.getBitmap(notificationWidgetEvent);
		}
		return lReturn;
	}
	
	@Override
    public void onTouch(final int type, final int x, final int y) {
        // Touches outside the active touch area are ignored.
        if (SmartWatchConst.ACTIVE_WIDGET_TOUCH_AREA.contains(x, y)) {
            // Make sure the controls are hit; type 0 is a short tap.
            if (type == 0) {
            	// When logged in, the tap goes to the superclass and the widget is redrawn.
            	// Otherwise the preference activity opens so the user can log in.
            	if(WeiboPreference.getLoginStatus(this.mContext)) {
                    super.onTouch(type, x, y);
                    updateWidget(true);
            	} else {
            		Intent weibopreferenceintent = new Intent(
            				mContext,
            				ExtensionPreferenceActivity.class);
            		// Android requires NEW_TASK when an activity is started from a context that is
            		// not an Activity.
            		weibopreferenceintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		weibopreferenceintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		// SINGLE_TOP reuses the activity if it is already on top instead of stacking
            		// another copy.
            		weibopreferenceintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            		mContext.startActivity(weibopreferenceintent);
            	}
            }
        }
    }

    @Override
    public void onDestroy() {
    }
}
