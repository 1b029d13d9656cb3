/*
 * Persists the logged-in account and the login state in the private weibo_preference
 * SharedPreferences file. WeiboReceiver writes it on login and logout broadcasts, and SinaApi
 * reads it when it broadcasts a logout. Each setter opens the file and commits on its own, so
 * saveUesrInfo makes four separate commits instead of one. Getters never return null for a missing
 * key: string getters fall back to UNKNOW_UID and the update number falls back to 0.
 */
package com.sina.weibo;

import android.content.Context;
import android.content.SharedPreferences;

public class WeiboPreference {

	public final static String LOGIN_STATUS = "sinaLoginStatus";
	/**
	 * The login state is stored as an int, and getLoginStatus maps LOGIN to B_LOGIN and LOGOUT to
	 * B_LOGOUT.
	 */
	public final static int LOGIN = 0;
	public final static int LOGOUT = 1;
	public static final boolean B_LOGIN = true;
	public static final boolean B_LOGOUT = false;
	public static final String PREFERENCE_NAME = "weibo_preference";
	/**
	 * This is the default for every string getter, not only the uid one. WeiboReceiver compares
	 * the stored uid against it to tell that no account has been saved yet.
	 */
	public static final String UNKNOW_UID = "UNKNOW";

	public static final void setLoginStatus(Context context, int loginStatus) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		// commit() writes synchronously before it returns, so a read made right afterwards in this
		// process sees the new value.
		pref.edit().putInt(LOGIN_STATUS, loginStatus).commit();
	}

	public static final boolean getLoginStatus(Context context) {
		int login = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE).getInt(LOGIN_STATUS, LOGOUT);

		if (LOGIN == login) {
			return B_LOGIN;
		} else if (LOGOUT == login) {
			return B_LOGOUT;
		}
		// Any stored value other than LOGIN or LOGOUT is also treated as logged out.
		return B_LOGOUT;
	}

	/**
	 * Writes name, nick, uid and time in that order. putString with a null value removes the key,
	 * so a null uid later reads back as UNKNOW_UID.
	 */
	public static void saveUesrInfo(Context context, String user_name,
			String nick, String uid, String time) {
		setUserName(context, user_name);
		setNick(context, nick);
		setUid(context, uid);
		setTime(context, time);
	}

	public static String getUserName(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE).getString(
				SinaConstants.KEY_USER_NAME, WeiboPreference.UNKNOW_UID);
	}

	public static void setUserName(Context context, String user_name) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		pref.edit().putString(SinaConstants.KEY_USER_NAME, user_name).commit();
	}

	public static String getNick(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE).getString(SinaConstants.KEY_NICK,
				WeiboPreference.UNKNOW_UID);
	}

	public static void setNick(Context context, String nick) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		pref.edit().putString(SinaConstants.KEY_NICK, nick).commit();
	}

	public static String getUid(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE).getString(SinaConstants.KEY_UID,
				WeiboPreference.UNKNOW_UID);
	}

	public static void setUid(Context context, String uid) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		pref.edit().putString(SinaConstants.KEY_UID, uid).commit();
	}

	public static String getTime(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE).getString(SinaConstants.KEY_TIME,
				WeiboPreference.UNKNOW_UID);
	}

	public static void setTime(Context context, String time) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		pref.edit().putString(SinaConstants.KEY_TIME, time).commit();
	}

	public static int getUpdateNumber(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE).getInt(SinaConstants.KEY_NUMBER, 0);
	}

	public static void setUpdateNumber(Context context, int num) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		pref.edit().putInt(SinaConstants.KEY_NUMBER, num).commit();
	}

}
