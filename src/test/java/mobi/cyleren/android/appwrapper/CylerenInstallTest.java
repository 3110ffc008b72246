/*
 * Robolectric tests of install tracking: an INSTALL_REFERRER broadcast must store its referrer in
 * the notifier preferences, and the receiver's background work must then end. A second test checks
 * that CylerenInstallNotifier finishes during create once the "install" flag is set. Launched
 * subclasses the notifier to capture the result code at finish, because that test needs RESULT_OK
 * when launchActivity is true.
 */
package mobi.cyleren.android.appwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

	/** Records the result that finish hands back to the caller, as the platform does. */
	public static class Launched extends CylerenInstallNotifier {
		int delivered;

		@Override
		public void finish() {
			// Read before super.finish, so it captures the code the notifier set on this instance.
			delivered = shadowOf(this).getResultCode();
			super.finish();
		}
	}

	/**
	 * True while any thread's stack holds a CylerenInstallReceiver frame; the test takes this to
	 * mean the receiver's ping is still running.
	 */
	private static boolean pinging() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (frame.getClassName().equals(CylerenInstallReceiver.class.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void installReferrerBroadcastSavesTheReferrerAndItsFailedPingEnds() throws Exception {
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=shop"));
		// Runs the main looper's queued work, so onReceive has saved the referrer before the
		// preference is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("utm_source=shop",
				app.getSharedPreferences("Talking Parrot Sir_notifier", 0).getString("referrer", null));
		// Waits at most 250 polls of 20 ms, about 5 seconds, and stops early once no such frame
		// remains.
		for (int i = 0; i < 250 && pinging(); i++) {
			Thread.sleep(20);
		}
		assertFalse(pinging());
	}

	@Test
	public void notifierFinishesAtOnceWhenInstallIsSet() {
		app.getSharedPreferences("Talking Parrot Sir_notifier", 0).edit().putBoolean("install", true).commit();
		Intent intent = new Intent(app, CylerenInstallNotifier.class).putExtra("launchActivity", false);
		assertTrue(Robolectric.buildActivity(CylerenInstallNotifier.class, intent).create().get().isFinishing());
		Intent launch = new Intent(app, Launched.class).putExtra("launchActivity", true);
		assertEquals(Activity.RESULT_OK, Robolectric.buildActivity(Launched.class, launch).create().get().delivered);
	}
}
