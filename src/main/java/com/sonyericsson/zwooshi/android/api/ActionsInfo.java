package com.sonyericsson.zwooshi.android.api;

/**
 * Encapsulates information about intents (action strings).
 */
public interface ActionsInfo {
    /**
     * The action to pick a contact.
     * @return The pick contact action.
     */
    String getPickContact();

    /**
     * The action telling that the client is invalid.
     * @return The invalid client action.
     */
    String getInvalidClient();

    /**
     * Action telling that a login is required.
     *
     * @return the action for login is required.
     */
    String getLoginRequired();

    /**
     * This action telling that the title bar was clicked.
     *
     * @return the action title bar clicked.
     */
    String getTitleBarClick();

    /**
     * This action tells that a hard-sync is triggered.
     * @return The action for receiving a hard-sync.
     */
    String getHardSync();

    /**
     * This action tells that the zwooshi widget should be updated.
     * @return The action for updating the widget.
     */
    String getUpdateAllWidgets();

    /**
     * Triggers the call log check service.
     * @return The action for triggering the call log
     * check service.
     */
    String getTriggerCallLogCheckService();

    /**
     * Action telling that the contact list has been updated.
     *
     * @return the action for contact list updated.
     */
    String getContactsUpdated();
}
