/*
 * Assembles the market edition's provider, account, action and intent-building objects once in the
 * constructor and hands out those same instances from every getter. The intent builder targets the
 * "com.sonyericsson.zwooshi" package with the ContactsWidgetOneRow receiver class, and its
 * broadcasts carry "com.sonyericsson.zwooshi.action.PICK_CONTACT" from MarketActionsInfo.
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
 * Android market edition of the Contacts applications.
 */
public class MarketApplicationConfiguration implements ApplicationConfiguration {
    private final ContactImagesProviderInfo mContactImageProviderInfo;
    private final ContactsProviderInfo mContactsProviderInfo;
    private final AccountInfo mAccountInfo;
    private final ActionsInfo mActionInfo;
    private final IntentBuilder mIntentBuilder;

    /**
     * Constructor.
     */
    public MarketApplicationConfiguration() {
        mContactImageProviderInfo = new MarketContactImagesProviderInfo();
        mContactsProviderInfo = new MarketContactsProviderInfo();
        mAccountInfo = new MarketAccountInfo();
        mActionInfo = new MarketActionsInfo();
        // getActionsInfo() returns the mActionInfo field, so that field must be assigned before
        // this line; moved below it, the builder would receive null and fail when it asks for the
        // pick-contact action.
        mIntentBuilder = new IntentBuilderImpl("com.sonyericsson.zwooshi",
            "com.sonyericsson.zwooshi.android.app.ui.widget.ContactsWidgetOneRow",
            getActionsInfo());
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
