/*
 * Derives the image provider's URIs from the authority a subclass returns, and turns a contact id
 * into its lookup key through the platform Contacts provider when the caller has no key. Image
 * URIs hold the lookup key and then the contact id as path segments, plus a "ts" query parameter.
 */
package com.sonyericsson.zwooshi.android.api.impl;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.sonyericsson.zwooshi.android.api.ContactImagesProviderInfo;

abstract class ContactImagesProviderInfoBase implements ContactImagesProviderInfo {

    @Override
    public Uri getContentUri() {
        return Uri.parse("content://" + getContentAuthority());
    }

    @Override
    public Uri getContentUriClearCache() {
        return Uri.withAppendedPath(getContentUri(), CLEAR_CACHE);
    }

    private Uri getContactImageUri(String contactLookupKey) {
        Uri imageUri = Uri.withAppendedPath(getContentUri(), contactLookupKey);
        // Since "ts" holds System.currentTimeMillis(), calls for the same contact at different
        // times return different URIs.
        Uri imageUriForce = imageUri.buildUpon()
                .appendQueryParameter("ts", String.valueOf(System.currentTimeMillis()))
                .build();

        return imageUriForce;
    }

    @Override
    public Uri getContactImageUri(String lookupKey, long contactId) {
        return ContentUris.withAppendedId(getContactImageUri(lookupKey), contactId);
    }

    @Override
    public Uri getContactImageUri(Context context, long contactId) {
        String lookupKey = getContactLookupKey(context, contactId);

        if (lookupKey == null) {
            return null;
        } else {
            return ContentUris.withAppendedId(getContactImageUri(lookupKey), contactId);
        }
    }

    private String getContactLookupKey(Context context,long contactId) {
        String lookupKey = null;

        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                contactId);

        Cursor cursor = context.getContentResolver().query(uri,
                new String[] { ContactsContract.Contacts.LOOKUP_KEY }, null, null, null);

        try {
            // With a null cursor or no matching row the key stays null, and the caller then
            // returns null instead of a URI; the finally block closes the cursor on every path.
            if (cursor != null && cursor.moveToFirst()) {
                lookupKey = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lookupKey;
    }
}
