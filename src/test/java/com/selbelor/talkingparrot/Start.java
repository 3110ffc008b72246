/*
 * Walks through the whole app once: the promo screen, its start ad and the notifier that the ad
 * launches, then the lesson picked from the grid. It saves a picture of each screen. Each activity
 * is built by hand from the intent the previous screen started, because Robolectric records
 * started activities instead of launching them. The run ends with the lesson losing focus so its
 * timers stop.
 */
package com.selbelor.talkingparrot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import java.io.FileOutputStream;

import mobi.cyleren.android.appwrapper.CylerenAdManager;
import mobi.cyleren.android.appwrapper.CylerenInstallNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: Robolectric hosts the app here. It does the host's part, launches PromoActivity
 * as the launcher does, then each activity that it starts, as Android would, and writes a PNG of
 * each screen under target/. Not a test: mvn -B test -Dtest=Start runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Host.prepare();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), PromoActivity.class);
		PromoActivity promo = Robolectric.buildActivity(PromoActivity.class, launcher).setup().get();
		GridView grid = promo.findViewById(R.id.grid_view);
		ImageAdapter icons = (ImageAdapter) grid.getAdapter();
		// Takes the start-ad intent that the promo's onCreate started, before waiting for the
		// icon.
		Intent startAd = shadowOf(promo).getNextStartedActivityForResult().intent;
		Host.idleUntil(() -> icons.mDrawable != null);
		snap(promo, "promo", icons.getCount() + " promo icons, the server's icon at position 1");

		CylerenAdManager ad = Robolectric.buildActivity(CylerenAdManager.class, startAd).setup().get();
		// Waits until menu item 1, Skip, becomes visible, which shows that the ad has loaded.
		Host.idleUntil(() -> shadowOf(ad).getOptionsMenu() != null && shadowOf(ad).getOptionsMenu().findItem(1).isVisible());
		snap(ad, "startad", "start ad from the ad server, Skip offered");
		// The start ad started the install notifier in its onCreate.
		Intent notifierIntent = shadowOf(ad).getNextStartedActivity();
		CylerenInstallNotifier notifier = Robolectric.buildActivity(CylerenInstallNotifier.class, notifierIntent).setup().get();
		Host.idleUntil(notifier::isFinishing);
		System.out.println("CylerenInstallNotifier: first-launch notifier ran and finished");
		// Chooses Skip, which finishes the ad screen with RESULT_OK.
		shadowOf(ad).clickMenuItem(1);

		// Position 0 is the lesson icon.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent lesson = shadowOf(promo).getNextStartedActivity();
		KidsEducationAppsActivity kids = Robolectric.buildActivity(KidsEducationAppsActivity.class, lesson).setup()
				.windowFocusChanged(true).get();
		// Waits until the teacher view has a background before taking the picture.
		Host.idleUntil(() -> kids.findViewById(R.id.imageView2).getBackground() != null);
		snap(kids, "lesson", "greeting, classroom shown, ads provider " + PromoActivity.mAdsProvider);
		kids.onWindowFocusChanged(false);
	}

	/**
	 * Draws the decor view into an ARGB_8888 bitmap of its current size and saves it as PNG under
	 * target/, which must already exist. Native graphics mode makes the drawing produce real
	 * pixels.
	 */
	private static void snap(Activity activity, String name, String what) throws Exception {
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(activity.getClass().getSimpleName() + ": " + what + " -> target/" + name + ".png");
	}
}
