/*
 * Stand-in for the old Weibo Android SDK, which no package registry serves: a failed sign-in.
 */
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {

    private static final long serialVersionUID = 1L;

    public WeiboDialogError(String message) {
        super(message);
    }
}
