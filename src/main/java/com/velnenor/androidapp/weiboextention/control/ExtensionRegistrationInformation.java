/*
 * Describes the extension to the host application for registration. It reports the API versions it
 * needs, builds one extension-level registration record and one notification source record, and
 * states the single widget size it accepts. The context given to the constructor is kept, and both
 * record builders use it to resolve resource URIs, localized strings and the package name.
 * Notification and widget require API_VERSION (1), while control and sensor report API_UNUSED (0).
 */
package com.velnenor.androidapp.weiboextention.control;

import android.content.ContentValues;
import android.content.Context;

import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;
import com.velnenor.androidapp.weiboextention.ExtensionPreferenceActivity;
import com.velnenor.androidapp.weiboextention.R;
import com.velnenor.androidapp.weiboextention.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * ExtensionRegistrationInformation stores information that describes 
 * the extension.namely name and supported API versions.  
 *
 */
public class ExtensionRegistrationInformation extends RegistrationInformation {

	/**
	 * Used to resolve every resource URI, string and package name below; the constructor
	 * guarantees it is never null.
	 */
	final Context mContext;

	/**
	 * Creates an instance of this class with the provided context.
	 * 
	 * @param context
	 *            The context.
	 */
	public ExtensionRegistrationInformation(Context context) {
		// Failing at construction means the configuration methods can use mContext without checks;
		// a null context throws IllegalArgumentException here.
		if (context == null) {
			throw new IllegalArgumentException("applicationContext null");
		}
		mContext = context;
	}

	@Override
	public int getRequiredNotificationApiVersion() {
		return Constants.API_VERSION;
	}

	@Override
	public int getRequiredWidgetApiVersion() {
		return Constants.API_VERSION;
	}

	/**
	 * API_UNUSED (0) declares no control API requirement, matching the sensor value below.
	 */
	@Override
	public int getRequiredControlApiVersion() {
		return Constants.API_UNUSED;
	}

	@Override
	public int getRequiredSensorApiVersion() {
		return Constants.API_UNUSED;
	}


	@Override
	public ContentValues getExtensionRegistrationConfiguration() {
		// Resource ids become URI strings so the registration values hold plain text instead of
		// resource ids.
		String extensionIcon = ExtensionUtils.getUriString(mContext,
				R.drawable.icon_extension);
		String iconHostapp = ExtensionUtils.getUriString(mContext, R.drawable.ic_launcher);
		String configurationText = mContext
				.getString(R.string.preference_activity_title);
		String extensionName = mContext.getString(R.string.extension_name);

		ContentValues values = new ContentValues();
		// The configuration activity is stored by its fully qualified class name, so the record
		// names ExtensionPreferenceActivity.
		values.put("configurationActivity",
				ExtensionPreferenceActivity.class.getName());
		values.put("configurationText",
				configurationText);
		values.put("extensionIconUri",
				extensionIcon);
		values.put("extension_key",
				Constants.EXTENSION_KEY);
		values.put("iconLargeUri",
				iconHostapp);
		values.put("name", extensionName);
		// Reuses getRequiredNotificationApiVersion so the registered version always matches the
		// required one (API_VERSION).
		values.put("notificationApiVersion",
				getRequiredNotificationApiVersion());
		values.put("packageName",
				mContext.getPackageName());
		return values;
	}

	@Override
	public ContentValues[] getSourceRegistrationConfigurations() {
		// Exactly one source is registered, with the fixed id "EXTENSION_SPECIFIC_ID_WEIBO".
		// Adding more sources means adding more entries here; the list is then copied into an
		// array of the same size.
		List<ContentValues> bulkValues = new ArrayList<ContentValues>();
		bulkValues
				.add(getSourceRegistrationConfiguration("EXTENSION_SPECIFIC_ID_WEIBO"));
		ContentValues[] cvArray = bulkValues.toArray(new ContentValues[bulkValues
				.size()]);
		return cvArray;
	}

	@Override
	public boolean isWidgetSizeSupported(int width, int height) {
		// Only the exact size WeiboWidget.WIDTH by HEIGHT is accepted: 128x110 returns true, while
		// 128x100 or 110x128 return false.
		return (width == WeiboWidget.WIDTH) && (height == WeiboWidget.HEIGHT);
	}

	/**
	 * Get source registration configuration.
	 * 
	 * @param extensionSpecificId
	 *            The extension specific id.
	 * @return The content values.
	 */
	public ContentValues getSourceRegistrationConfiguration(String extensionSpecificId) {

		// Three notification icons are resolved: a 30x30 icon, an 18x18 icon and an 18x18
		// black-and-white icon.
		String iconSource1 = ExtensionUtils.getUriString(mContext,
				R.drawable.icn_30x30_message_notification);
		String iconSource2 = ExtensionUtils.getUriString(mContext,
				R.drawable.icn_18x18_message_notification);
		String iconBw = ExtensionUtils.getUriString(mContext,
				R.drawable.icn_18x18_black_white_message_notification);
		String actionEvent1 = mContext.getString(R.string.action_event_1);
		String textToSpeech = mContext.getString(R.string.text_to_speech);

		ContentValues values = new ContentValues();
		values.put("action_1", actionEvent1);
		// The source is registered as enabled. updateTime is stamped with the current clock on
		// each call, so two calls give different records.
		values.put("enabled", true);
		values.put("iconUri1", iconSource1);
		values.put("iconUri2", iconSource2);
		values.put("iconUriBlackWhite", iconBw);
		values.put("updateTime", System.currentTimeMillis());
		values.put("name", mContext.getString(R.string.source_name));
		// The caller's id is what tells this source apart. The package name ties the source to
		// this app.
		values.put("extension_specific_id", extensionSpecificId);
		values.put("packageName", mContext.getPackageName());
		values.put("textToSpeech", textToSpeech);
		return values;
	}

}
