/*
 * Reports an install when it receives a broadcast that carries a "referrer" extra. onReceive fills
 * the install URL with that referrer and with device and app values. Along the way it stores the
 * referrer in the "<app label>_notifier" preferences, which CylerenInstallNotifier reads. A worker
 * thread then sends one GET request and stops its loop whether the request works or fails.
 * "install" is set true only after a response arrives, and only when launchFlag reads "false".
 * Otherwise that flag is left for the notifier's first-launch ping to set.
 */
package mobi.cyleren.android.appwrapper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class CylerenInstallReceiver extends BroadcastReceiver implements Runnable  {
	
		/**
		 * Store Thread to be used for running asynchronous task of hitting tracking Urls.
		 */
		private Thread thread;
		private final String logTag = "MyInstallReceiverLog";
		/**
		 * Cleared by pingUrl on both success and failure, so the loop runs only one ping.
		 */
		private boolean running = false;
		private final int loopIntervalMs = 80;
		private long startTime;
		private long endTime;
		private long elapsedTime;
		/**
		 * Set after fillPlaceholders, so the loop never sends an unfilled url.
		 */
		private boolean urlPending = false;
		private String url = "";
		private String referrer;
		/**
		 * Counts only if, trimmed, it equals "false" ignoring case. That value lets pingUrl mark
		 * the install as reported.
		 */
		private String launchFlag = "[launchNotification]";
		/**
		 * Stored from onReceive so fillPlaceholders can reach system services and preferences.
		 */
		private Context context;
		/**
		 * Assigned in fillPlaceholders' app-name step. pingUrl's install write uses it, so that
		 * step must have succeeded first.
		 */
		public static SharedPreferences settingsForNotifier;

		/**
		 * Percent-encodes spaces, ':', '/', '-', '<' and '>' so the value can be
		 * put into the tracking URL.
		 * 
		 * @param value
		 *            value to encode
		 * @return encoded value, or null if value is null
		 */
		private String encodeUrlValue(String value) {
			// Uses the same six-character escaping as the notifier. For example, "a-b/c" becomes
			// "a%2Db%2Fc".
			if (value != null) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < value.length(); i++) {
					char c = value.charAt(i);
					switch (c) {
					case ' ':
						sb.append("%20");
						break;
					case ':':
						sb.append("%3A");
						break;
					case '/':
						sb.append("%2F");
						break;
					case '-':
						sb.append("%2D");
						break;
					case '<':
						sb.append("%3C");
						break;
					case '>':
						sb.append("%3E");
						break;
					default:
						sb.append(c);
						break;
					}
				}
				return sb.toString();
			}
			return null;
		}

		/**
		 * Replaces every occurrence of placeholder in url with value.
		 * 
		 * @param url
		 * @param placeholder
		 * @param value
		 * @return the url with all placeholders replaced
		 */
		private String replacePlaceholder(String url, String placeholder,
				String value) {
			StringBuffer sb = new StringBuffer();
			// Example: "[X]-[X]" with value "7" gives "7-7". Each search resumes past the previous
			// replacement.
			int index = url.indexOf(placeholder);
			int startIndex = 0;
			int placeholderLength = placeholder.length();
			while (index != -1) {
				sb.append(url.substring(startIndex, index));
				sb.append(value);
				startIndex = index + placeholderLength;
				index = url.indexOf(placeholder, startIndex);
			}
			sb.append(url.substring(startIndex, url.length()));
			return sb.toString();
		}

		/**
		 * Fills the placeholders of the install URL with device and app values
		 * and stores the referrer in the notifier preferences.
		 */
		private void fillPlaceholders() {
			try {
				// Unlike the notifier, this method doesn't touch [INSTALL]. A null referrer leaves
				// [REFERRER] in the url.
				if (url.indexOf("[REFERRER]") != -1 && referrer != null)
					url = replacePlaceholder(url, "[REFERRER]", ""
							+ encodeUrlValue(referrer));
			} catch (Exception exp) {
			}

			// Every lookup has its own try block. A failure leaves only that placeholder unfilled.
			TelephonyManager telManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String networkOperator = "";
			try {
				networkOperator = telManager.getNetworkOperator();
				if (url.indexOf("[NETWORK_OPERATOR]") != -1 && networkOperator != null) {
					url = replacePlaceholder(url, "[NETWORK_OPERATOR]", ""
							+ encodeUrlValue(networkOperator));
				}
			} catch (Exception exp) {
			}
			String simOperator = "";
			try {
				simOperator = telManager.getSimOperator();
				if (url.indexOf("[SIM_OPERATOR]") != -1 && simOperator != null) {
					url = replacePlaceholder(url, "[SIM_OPERATOR]", ""
							+ encodeUrlValue(simOperator));
				}
			} catch (Exception exp) {
			}
			String deviceId = "";
			try {
				deviceId = telManager.getDeviceId();
				if (url.indexOf("[DEVICE_ID]") != -1 && deviceId != null) {
					url = replacePlaceholder(url, "[DEVICE_ID]", ""
							+ encodeUrlValue(deviceId));
				}
			} catch (Exception exp) {
			}
			String androidId = "";
			try {
				androidId = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				if (url.indexOf("[ANDROID_ID]") != -1 && androidId != null) {
					url = replacePlaceholder(url, "[ANDROID_ID]", ""
							+ encodeUrlValue(androidId));
				}
			} catch (Exception exp) {
			}
			try {
				if (url.indexOf("[LOCATION_AREA_CODE]") != -1
						&& telManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
					GsmCellLocation gsmCellLocation = (GsmCellLocation) telManager
							.getCellLocation();
					int lac = gsmCellLocation.getLac();
					if (lac != -1) {
						url = replacePlaceholder(url, "[LOCATION_AREA_CODE]", ""
								+ encodeUrlValue("" + lac));
					}
				}
			} catch (Exception exp) {
			}
			try {
				if (url.indexOf("[CELL_SITE_ID]") != -1
						&& telManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
					GsmCellLocation gsmCellLocation = (GsmCellLocation) telManager
							.getCellLocation();
					int cellId = gsmCellLocation.getCid();
					if (cellId != -1) {
						url = replacePlaceholder(url, "[CELL_SITE_ID]", ""
								+ encodeUrlValue("" + cellId));
					}
				}
			} catch (Exception exp) {
			}
			String appName = "";
			try {
				final PackageManager pm = context
						.getPackageManager();
				appName = (String) pm.getApplicationInfo(context
						.getPackageName(), PackageManager.GET_META_DATA).loadLabel(pm);
				// The preferences open only if the label lookup succeeds. The referrer is written
				// before the [APPLICATION_NAME] check, so it is stored whether or not the url uses
				// that placeholder.
				settingsForNotifier = context.getSharedPreferences(appName
						+ "_notifier", Context.MODE_PRIVATE);

				final SharedPreferences.Editor editor = settingsForNotifier.edit();
				editor.putString("referrer", referrer);
				editor.commit();
				if (url.indexOf("[APPLICATION_NAME]") != -1 && appName != null) {
					url = replacePlaceholder(url, "[APPLICATION_NAME]", ""
							+ encodeUrlValue(appName));
				}
			} catch (Exception exp) {
			}
			try {
				// A temporary WebView supplies the default user agent string.
				WebView wvTemp = new WebView(context);
				String userAgent = wvTemp.getSettings().getUserAgentString();
				if (url.indexOf("[USER_AGENT]") != -1 && userAgent != null) {
					url = replacePlaceholder(url, "[USER_AGENT]", ""
							+ encodeUrlValue(userAgent));
				}
			} catch (Exception exp) {
			}
		}

		/**
		 * URL handler for Cyleren tracking.
		 * 
		 * @param url
		 * @return always null
		 */
		private InputStream pingUrl(String url) {
			try {
				showLog("url:" + url);
				URL connectURL = new URL(url);
				URLConnection connection = connectURL.openConnection();

				// A non-HTTP URL throws into the catch block, which also clears running.
				if (connection instanceof HttpURLConnection) {
					HttpURLConnection httpConnection = (HttpURLConnection) connection;
					httpConnection.setAllowUserInteraction(false);
					httpConnection.setInstanceFollowRedirects(true);
					httpConnection.setRequestMethod("GET");
					httpConnection.connect();
					// Any response code counts as sent, and the code is only logged.
					showLog("responseCode" + httpConnection.getResponseCode());
					httpConnection.disconnect();
					// Stops the loop after this one ping.
					this.running = false;
					if (launchFlag.toLowerCase().trim().equals("false")) {
						final SharedPreferences.Editor editor = settingsForNotifier
								.edit();
						editor.putBoolean("install", true);
						editor.commit();
					}
				} else {
					throw new IOException("Not an HTTP connection");
				}

			} catch (Exception e) {
				this.running = false;
			}
			return null;
		}

		/* @OverRide (non-Javadoc)
		 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
		 */
		
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				this.context = context;
				showLog("inside on receive");
				// If the intent has no extras this throws, the catch swallows it, and no thread
				// starts.
				referrer = intent.getExtras().getString("referrer");
				this.running = true;
				this.url = "[installHitUrl]";

				fillPlaceholders();
				this.urlPending = true;
				// The ping runs on its own thread, so onReceive returns without waiting on the
				// network.
				this.thread = new Thread(this);
				this.thread.start();
			} catch (Exception exp) {
			}
		}

		/* @OverRide (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			try {
				// One ping, then pingUrl clears running, so the loop ends after that pass's sleep
				// or yield. A pass shorter than 80 ms sleeps the remainder; for example, a 20 ms
				// pass sleeps 60 ms.
				while (this.running) {
					this.startTime = System.currentTimeMillis();
					if (this.urlPending) {
						this.pingUrl(this.url);
						this.urlPending = false;
					}
					this.endTime = System.currentTimeMillis();
					this.elapsedTime = this.endTime - this.startTime;
					if (this.elapsedTime < this.loopIntervalMs) {
						Thread.sleep(this.loopIntervalMs - this.elapsedTime);
					} else {
						// if this is a taxing application then we need to give it
						// up to
						// other threads as it uses all of the CPU cycles
						Thread.yield();
					}
				}
			} catch (Exception exp) {
			}

		}

		/**
		 * Writes a debug log message.
		 * 
		 * @param text
		 */
		public void showLog(String text) {
			// Logs under the receiver's own tag, separate from the notifier's.
			Log.d(logTag, text);
		}
}
