/*
 * Assembles the SEMC edition's providers, account type, actions and intent builder once in the
 * constructor and returns the same instances from every getter. The intent builder targets the
 * "com.sonyericsson.androidapp.smart" package with the ContactsWidgetOneRow receiver class, and
 * its broadcasts carry "com.sonyericsson.androidapp.smart.action.PICK_CONTACT" from
 * SEMCActionsInfo.
 */
package com.sonyericsson.zwooshi.android.api.impl;

import com.sonyericsson.zwooshi.android.api.AccountInfo;
import com.sonyericsson.zwooshi.android.api.ActionsInfo;
import com.sonyericsson.zwooshi.android.api.ApplicationConfiguration;
import com.sonyericsson.zwooshi.android.api.ContactImagesProviderInfo;
import com.sonyericsson.zwooshi.android.api.ContactsProviderInfo;
import com.sonyericsson.zwooshi.android.api.IntentBuilder;

/**
 * Implementation of configuration factory interface for the
 * SEMC edition of the Contacts applications.
 */
public class SEMCApplicationConfiguration implements ApplicationConfiguration {
    private final ContactImagesProviderInfo mContactImageProviderInfo;
    private final ContactsProviderInfo mContactsProviderInfo;
    private final AccountInfo mAccountInfo;
    private final ActionsInfo mActionInfo;
    private final IntentBuilder mIntentBuilder;

    /**
     * Constructor.
     */
    public SEMCApplicationConfiguration() {
        mContactImageProviderInfo = new SEMCContactImagesProviderInfo();
        mContactsProviderInfo = new SEMCContactsProviderInfo();
        mAccountInfo = new SEMCAccountInfo();
        mActionInfo = new SEMCActionsInfo();
        // The builder keeps the actions object passed here, so mActionInfo has to be set first;
        // assigning it after this line would hand the builder null and break
        // buildLaunchPendingIntent.
        mIntentBuilder = new IntentBuilderImpl("com.sonyericsson.androidapp.smart",
            "com.sonyericsson.zwooshi.android.app.ui.widget.ContactsWidgetOneRow",
            mActionInfo);
    }

    @Override
    public ContactsProviderInfo getContactsProviderInfo() {
        return mContactsProviderInfo;
    }

    @Override
    public ContactImagesProviderInfo getContactImageProviderInfo() {
        return mContactImageProviderInfo;
    }

    @Override
    public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    @Override
    public ActionsInfo getActionsInfo() {
        return mActionInfo;
    }

    @Override
    public IntentBuilder getIntentBuilder() {
        return mIntentBuilder;
    }

}
