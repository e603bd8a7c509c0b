/*
 * Stand-in for the AdMob SDK's banner (an ad service, not rebuilt here): a plain, empty view that
 * the layout inflates. loadAd shows no ad.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
