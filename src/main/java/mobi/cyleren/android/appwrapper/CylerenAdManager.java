/*
 * Hosts one ad screen. onCreate builds the controller from the intent extras, shows the waiting
 * screen and starts the fetch. The options menu and the Back key then turn the controller's button
 * flags into a result code and finish the activity. For the start ad it also launches
 * CylerenInstallNotifier with launchActivity set to false.
 */
package mobi.cyleren.android.appwrapper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The ad screen. Its intent's extras: zoneId, showAt ("start", "mid" or "end") and
 * viewMandatory. Skip returns RESULT_OK, Exit and Back return 100 with showAt, Cancel returns
 * RESULT_CANCELED.
 */
public class CylerenAdManager extends Activity {
	/**
	 * Exit and Back return this code together with the showAt extra.
	 */
	public static final int RESULT_AD_CLOSED = 100;
	private static final int MENU_SKIP = 1;
	private static final int MENU_EXIT = 2;
	private static final int MENU_CANCEL = 3;

	/** This wrapper never starts the app's own activity. */
	boolean appActivityStarted = false;
	/** Set for the end ad. */
	boolean runExitInstance = false;
	CylerenAdController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle cylerenConfigBundle = getIntent().getExtras();
		controller = new CylerenAdController(this, cylerenConfigBundle);
		// This must come after the controller constructor, because the constructor is what sets
		// the static showAt.
		runExitInstance = "end".equals(CylerenAdController.showAt);
		controller.showWaitingScreen();
		controller.fetchConfig();
		if ("start".equals(CylerenAdController.showAt)) {
			Intent notifier = new Intent(this, CylerenInstallNotifier.class);
			notifier.putExtra("launchActivity", false);
			startActivity(notifier);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each item's visibility comes from the controller flags at the moment the menu is built.
		addMenuItem(menu, MENU_SKIP, "Skip", controller.showSkipButton);
		addMenuItem(menu, MENU_EXIT, "Exit", controller.showExitButton);
		addMenuItem(menu, MENU_CANCEL, "Cancel", controller.showCancelButton);
		return super.onCreateOptionsMenu(menu);
	}

	private void addMenuItem(Menu menu, int id, String title, boolean shown) {
		menu.add(Menu.NONE, id, Menu.NONE, title).setVisible(shown)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SKIP:
			setResult(RESULT_OK);
			break;
		case MENU_EXIT:
			setAdClosedResult();
			break;
		// No result is set here, so the caller gets the activity's default, RESULT_CANCELED.
		case MENU_CANCEL:
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		finish();
		return true;
	}

	@Override
	public void onBackPressed() {
		// While viewing is mandatory, Back is ignored until Skip or Exit is offered; otherwise it
		// returns the same result as Exit. Example: with viewMandatory "true", the retry dialog up
		// and no buttons shown, the screen stays open.
		if ("true".equals(controller.cylerenConfigBundle.getString("viewMandatory"))
				&& !controller.showSkipButton && !controller.showExitButton) {
			return;
		}
		setAdClosedResult();
		finish();
	}

	private void setAdClosedResult() {
		Intent data = new Intent();
		data.putExtra("showAt", CylerenAdController.showAt);
		setResult(RESULT_AD_CLOSED, data);
	}

	@Override
	protected void onDestroy() {
		// This runs on the UI thread, so action 6 completes before the activity is torn down.
		controller.runUiAction(6);
		super.onDestroy();
	}
}
