/*
 * Stand-in for the ad service's view. The ad service is not rebuilt here: this plain View only
 * lets the main screen's layout inflate it and ask it for an ad, and it shows none.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The library's AdView fetches an ad here; this stub does nothing.
	 */
	public void requestFreshAd() {}
}
