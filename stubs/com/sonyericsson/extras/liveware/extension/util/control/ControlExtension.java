/*
 * Stand-in for the watch maker's Smart Extension SDK, which no package registry serves: an
 * extension's full-screen control on the watch.
 */
package com.sonyericsson.extras.liveware.extension.util.control;

import android.content.Context;
import android.graphics.Bitmap;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;

public abstract class ControlExtension {

    protected final Context mContext;

    protected final String mHostAppPackageName;

    public ControlExtension(Context context, String hostAppPackageName) {
        mContext = context;
        mHostAppPackageName = hostAppPackageName;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /** Sends the image to the host, which shows it on the watch. */
    protected void showBitmap(Bitmap bitmap) {
        ExtensionService.sendImage(mContext, mHostAppPackageName, ExtensionService.ACTION_CONTROL_IMAGE, bitmap);
    }
}
