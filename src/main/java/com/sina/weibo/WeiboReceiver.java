/*
 * Listens for the Sina client's login and logout broadcasts and keeps the extension in step with
 * them. It records the login state and account fields in WeiboPreference, then starts
 * WeiboExtensionService with either a start action or a logout action. On login it compares the
 * incoming uid with the stored one; for a different account it first runs the logout path if an
 * account was stored, then saves the new fields. The m-fields are filled and read within a single
 * login call.
 */
package com.sina.weibo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velnenor.androidapp.weiboextention.control.WeiboExtensionService;
import com.velnenor.androidapp.weiboextention.util.Logger;

public class WeiboReceiver extends BroadcastReceiver {

    /**
     * Filled from the login broadcast's extras and only read inside that same login call.
     */
    private String mUserName;
    private String mNick;
    private String mUid;
    private String mTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Calling equals on the constant works even when the intent has no action; an unmatched
        // action does nothing.
        if (SinaConstants.Broadcast.LOGIN_BROADCAST.equals(action)) {
            Logger.d("WeiboReceiver | onReceive | SINA LOGIN BROADCAST ..............");

            login(context, intent);

        } else if (SinaConstants.Broadcast.LOGOUT_BROADCAST.equals(action)) {
            Logger.d("WeiboReceiver | onReceive | SINA LOGOUT BROADCAST .................");
            // LOGOUT, Clear the data and delete the instance in ExtensionService
            logout(context);
        }
    }

    /**
     * Sina has logged out. Call the ExtensionService to delete the instance
     * 
     * @param context The Context in which the receiver is running.
     */
    private void logout(Context context) {
        // The status is set to logged out before the service is asked to tear down.
        WeiboPreference.setLoginStatus(context, WeiboPreference.LOGOUT);
        Intent serviceIntent = new Intent(context, WeiboExtensionService.class);
        // The service tells requests apart by action string, and this action asks it to drop the
        // current instance.
        serviceIntent.setAction("com.sonyericsson.androidapp.weiboextention.action.logoutweibo");
        context.startService(serviceIntent);

    }

    /**
     * Sina has logged in. Call the ExtensionService to load sina blog list and
     * UI
     * 
     * @param context The Context in which the receiver is running.
     * @param intent The intent being received.
     */
    private void login(Context context, Intent intent) {
        // save the logged in user info to SharedPreference
        Bundle bundle = intent.getExtras();
        // getString yields null for any key the broadcast did not include.
        mUserName = bundle.getString(SinaConstants.KEY_USER_NAME);
        mNick = bundle.getString(SinaConstants.KEY_NICK);
        mUid = bundle.getString(SinaConstants.KEY_UID);
        mTime = bundle.getString(SinaConstants.KEY_TIME);

        Logger.d("LOGIN_BROADCAST mUserName = " + mUserName);
        Logger.d("LOGIN_BROADCAST mNick = " + mNick);
        Logger.d("LOGIN_BROADCAST mUid = " + mUid);
        Logger.d("LOGIN_BROADCAST mTime = " + mTime);

        // Example: stored uid 123 and broadcast uid 456 means the accounts differ, so the logout
        // runs for 123 and then the fields of 456 are saved. If the uid matches, nothing is saved,
        // so a changed nick or time for the same account is not persisted.
        if (!isSameAccount(context, mUid)) {
            // User change. Clear the data and delete the instance in
            // ExtensionService
            if (!WeiboPreference.getUid(context).equals(WeiboPreference.UNKNOW_UID)) {
                logout(context);
            }

            Logger.d("LOGIN_BROADCAST mUserName = " + mUserName);
            Logger.d("LOGIN_BROADCAST mNick = " + mNick);
            Logger.d("LOGIN_BROADCAST mUid = " + mUid);
            Logger.d("LOGIN_BROADCAST mTime = " + mTime);
            WeiboPreference.saveUesrInfo(context, mUserName, mNick, mUid, mTime);

        }
        // The login status and the start request happen on every login broadcast, whether or not
        // the account changed.
        WeiboPreference.setLoginStatus(context, WeiboPreference.LOGIN);
        Intent serviceIntent = new Intent(context, WeiboExtensionService.class);
        serviceIntent.setAction("com.sonyericsson.androidapp.weiboextention.action.start");
        context.startService(serviceIntent);
    }

    /**
     * @param context The Context in which the receiver is running.
     * @param uid the id of the user who login with sina mweibo client
     * @return true if uid is the same as the one login in this weibo extension
     */
    private boolean isSameAccount(Context context, String uid) {
        String uid_before = WeiboPreference.getUid(context);
        Logger.d("isSameAccount | uid_before = " + uid_before + " Now is " + uid);

        // When nothing is stored, uid_before is UNKNOW_UID, so a first login counts as a change of
        // account.
        return uid.equals(uid_before);
    }
}
