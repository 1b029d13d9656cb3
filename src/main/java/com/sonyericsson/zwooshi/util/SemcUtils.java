package com.sonyericsson.zwooshi.util;

import android.content.Context;

/**
 *
 * Class SemcUtils.
 * This class has various static members like {@link #SEMC_THEME_ID }, {@link #SEMC_THEME_NO_TITLE_BAR_ID }.
 * It also has various methods like {@link #setSEMCTheme(Context, int, int) } which is used to set SEMCTheme.
 *
 */
public class SemcUtils {

    public static final int SEMC_THEME_ID = 34144366;

    public static final int SEMC_THEME_NO_TITLE_BAR_ID = 34144367;

    /**
     * Set the SEMC theme that looks just like stock but allows us to change the style of ActionBar items and what not.
     *
     * @param activity The {@link Context} to set the theme for.
     * @param themeId The theme to use.
     * @param fallbackTheme The theme to use in case of any exception etc.
     */
    public static void setSEMCTheme(final Context activity, final int themeId, final int fallbackTheme) {
        try {
            // Throws for an id that does not resolve; the catch below then applies the fallback
            // theme.
            final String pckgName = activity.getResources().getResourcePackageName(themeId);
            // Only a theme owned by a package with this name prefix is applied. A theme from any
            // other package gets the fallback.
            if (pckgName != null && pckgName.startsWith("com.sonyericsson")) {
                activity.setTheme(themeId);
            } else {
                activity.setTheme(fallbackTheme);
            }
        } catch (Exception e) {
            // No support for SEMC theme, fallback to the normal theme.
            activity.setTheme(fallbackTheme);
        }
    }

}
