package com.sonyericsson.zwooshi.android.api;

/**
 * Encapsulates information about account types.
 *
 */
public interface AccountInfo {
    /**
     * Getter for the Android account type used by this implementation of the
     * Federated Contacts specific account.
     * Use this to identify the federated contacts account.
     * @return The account type string for federated contacts accounts.
     */
    String getType();
}
