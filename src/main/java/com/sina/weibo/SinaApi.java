/*
 * Static helpers that talk to the separate Sina Weibo client app. One opens the client's login
 * screen through a custom URI. The other broadcasts a user-delete intent that carries the account
 * fields stored by WeiboPreference.
 */
package com.sina.weibo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.velnenor.androidapp.weiboextention.R;

import java.util.ArrayList;

/**
 * a tool in mfsina weibo apk.
 * 
 */
public class SinaApi {
	static ArrayList<IBinder> blogs = new ArrayList<IBinder>(); // weibo
																// list

	public static void intentLogin(Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(SinaConstants.URI_LOGIN));
			// NEW_TASK is needed because the caller may pass a Context that is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			// Any failure, such as no activity handling the URI when the client is absent, is
			// shown as a short toast and does not crash the caller.
			Toast.makeText(context, R.string.no_weibo_client, Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		}

	}

	/**
	 * logout sina weibo by broadcasting a user delete intent to the sina weibo
	 * client
	 */
	public static void intentLogout(Context context) {
		Intent intentSent = new Intent(
				SinaConstants.SinaIntent.USER_DELETE_INTENT);
		Bundle bundle = new Bundle();
		// These values come from WeiboPreference, so any field that was never saved is sent as its
		// UNKNOW_UID default.
		bundle.putString(SinaConstants.KEY_USER_NAME,
				WeiboPreference.getUserName(context));
		bundle.putString(SinaConstants.KEY_NICK, WeiboPreference.getNick(context));
		bundle.putString(SinaConstants.KEY_UID, WeiboPreference.getUid(context));
		intentSent.putExtras(bundle);
		context.sendBroadcast(intentSent);
	}

}
