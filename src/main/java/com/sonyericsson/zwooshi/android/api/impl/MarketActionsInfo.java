package com.sonyericsson.zwooshi.android.api.impl;

/**
 * Describes vital string constants for an implementation.
 */
public class MarketActionsInfo extends ActionsInfoBase {
    /**
     * There is no trailing dot, because ActionsInfoBase adds ".PICK_CONTACT" and the other
     * suffixes.
     */
    @Override
    protected String getActionBase() {
        return "com.sonyericsson.zwooshi.action";
    }
}
