/*
 * Builds every action string by appending a fixed upper-case suffix to the base a subclass
 * supplies through getActionBase. For example, with the base "com.sonyericsson.zwooshi.action"
 * from MarketActionsInfo, getPickContact returns "com.sonyericsson.zwooshi.action.PICK_CONTACT".
 */
package com.sonyericsson.zwooshi.android.api.impl;

import com.sonyericsson.zwooshi.android.api.ActionsInfo;

abstract class ActionsInfoBase implements ActionsInfo {
    @Override
    public String getPickContact() {
        return getActionBase() + ".PICK_CONTACT";
    }

    @Override
    public String getInvalidClient() {
        return getActionBase() + ".INVALID_CLIENT";
    }

    @Override
    public String getLoginRequired() {
        return getActionBase() + ".LOGIN_REQUIRED";
    }

    @Override
    public String getTitleBarClick() {
        return getActionBase() + ".TITLE_BAR_CLICK";
    }

    @Override
    public String getHardSync() {
        return getActionBase() + ".HARD_SYNC";
    }

    @Override
    public String getUpdateAllWidgets() {
        return getActionBase() + ".UPDATE_ALL_WIDGETS";
    }

    @Override
    public String getTriggerCallLogCheckService() {
        // The suffix is "TRIGGER_CALL_LOG_CHECK", so this string does not end in "SERVICE" as the
        // method name might suggest.
        return getActionBase() + ".TRIGGER_CALL_LOG_CHECK";
    }

    @Override
    public String getContactsUpdated() {
        return getActionBase() + ".CONTACTS_UPDATED";
    }

    /**
     * Getter for the action base.
     * @return The action base.
     */
    protected abstract String getActionBase();
}
