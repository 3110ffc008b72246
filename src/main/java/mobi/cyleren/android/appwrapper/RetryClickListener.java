package mobi.cyleren.android.appwrapper;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener
{
final AdViewUpdater updater;
RetryClickListener(AdViewUpdater updater)
{
	this.updater = updater;
}
public void onClick(DialogInterface arg0, int arg1) {
	updater.controller.showWaitingScreen();
	updater.controller.fetchConfig();
}

}
