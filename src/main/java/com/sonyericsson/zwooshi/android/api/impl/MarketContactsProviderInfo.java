package com.sonyericsson.zwooshi.android.api.impl;

/**
 * The content provider class contains information about columns and content URIs.
 */
public class MarketContactsProviderInfo extends ContactsProviderInfoBase {
    /**
     * Getter for the content authority.
     * @return The content authority.
     */
    @Override
    public String getContentAuthority() {
        return "com.sonyericsson.zwooshi.provider.contacts";
    }
}
