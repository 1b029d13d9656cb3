package com.sonyericsson.zwooshi.android.api;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.sonyericsson.zwooshi.android.api.impl.MarketApplicationConfiguration;
import com.sonyericsson.zwooshi.android.api.impl.SEMCApplicationConfiguration;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class checks installed APKs for supported Contacts Zwooshis.
 */
public class Zwooshi {
    private final Map<Version, ApplicationConfiguration> mAppConfigs;

    /**
     * Set of supported versions.
     */
    public enum Version {
        /** Sony ericsson version of Contacts. */
        SEMC("com.sonyericsson.androidapp.smart"),
        /** Market version of Contacts. */
        MARKET("com.sonyericsson.zwooshi");

        private final String packageName;

        private Version(String packageName) {
            this.packageName = packageName;
        }

        /**
         * @return The package name.
         */
        public String getPackageName() {
            return packageName;
        }
    }

    /**
     * Constructor.
     * Detects installed APKs and resolves available configurations.
     * @param context The context.
     */
    public Zwooshi(Context context) {
        // Flags 0 request only the basic PackageInfo; only packageName is read here.
        List<PackageInfo> installedPackageInfos = context.getPackageManager().getInstalledPackages(0);
        mAppConfigs = new HashMap<Version, ApplicationConfiguration>();

        // Each known version whose package is installed gets one configuration. Versions that are
        // not installed are absent from the map, so the map may be empty.
        for (Version version : Version.values()) {
            for (PackageInfo pi : installedPackageInfos) {
                if (version.getPackageName().equals(pi.packageName)) {
                    switch (version) {
                    case MARKET:
                        mAppConfigs.put(version, new MarketApplicationConfiguration());
                        break;
                    case SEMC:
                        mAppConfigs.put(version, new SEMCApplicationConfiguration());
                        break;
                    default:
                        break;
                    }
                }
            }
        }
    }

    /**
     * Get available configurations.
     * @return Returns a set of available and supported configurations.
     */
    public Map<Version, ApplicationConfiguration> getAvailableConfigurations() {
        // A read-only view of the map filled in the constructor; callers cannot add or remove
        // configurations.
        return Collections.unmodifiableMap(mAppConfigs);
    }

    /**
     * Get preferred configuration.
     * @return Returns the preferred configuration.
     */
    public ApplicationConfiguration getPreferredConfiguration() {
        // SEMC wins when both packages are installed. Returns null when neither is, so callers
        // must check the result.
        if (!mAppConfigs.isEmpty()) {
            if (mAppConfigs.containsKey(Version.SEMC)) {
                return mAppConfigs.get(Version.SEMC);
            } else if (mAppConfigs.containsKey(Version.MARKET)) {
                return mAppConfigs.get(Version.MARKET);
            }
        }

        return null;
    }
}
