/*
 * Stand-in for the watch maker's Smart Extension SDK, which no package registry serves: an
 * extension's widget on the watch.
 */
package com.sonyericsson.extras.liveware.extension.util.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;

public abstract class WidgetExtension {

    protected final Context mContext;

    protected final String mHostAppPackageName;

    public WidgetExtension(Context context, String hostAppPackageName) {
        mContext = context;
        mHostAppPackageName = hostAppPackageName;
    }

    /** The host shows the widget: it gets its first image. */
    public abstract void onStartRefresh();

    public void onTouch(int type, int x, int y) {
    }

    public void onDestroy() {
    }

    /** Sends the image to the host, which shows it on the watch. */
    protected void showBitmap(Bitmap bitmap) {
        ExtensionService.sendImage(mContext, mHostAppPackageName, ExtensionService.ACTION_WIDGET_IMAGE, bitmap);
    }
}
