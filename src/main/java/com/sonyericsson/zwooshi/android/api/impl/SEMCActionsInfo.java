package com.sonyericsson.zwooshi.android.api.impl;

/**
 * Describes vital string constants for an implementation.
 */
class SEMCActionsInfo extends ActionsInfoBase {
    /**
     * This gives "com.sonyericsson.androidapp.smart.action.PICK_CONTACT" and likewise for the
     * other actions.
     */
    @Override
    protected String getActionBase() {
        return "com.sonyericsson.androidapp.smart.action";
    }
}
