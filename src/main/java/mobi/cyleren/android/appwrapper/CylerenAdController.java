/*
 * Fetches one HTML ad per zone on a background thread and hands each screen change to
 * AdViewUpdater as a numbered uiAction that runs on the UI thread. Every UI step goes through
 * runUiAction, which sets the shared uiAction field and runs the updater inside one Runnable, so
 * the updater always reads the number it was queued with. Fetched ads sit in a static cache keyed
 * by zone id, and showAt is static too, so both outlive a single controller; the constructor must
 * run before anyone reads showAt.
 */
package mobi.cyleren.android.appwrapper;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.ormma.view.OrmmaView;

/**
 * Drives the ad screen of a CylerenAdManager: the waiting screen, the ad for the zone fetched off
 * the UI thread and shown, then Skip or Exit; the retry dialog when the fetch fails. Each step is
 * one uiAction of AdViewUpdater.
 */
public class CylerenAdController {
	/**
	 * fetchAd appends the zone id and ".html" to this base, so zone Z is requested as Z.html under
	 * it.
	 */
	static final String adServerUrl = "http://ads.cyleren.example/";

	/**
	 * Static, and set by every new controller from its bundle, so it holds the value of the most
	 * recently built one.
	 */
	static String showAt;
	/** Fetched ads by zone id. */
	static Map<String, String> cache = new HashMap<String, String>();

	final CylerenAdManager activity;
	final Context context;
	final Bundle cylerenConfigBundle;
	final Object jsInterface = new Object();
	private final AdViewUpdater updater = new AdViewUpdater(this);

	/**
	 * Stays -1 until the first runUiAction sets it.
	 */
	int uiAction = -1;
	ProgressBar progressBar;
	LinearLayout adPanel;
	OrmmaView adComponentView;
	String adResponse;
	String adHtmlFile;

	boolean appViewShown = false;
	boolean staticAdShown = false;
	boolean resumeStaticAd = false;
	boolean resumeAppView = false;
	boolean adRequested = false;
	boolean resumeAdRequest = false;
	boolean showExitButton = false;
	boolean showSkipButton = false;
	boolean showCancelButton = false;

	String retryMessage = "The ad could not be loaded. Please check your connection.";
	String retryLabel = "Retry";
	String cancelLabel = "Cancel";

	CylerenAdController(CylerenAdManager activity, Bundle cylerenConfigBundle) {
		this.activity = activity;
		this.context = activity;
		this.cylerenConfigBundle = cylerenConfigBundle;
		showAt = cylerenConfigBundle.getString("showAt");
	}

	/** Sets uiAction and runs AdViewUpdater with it, together, on the UI thread. */
	void runUiAction(final int action) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				uiAction = action;
				updater.run();
			}
		});
	}

	/**
	 * This is called from onCreate on the UI thread, where runOnUiThread runs the action at once.
	 * Actions 0 and 2 therefore finish, in that order, before fetchConfig starts its thread.
	 */
	void showWaitingScreen() {
		runUiAction(0);
		runUiAction(2);
	}

	/**
	 * The thread takes the ad from the cache or from the network. On failure it queues 1 then 7;
	 * on success it queues 3, 4 and 5. adResponse is written before those are queued, so the
	 * updater sees it.
	 */
	void fetchConfig() {
		adRequested = true;
		final String zoneId = cylerenConfigBundle.getString("zoneId");
		new Thread() {
			public void run() {
				String ad = cache.get(zoneId);
				if (ad == null) {
					ad = fetchAd(zoneId);
					if (ad != null) {
						cache.put(zoneId, ad);
					}
				}
				if (ad == null) {
					runUiAction(1);
					runUiAction(7);
					return;
				}
				adResponse = ad;
				runUiAction(3);
				runUiAction(4);
				runUiAction(5);
			}
		}.start();
	}

	/**
	 * Returns the body decoded as UTF-8, or null for any status other than 200 and for any
	 * IOException; fetchConfig treats null as a failed fetch.
	 */
	private String fetchAd(String zoneId) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(adServerUrl + zoneId + ".html").openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return read(connection.getInputStream());
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Writes the text as UTF-8 to an app-private file, replacing earlier content of that name, and
	 * returns the file's absolute path.
	 */
	String saveToFile(String data, String name) throws IOException {
		FileOutputStream fos = context.openFileOutput(name, Context.MODE_PRIVATE);
		fos.write(data.getBytes("UTF-8"));
		fos.close();
		return context.getFileStreamPath(name).getPath();
	}

	String readAssetFile(String name) throws IOException {
		return read(context.getAssets().open(name));
	}

	void clearAdPanel() {
		if (adPanel != null) {
			adPanel.removeAllViews();
		}
	}

	/**
	 * Copies the stream in 1024-byte chunks and decodes only once at the end, so a multibyte
	 * character split across two chunks still decodes correctly. An empty stream gives "".
	 */
	private static String read(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		while ((count = input.read(buffer)) != -1) {
			output.write(buffer, 0, count);
		}
		input.close();
		return output.toString("UTF-8");
	}
}
