package com.sonyericsson.zwooshi.android.api;

import android.content.Context;
import android.net.Uri;

/**
 * The content provider class contains information about the content provider for the contact images.
 */
public interface ContactImagesProviderInfo {
    /**
     * The parameter key for filtering the query on specific items.
     */
    String PARAMETER_FILTER = "filter";

    /**
     * The parameter key for requesting a clear cache operation.
     */
    String CLEAR_CACHE = "clear_cache";

    /**
     * Value indicating that contact image type is not found.
     */
    int PHOTO_TYPE_VALUE_NOT_FOUND = 0;

    /**
     * Value indicating that the contact image type is standard.
     */
    int PHOTO_TYPE_VALUE_STANDARD = 1;

    /**
     * Getter for the content authority.
     * @return The content authority.
     */
    String getContentAuthority();

    /**
     * Getter for the content URI.
     * @return The content URI.
     */
    Uri getContentUri();

    /**
     * Getter for the content URI to clear cache.
     * @return The content URI to clear cache.
     */
    Uri getContentUriClearCache();

    /**
     * Getter for the content URI to get contact photo.
     * @param lookupKey the lookup key.
     * @param contactId the contact id.
     * @return The content URI to for the contact photo.
     */
    Uri getContactImageUri(String lookupKey, long contactId);

    /**
     * Getter for the content URI to get contact photo.
     * This method will construct the Uri with lookup key.
     *
     * @param context The current context.
     * @param contactId the contact id..
     * @return The content URI to for the contact photo.
     */
    Uri getContactImageUri(Context context, long contactId);
}
