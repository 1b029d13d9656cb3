package com.sonyericsson.zwooshi.android.api.impl;

import android.net.Uri;

import com.sonyericsson.zwooshi.android.api.ContactsProviderInfo;

abstract class ContactsProviderInfoBase implements ContactsProviderInfo {
    @Override
    public Uri getContentUri() {
        return Uri.parse("content://" + getContentAuthority());
    }

    @Override
    public Uri getContentUriAll() {
        return Uri.withAppendedPath(getContentUri(), SUB_CONTEXT_ALL);
    }

    @Override
    public Uri getContentUriCall() {
        return Uri.withAppendedPath(getContentUri(), SUB_CONTEXT_CALL);
    }

    @Override
    public Uri getContentUriSms() {
        return Uri.withAppendedPath(getContentUri(), SUB_CONTEXT_SMS);
    }

    @Override
    public Uri getContentUriClearCache() {
        return Uri.withAppendedPath(getContentUri(), CLEAR_CACHE);
    }
}
