/*
 * Handles the retry dialog's cancel button. It drops the cache entry for the configured zoneId,
 * but only when the bundle has that key and the cache holds it. Then it finishes the activity.
 */
package mobi.cyleren.android.appwrapper;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final AdViewUpdater updater;

	
	CancelClickListener(AdViewUpdater updater)
	{
		this.updater = updater;
	}
	public void onClick(DialogInterface dialog, int which) {
		if (updater.controller.cylerenConfigBundle.containsKey("zoneId") && CylerenAdController.cache.containsKey(updater.controller.cylerenConfigBundle.get("zoneId").toString())) {
            CylerenAdController.cache.remove(updater.controller.cylerenConfigBundle.get("zoneId").toString());
        }
		updater.controller.activity.finish();
		
	}

}
