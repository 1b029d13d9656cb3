/*
 * Stand-in for the old Weibo Android SDK's single sign-on, a sign-in service: it starts the
 * Weibo client's sign-in activity and hands its result to the listener. It makes up no token.
 */
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;

public class SsoHandler {

    public static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final Activity mActivity;

    private final Weibo mWeibo;

    private WeiboAuthListener mListener;

    public SsoHandler(Activity activity, Weibo weibo) {
        mActivity = activity;
        mWeibo = weibo;
    }

    public void authorize(WeiboAuthListener listener) {
        mListener = listener;
        Intent intent = new Intent();
        intent.setClassName("com.sina.weibo", "com.sina.weibo.SSOActivity");
        intent.putExtra("appKey", mWeibo.getAppKey());
        intent.putExtra("redirectUri", mWeibo.getRedirectUrl());
        // When no Weibo client is installed, this stub reports an error to the listener, whereas
        // the SDK's SsoHandler falls back to its web sign-in dialog.
        if (mActivity.getPackageManager().resolveActivity(intent, 0) == null) {
            listener.onError(new WeiboDialogError("The Weibo client is not installed"));
            return;
        }
        mActivity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || mListener == null) {
            return;
        }
        String error = data == null ? null : data.getStringExtra("error");
        if (error != null) {
            mListener.onError(new WeiboDialogError(error));
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            mListener.onComplete(data.getExtras());
        } else {
            mListener.onCancel();
        }
    }
}
