/*
 * Runs the ad screen against the stub server for a start ad, an end ad and a zone that cannot be
 * fetched. Each test waits with idleUntil for the background fetch, then checks the menu, the
 * result code or the retry dialog.
 */
package mobi.cyleren.android.appwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.selbelor.talkingparrot.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CylerenAdManagerTest {
	@Before
	public void host() throws Exception {
		Host.prepare();
	}

	/**
	 * Every screen here has viewMandatory "true", so Back only works once Skip or Exit is offered.
	 */
	private static CylerenAdManager open(String showAt, String zoneId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CylerenAdManager.class)
				.putExtra("showAt", showAt).putExtra("zoneId", zoneId).putExtra("viewMandatory", "true");
		return Robolectric.buildActivity(CylerenAdManager.class, intent).setup().get();
	}

	@Test
	public void startAdShowsTheServedAdThenSkip() throws Exception {
		CylerenAdManager ad = open("start", "YOUR_CYLEREN_ZONE_ID");
		Host.idleUntil(() -> ad.controller.showSkipButton);
		// Reads the last HTML that the ad view loaded.
		String page = shadowOf(ad.controller.adComponentView).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("Advertisement") && page.contains("ormmaReady"));
		assertFalse(ad.controller.adComponentView.getSettings().getPluginsEnabled());
		assertTrue(shadowOf(ad).getOptionsMenu().findItem(1).isVisible());
		shadowOf(ad).clickMenuItem(1);
		assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
		assertTrue(ad.isFinishing());
	}

	@Test
	public void endAdOffersExitWhichReturnsItsShowAt() throws Exception {
		CylerenAdManager ad = open("end", "YOUR_CYLEREN_ZONE_ID");
		Host.idleUntil(() -> ad.controller.showExitButton);
		shadowOf(ad).clickMenuItem(2);
		assertEquals(100, shadowOf(ad).getResultCode());
		assertEquals("end", shadowOf(ad).getResultIntent().getStringExtra("showAt"));
	}

	@Test
	public void failedFetchOffersRetryAndCancel() throws Exception {
		CylerenAdManager ad = open("start", "NO_SUCH_ZONE");
		// The failed fetch shows the retry dialog. Back is ignored because no button is offered
		// yet.
		Host.idleUntil(() -> ShadowDialog.getShownDialogs().size() == 1);
		ad.onBackPressed();
		assertFalse(ad.isFinishing());
		// Retry fetches again, fails again and shows a second dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idleUntil(() -> ShadowDialog.getShownDialogs().size() == 2);
		// An entry is added before Cancel. Cancel must finish the screen and leave no entry for
		// the zone.
		CylerenAdController.cache.put("NO_SUCH_ZONE", "an ad");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ad.isFinishing());
		assertFalse(CylerenAdController.cache.containsKey("NO_SUCH_ZONE"));
	}
}
