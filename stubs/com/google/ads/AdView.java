/*
 * Stand-in for the AdMob SDK's AdView (an ad service is not rebuilt): loadAd shows a plain banner
 * and reports onReceiveAd while the device has an active network connection, else reports
 * onFailedToReceiveAd with a network error.
 */
package com.google.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
	private AdListener adListener;

	/**
	 * The size and ad unit id are ignored here, unlike the AdMob AdView, which uses them to size
	 * and request the banner.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		setGravity(Gravity.CENTER);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network != null && network.isConnected()) {
			setText("AdMob banner");
			setTextColor(Color.WHITE);
			setBackgroundColor(Color.rgb(0x1A, 0x23, 0x7E));
			if (adListener != null) {
				adListener.onReceiveAd(this);
			}
		} else if (adListener != null) {
			adListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NETWORK_ERROR);
		}
	}
}
