/*
 * Builds the widget image shown on the watch. The constructor reads the login status from
 * WeiboPreference. When logged out, it shows a "tap to login" text. When logged in, it sets an
 * inner layout with a "no events" text. applyInnerLayout then fills that layout's name, message,
 * time and profile picture from the newest notification event, and it checks the login status
 * again first.
 */
package com.velnenor.androidapp.weiboextention.control;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.weibo.WeiboPreference;
import com.sonyericsson.extras.liveware.aef.notification.Notification;
import com.sonyericsson.extras.liveware.extension.util.widget.SmartWatchWidgetImage;
import com.velnenor.androidapp.weiboextention.R;
import com.velnenor.androidapp.weiboextention.util.Logger;

import java.text.DateFormat;

public class WeiboWidgetImage extends SmartWatchWidgetImage{
	
	private String name = null;
	private String message = null;
	private Context mContext = null;

	public WeiboWidgetImage(Context context) {
		super(context);
		mContext = context;
		Logger.d("@@@@@@@@@@@@@@@@@@@@@@ WeiboWidgetImage init " + WeiboPreference.getLoginStatus(mContext));
		// The launcher icon is set in both branches, and only the text differs.
		this.setIconByResourceId(R.drawable.ic_launcher);
		if (!WeiboPreference.getLoginStatus(mContext)) {
			String string = mContext.getString(R.string.tap_to_login);
			this.setText(string);
			Logger.d("tap_to_login = " + string);
		} else {
			// The inner layout is attached only when logged in, so event details appear only for a
			// logged-in user.
			this.setInnerLayoutResourceId(R.layout.weibo_widget_image);
			this.setText(mContext.getString(R.string.no_evnent));
		}
	}

	@Override
	protected void applyInnerLayout(LinearLayout inners) {
		Cursor cursor = null;
		try {
			// Read the newest event only.
			cursor = mContext.getContentResolver().query(Notification.Event.URI, new String[]{"display_name","message","publishedTime","profile_image_uri"}, null, null, " _id desc");
			// The result of moveToFirst is not checked. With no events, the read below throws, and
			// the catch leaves the layout's views as they were.
			cursor.moveToFirst();
			String name = cursor.getString(cursor.getColumnIndex("display_name"));
			Logger.d("@@@@@@@@@@@@@@@@@@@@@@ name = " +  name);
			// An event with a null or empty display name leaves every view unchanged.
			if((name != null) && !name.isEmpty()) {
				TextView tv_name = (TextView)inners.findViewById(R.id.name);
				tv_name.setText(name);
                // The login is checked again here. If it has lapsed, the image text switches to
                // "tap to login" and the other fields stay unfilled.
                if (WeiboPreference.getLoginStatus(mContext)) {
                	TextView tv_content = (TextView)inners.findViewById(R.id.content);
                	tv_content.setText(cursor.getString(cursor.getColumnIndex("message")));
                	TextView tv_time = (TextView)inners.findViewById(R.id.time);
                	// formatSameDayTime shows only the time for an event published today, and only
                	// the date for older ones, both in SHORT style.
                	tv_time.setText(DateUtils.formatSameDayTime(cursor.getLong(cursor.getColumnIndex("publishedTime")),
                			System.currentTimeMillis(), DateFormat.SHORT, DateFormat.SHORT));
                	ImageView iv_profile_image = (ImageView)inners.findViewById(R.id.profile_image);
                	// The stored URI string is parsed and loaded straight into the ImageView.
                	iv_profile_image.setImageURI(Uri.parse(cursor.getString(cursor.getColumnIndex("profile_image_uri"))));

                } else {
                	String string = mContext.getString(R.string.tap_to_login);
    				setText(string);
    				Logger.d("tap_to_login = " + string);
                }
			}
		}catch (Exception e) { 
			e.printStackTrace();
		}finally{if(cursor!=null){cursor.close();}}
	}

}
