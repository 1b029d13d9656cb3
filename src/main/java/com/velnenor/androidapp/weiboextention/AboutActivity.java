/*
 * Fills the about screen with the application_version label followed by the versionName that the
 * package manager reports for this package, and then the about text.
 */
package com.velnenor.androidapp.weiboextention;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.velnenor.androidapp.weiboextention.util.Logger;

/**
 * Shows the application's version and what it does.
 */
public class AboutActivity extends Activity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        // Stays empty if the lookup fails, so the screen shows the label with a trailing space
        // instead of crashing; with versionName 1.0 it shows the label, a space and 1.0.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("Failed to read the version", e);
        }
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.application_version) + " " + version);
        ((TextView) findViewById(R.id.about)).setText(R.string.about);
    }
}
