package com.sonyericsson.zwooshi.android.api.impl;

import com.sonyericsson.zwooshi.android.api.AccountInfo;

/**
 * An MarketAccountInfo is used to hold the account type.
 *
 */
public class MarketAccountInfo implements AccountInfo {
    /**
     * A fixed account type that identifies federated contacts accounts of the market package.
     */
    @Override
    public String getType() {
        return "com.sonyericsson.zwooshi.federated.account";
    }
}
