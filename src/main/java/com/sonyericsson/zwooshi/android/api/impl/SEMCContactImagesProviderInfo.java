package com.sonyericsson.zwooshi.android.api.impl;

/**
 * The content provider class contains information
 * about content URIs for contact images.
 */
class SEMCContactImagesProviderInfo extends ContactImagesProviderInfoBase {
    @Override
    public String getContentAuthority() {
        return "com.sonyericsson.androidapp.smart.provider.contactimages";
    }
}
