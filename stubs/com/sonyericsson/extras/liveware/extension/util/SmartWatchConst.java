/*
 * Stand-in for the watch maker's Smart Extension SDK, which no package registry serves: the
 * watch's widget geometry.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.graphics.Rect;

public class SmartWatchConst {

    /** The part of the 128x110 widget that takes touches. */
    public static final Rect ACTIVE_WIDGET_TOUCH_AREA = new Rect(0, 0, 128, 110);
}
