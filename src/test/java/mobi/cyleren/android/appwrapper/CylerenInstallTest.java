package mobi.cyleren.android.appwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CylerenInstallTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void installReferrerBroadcastSavesTheReferrer() {
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=shop"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("utm_source=shop",
				app.getSharedPreferences("Talking Parrot Sir_notifier", 0).getString("referrer", null));
	}

	@Test
	public void notifierFinishesAtOnceWhenInstallIsSet() {
		app.getSharedPreferences("Talking Parrot Sir_notifier", 0).edit().putBoolean("install", true).commit();
		Intent intent = new Intent(app, CylerenInstallNotifier.class).putExtra("launchActivity", false);
		assertTrue(Robolectric.buildActivity(CylerenInstallNotifier.class, intent).create().get().isFinishing());
	}
}
