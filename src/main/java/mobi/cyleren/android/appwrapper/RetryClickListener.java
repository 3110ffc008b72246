/*
 * Handles the retry dialog's retry button. It shows the controller's waiting screen first, then
 * calls fetchConfig again.
 */
package mobi.cyleren.android.appwrapper;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener
{
final AdViewUpdater updater;
RetryClickListener(AdViewUpdater updater)
{
	this.updater = updater;
}
public void onClick(DialogInterface dialog, int which) {
	updater.controller.showWaitingScreen();
	updater.controller.fetchConfig();
}

}
