/*
 * Stand-in for the watch maker's Smart Extension SDK, which no package registry serves: the
 * extension's service. It takes the watch host's requests (intents with the actions below, which
 * reach it through the extension's receiver) and calls the extension's overrides.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.sonyericsson.extras.liveware.aef.notification.Notification;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;
import com.sonyericsson.extras.liveware.extension.util.widget.WidgetExtension;

public abstract class ExtensionService extends Service {

    private static final String HOST = "com.sonyericsson.extras.liveware.host.";

    public static final String ACTION_REGISTER_REQUEST = HOST + "REGISTER_REQUEST";
    public static final String ACTION_WIDGET_START = HOST + "WIDGET_START";
    public static final String ACTION_WIDGET_TOUCH = HOST + "WIDGET_TOUCH";
    public static final String ACTION_CONTROL_START = HOST + "CONTROL_START";
    public static final String ACTION_VIEW_EVENT = HOST + "VIEW_EVENT";
    public static final String ACTION_REFRESH_REQUEST = HOST + "REFRESH_REQUEST";

    /** Broadcasts to the host carrying a Bitmap in EXTRA_IMAGE. */
    public static final String ACTION_WIDGET_IMAGE = HOST + "WIDGET_IMAGE";
    public static final String ACTION_CONTROL_IMAGE = HOST + "CONTROL_IMAGE";

    public static final String EXTRA_HOST_PACKAGE = "host_package";
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_TOUCH_TYPE = "type";
    public static final String EXTRA_X = "x";
    public static final String EXTRA_Y = "y";

    protected final String mExtensionKey;

    private WidgetExtension mWidget;

    private ControlExtension mControl;

    public ExtensionService(String extensionKey) {
        mExtensionKey = extensionKey;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        String host = intent == null ? null : intent.getStringExtra(EXTRA_HOST_PACKAGE);
        if (ACTION_REGISTER_REQUEST.equals(action)) {
            // Registration runs here at once on the calling thread, inside onStartCommand, unlike
            // the SDK, where a background task writes the rows and only then calls
            // onRegisterResult.
            onRegisterResult(register());
        } else if (ACTION_WIDGET_START.equals(action)) {
            mWidget = createWidgetExtension(host);
            if (mWidget != null) {
                mWidget.onStartRefresh();
            }
        } else if (ACTION_WIDGET_TOUCH.equals(action) && mWidget != null) {
            mWidget.onTouch(intent.getIntExtra(EXTRA_TOUCH_TYPE, 0), intent.getIntExtra(EXTRA_X, 0),
                    intent.getIntExtra(EXTRA_Y, 0));
        } else if (ACTION_CONTROL_START.equals(action)) {
            mControl = createControlExtension(host);
            if (mControl != null) {
                mControl.onStart();
            }
        } else if (ACTION_VIEW_EVENT.equals(action)) {
            onViewEvent(intent);
        } else if (ACTION_REFRESH_REQUEST.equals(action)) {
            onRefreshRequest();
        }
        return START_STICKY;
    }

    /**
     * Writes the extension's row and its sources' rows into the host's provider, updating the
     * rows of an earlier registration.
     */
    private boolean register() {
        try {
            RegistrationInformation info = getRegistrationInformation();
            String[] pkg = new String[] {getPackageName()};
            ContentValues extension = info.getExtensionRegistrationConfiguration();
            if (getContentResolver().update(Notification.Extension.URI, extension, "packageName = ?", pkg) == 0) {
                getContentResolver().insert(Notification.Extension.URI, extension);
            }
            for (ContentValues source : info.getSourceRegistrationConfigurations()) {
                String[] args = new String[] {source.getAsString("extension_specific_id"), getPackageName()};
                if (getContentResolver().update(Notification.Source.URI, source,
                        "extension_specific_id = ? AND packageName = ?", args) == 0) {
                    getContentResolver().insert(Notification.Source.URI, source);
                }
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Sends a widget or control image to the host as a broadcast it can read back. */
    public static void sendImage(Context context, String hostPackage, String action, Bitmap image) {
        Intent intent = new Intent(action);
        intent.setPackage(hostPackage);
        intent.putExtra(EXTRA_IMAGE, image);
        context.sendBroadcast(intent);
    }

    /** Stops the service when no widget or control runs and it need not keep running. */
    protected void stopSelfCheck() {
        if (mWidget == null && mControl == null && !keepRunningWhenConnected()) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        if (mWidget != null) {
            mWidget.onDestroy();
            mWidget = null;
        }
        if (mControl != null) {
            mControl.onStop();
            mControl = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onRegisterResult(boolean success) {
    }

    protected void onViewEvent(Intent intent) {
    }

    protected void onRefreshRequest() {
    }

    public WidgetExtension createWidgetExtension(String hostAppPackageName) {
        return null;
    }

    public ControlExtension createControlExtension(String hostAppPackageName) {
        return null;
    }

    protected abstract RegistrationInformation getRegistrationInformation();

    protected abstract boolean keepRunningWhenConnected();
}
