package com.sonyericsson.zwooshi.android.api;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The content provider class contains information about columns and content URIs.
 */
public interface ContactsProviderInfo {
    /**
     * String representation of sub context all.
     */
    String SUB_CONTEXT_ALL = "all";

    /**
     * String representation of sub context call.
     */
    String SUB_CONTEXT_CALL = "call";

    /**
     * String representation of sub context sms.
     */
    String SUB_CONTEXT_SMS = "sms";

    /**
     * The parameter key for limiting the size of the response.
     */
    String PARAMETER_REQUESTED_RESPONSE_SIZE = "max";

    /**
     * The parameter key for requesting a clear cache operation.
     */
    String CLEAR_CACHE = "clear_cache";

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
     * Getter for the content URI to get all contexts.
     * @return The content URI.
     */
    Uri getContentUriAll();

    /**
     * Getter for the content URI to get call context.
     * @return The content URI.
     */
    Uri getContentUriCall();

    /**
     * Getter for the content URI to get sms context.
     * @return The content URI.
     */
    Uri getContentUriSms();

    /**
     * Getter for the content URI to clear cache.
     * @return The content URI to clear cache.
     */
    Uri getContentUriClearCache();

    /**
     * Map of column names to columns.
     */
    public static final Map<String, Column<?>> COLUMN_NAMES_TO_COLUMN
    = new HashMap<String, Column<?>>() {
        {
            // Keys are each column's own getName(), so looking up "display_name" returns
            // Columns.DISPLAY_NAME. A column added to Columns cannot be found by name until it is
            // also put here.
            put(Columns._ID.getName(),
                Columns._ID);
            put(Columns.HIDDEN.getName(),
                Columns.HIDDEN);
            put(Columns.STARRED.getName(),
                Columns.STARRED);
            put(Columns.ORDER.getName(),
                Columns.ORDER);
            put(Columns.FIRST_NAME.getName(),
                Columns.FIRST_NAME);
            put(Columns.LAST_NAME.getName(),
                Columns.LAST_NAME);
            put(Columns.MIDDLE_NAME.getName(),
                Columns.MIDDLE_NAME);
            put(Columns.DISPLAY_NAME.getName(),
                Columns.DISPLAY_NAME);
            put(Columns.CONTACT_ID.getName(),
                Columns.CONTACT_ID);
            put(Columns.CONTACT_LOOKUP_KEY.getName(),
                Columns.CONTACT_LOOKUP_KEY);
            put(Columns.RAW_CONTACT_ID.getName(),
                Columns.RAW_CONTACT_ID);
            put(Columns.FACEBOOK_ID.getName(),
                Columns.FACEBOOK_ID);
            put(Columns.PHOTO_URI.getName(),
                Columns.PHOTO_URI);
        }
    };

    /**
     * Common columns which can be used to access columns
     * of the database under a specific context.
     */
    class Columns {
        /**
         * Every column is built through ColumnImpl, whose constructor throws for an unsupported
         * type or a blank name, so a bad entry here fails when this class is initialized.
         */
        public static final Column<Long> _ID =
                new ColumnImpl<Long>("_id", Long.class);
        /**
         * HIDDEN and STARRED read SQL NULL as false rather than null, provided the cursor is on a
         * row and has the column.
         */
        public static final Column<Boolean> HIDDEN =
                new ColumnImpl<Boolean>("hidden", Boolean.class);
        public static final Column<Boolean> STARRED =
                new ColumnImpl<Boolean>("starred", Boolean.class);
        public static final Column<Integer> ORDER =
                new ColumnImpl<Integer>("order", Integer.class);
        public static final Column<String> FIRST_NAME =
                new ColumnImpl<String>("first_name", String.class);
        public static final Column<String> LAST_NAME =
                new ColumnImpl<String>("last_name", String.class);
        public static final Column<String> MIDDLE_NAME =
                new ColumnImpl<String>("middle_name", String.class);
        public static final Column<String> DISPLAY_NAME =
                new ColumnImpl<String>("display_name", String.class);
        public static final Column<Long> CONTACT_ID =
                new ColumnImpl<Long>("contact_id", Long.class);
        /**
         * IntentBuilderImpl reads this column and CONTACT_ID to build the contact card URI.
         */
        public static final Column<String> CONTACT_LOOKUP_KEY =
                new ColumnImpl<String>("contact_lookup_key", String.class);
        public static final Column<Long> RAW_CONTACT_ID =
                new ColumnImpl<Long>("raw_contact_id", Long.class);
        /**
         * PHOTO_URI is parsed into a Uri on read and written back as text.
         */
        public static final Column<Uri> PHOTO_URI =
                new ColumnImpl<Uri>("photo_uri", Uri.class);
        public static final Column<String> FACEBOOK_ID =
                new ColumnImpl<String>("facebook_id", String.class);
    }
}
