package com.sonyericsson.zwooshi.android.api.impl;

import com.sonyericsson.zwooshi.android.api.AccountInfo;

/**
 * An SEMCAccountInfo is used to hold the account type.
 *
 */
class SEMCAccountInfo implements AccountInfo {
    /**
     * A fixed account type that identifies federated contacts accounts of the SEMC package.
     */
    @Override
    public String getType() {
        return "com.sonyericsson.androidapp.smart.federated.account";
    }
}
