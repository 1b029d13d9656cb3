/*
 * Stand-in for the watch maker's Smart Extension SDK, which no package registry serves: draws a
 * widget image (icon, text and an optional inner layout) into a 128x110 bitmap.
 */
package com.sonyericsson.extras.liveware.extension.util.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmartWatchWidgetImage {

    private static final int WIDTH = 128;

    private static final int HEIGHT = 110;

    protected final Context mContext;

    private int mIconResourceId;

    private String mImageUri;

    private String mText;

    private int mInnerLayoutResourceId;

    public SmartWatchWidgetImage(Context context) {
        mContext = context;
    }

    public SmartWatchWidgetImage setIconByResourceId(int resourceId) {
        mIconResourceId = resourceId;
        return this;
    }

    SmartWatchWidgetImage setImageUri(String uri) {
        mImageUri = uri;
        return this;
    }

    public SmartWatchWidgetImage setText(String text) {
        mText = text;
        return this;
    }

    public SmartWatchWidgetImage setInnerLayoutResourceId(int resourceId) {
        mInnerLayoutResourceId = resourceId;
        return this;
    }

    /** Fills the inflated inner layout before it is drawn. */
    protected void applyInnerLayout(LinearLayout innerLayout) {
    }

    public Bitmap getBitmap() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        LinearLayout inner = null;
        if (mInnerLayoutResourceId != 0) {
            inner = new LinearLayout(mContext);
            LayoutInflater.from(mContext).inflate(mInnerLayoutResourceId, inner, true);
            applyInnerLayout(inner);
        }
        if (mIconResourceId != 0) {
            ImageView icon = new ImageView(mContext);
            icon.setImageResource(mIconResourceId);
            root.addView(icon, new LinearLayout.LayoutParams(30, 30));
        }
        if (mImageUri != null && mImageUri.length() > 0) {
            ImageView image = new ImageView(mContext);
            image.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(mImageUri).getPath()));
            root.addView(image, new LinearLayout.LayoutParams(30, 30));
        }
        if (mText != null) {
            TextView text = new TextView(mContext);
            text.setTextColor(Color.WHITE);
            text.setText(mText);
            root.addView(text);
        }
        if (inner != null) {
            root.addView(inner);
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
