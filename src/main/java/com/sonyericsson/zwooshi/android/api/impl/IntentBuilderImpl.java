/*
 * Builds a broadcast PendingIntent aimed at a named receiver class in a given package, carrying
 * the cursor row's contact as a platform contacts lookup URI. Package, receiver class and action
 * source are fixed at construction; each call reads the lookup key and contact id through the
 * shared ContactsProviderInfo columns.
 */
package com.sonyericsson.zwooshi.android.api.impl;

import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.sonyericsson.zwooshi.android.api.ActionsInfo;
import com.sonyericsson.zwooshi.android.api.ContactsProviderInfo;
import com.sonyericsson.zwooshi.android.api.IntentBuilder;

class IntentBuilderImpl implements IntentBuilder {
    private final String mPackageName;
    private final String mLaunchIntentReceiverClassname;
    private final ActionsInfo mActionsInfo;

    /**
     * Constructor used by configurations to set up a specific IntentBuilder.
     * @param packageName The package name for handling the contact opening
     * @param launchIntentReceiverClassname The classname of the BroadcastReceiver
     * that will handle the click
     * @param actionsInfo Information about what action to be set on the intent.
     */
    IntentBuilderImpl(String packageName,
            String launchIntentReceiverClassname, ActionsInfo actionsInfo) {
        mPackageName = packageName;
        mLaunchIntentReceiverClassname = launchIntentReceiverClassname;
        mActionsInfo = actionsInfo;
    }

    @Override
    public PendingIntent buildLaunchPendingIntent(final Context context,
            final Cursor contactProviderCursor) {
        PendingIntent pendingIntent = null;
        // Same row test the column reads use; with no current row nothing is built and null is
        // returned.
        if (contactProviderCursor != null && !contactProviderCursor.isClosed()
                && !contactProviderCursor.isAfterLast() && !contactProviderCursor.isBeforeFirst()) {
            final Intent startIntent = new Intent();
            startIntent.setClassName(mPackageName, mLaunchIntentReceiverClassname);

            String intentUriString = ContactsProviderInfo.Columns.CONTACT_LOOKUP_KEY
                    .getValue(contactProviderCursor);
            final Long contactId =
                    ContactsProviderInfo.Columns.CONTACT_ID.getValue(contactProviderCursor);
            Uri intentUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI,
                    intentUriString);
            if (contactId != null && contactId > 0) {
                intentUri = ContentUris.withAppendedId(intentUri, contactId);
            }
            startIntent.setData(intentUri);
            startIntent.putExtra("com.sonyericsson.zwooshi.lookupkey", intentUriString);
            startIntent.setAction(mActionsInfo.getPickContact());
            // Android matches PendingIntents by action, data and component but not extras, so the
            // per-contact data URI keeps contacts apart.
            pendingIntent = PendingIntent.getBroadcast(context, 0, startIntent, 0);
        }
        return pendingIntent;
    }

}
