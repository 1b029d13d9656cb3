package com.sonyericsson.zwooshi.android.api.impl;

/**
 * Implementation of the ContactImagesProviderInfo interface for the
 * Android market edition of the Contacts applications.
 */
public class MarketContactImagesProviderInfo extends ContactImagesProviderInfoBase {

    @Override
    public String getContentAuthority() {
        return "com.sonyericsson.zwooshi.provider.contactimages";
    }

}
