package com.sonyericsson.zwooshi.android.api;

/**
 * The factory class implementers need to get information about providers,
 * contacts accounts or intent building.
 */
public interface ApplicationConfiguration {
    /**
     * Getter for the ContactsProviderInfo of the particular implementation.
     * @return The ContactsProviderInfo of this configuration.
     */
    ContactsProviderInfo getContactsProviderInfo();

    /**
     * Getter for the ContactImagesProvider of the particular implementation.
     * @return The ContactImagesProviderInfo of this configuration.
     */
    ContactImagesProviderInfo getContactImageProviderInfo();

    /**
     * Getter for the account information of the particular implementation.
     * @return The AccountInfo of this configuration.
     */
    AccountInfo getAccountInfo();

    /**
     * Getter for the action information of the particular implementation.
     * @return The ActionsInfo of this configuration.
     */
    ActionsInfo getActionsInfo();

    /**
     * Getter for an intent builder that can build intents for this configuration
     * @return The IntentBuilder for this configuration
     */
    IntentBuilder getIntentBuilder();
}
