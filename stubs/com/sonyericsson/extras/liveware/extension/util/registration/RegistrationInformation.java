/*
 * Stand-in for the watch maker's Smart Extension SDK, which no package registry serves: what an
 * extension tells the host when it registers.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.ContentValues;

public abstract class RegistrationInformation {

    public abstract int getRequiredNotificationApiVersion();

    public abstract int getRequiredWidgetApiVersion();

    public abstract int getRequiredControlApiVersion();

    public abstract int getRequiredSensorApiVersion();

    /** The extension's row in the host's provider. */
    public abstract ContentValues getExtensionRegistrationConfiguration();

    /** The rows of the extension's sources. */
    public abstract ContentValues[] getSourceRegistrationConfigurations();

    public abstract boolean isWidgetSizeSupported(int width, int height);
}
