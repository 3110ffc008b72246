/*
 * Stand-in for the Inner-Active SDK's InneractiveAd (an ad service is not rebuilt): displayAd
 * adds a plain banner to the layout and returns true while the device has an active network
 * connection, else returns false.
 */
package com.inneractive.api.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InneractiveAd {
	public enum IaAdType {
		Banner
	}

	/**
	 * appId, adType and refreshSeconds are ignored here, unlike the Inner-Active SDK, which uses
	 * them to fetch and refresh the ad.
	 */
	public static boolean displayAd(Activity activity, LinearLayout layout, String appId, IaAdType adType,
			int refreshSeconds) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			return false;
		}
		TextView banner = new TextView(activity);
		banner.setText("Inner-Active banner");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
		layout.addView(banner, 0);
		return true;
	}
}
