/*
 * Control extension that decodes the launcher icon once, at construction, and shows that same
 * bitmap on the accessory display each time the control starts. Stopping it does nothing.
 */
package com.velnenor.androidapp.weiboextention.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.velnenor.androidapp.weiboextention.R;

/**
 * WeiboExtensionControl shows a default image on the accessory display.
 */
public class WeiboExtensionControl extends ControlExtension {

	private Context mContext = null;
	private Bitmap defaultPhoto = null;
	
	public WeiboExtensionControl(Context context, String hostAppPackageName) {
		super(context, hostAppPackageName);
		mContext = context;
		defaultPhoto = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
	}

	/* At onStart, show the default image */
	@Override
	public void onStart() {
		showBitmap(defaultPhoto);
	}

	@Override
	public void onStop() {
		
	}

}
