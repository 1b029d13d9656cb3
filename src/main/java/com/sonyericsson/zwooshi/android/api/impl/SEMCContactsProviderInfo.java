package com.sonyericsson.zwooshi.android.api.impl;

/**
 * Implementation of {@link ContactsProviderInfoBase} for SEMC Contacts.
 *
 */
class SEMCContactsProviderInfo extends ContactsProviderInfoBase {
    /** SEMC Contacts Authority */
    private static final String CONTENT_AUTHORITY = "com.sonyericsson.androidapp.smart.provider.contacts";

    /**
     * Always returns the same fixed authority string, whichever instance is asked.
     */
    @Override
    public String getContentAuthority() {
        return CONTENT_AUTHORITY;
    }

}
