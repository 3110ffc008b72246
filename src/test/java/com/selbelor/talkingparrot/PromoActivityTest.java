/*
 * Opens the promo grid under Robolectric, optionally writing a schedule counter file first. It
 * checks how the counter rotates the icons, what the server supplies, and where each icon click
 * leads. Every open waits for the server icon, which arrives off the main thread.
 */
package com.selbelor.talkingparrot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.FileOutputStream;

import mobi.cyleren.android.appwrapper.CylerenAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PromoActivityTest {
	private PromoActivity promo;
	private GridView grid;
	private ImageAdapter icons;

	@Before
	public void host() throws Exception {
		Host.prepare();
	}

	/** Opens the promo screen and waits for the status file and the icon from the server. */
	private void open(String scheduleCounter) throws Exception {
		// The counter file is written before setup, since the layout checked below depends on it
		// when the activity opens.
		if (scheduleCounter != null) {
			FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("schefle1.txt", Context.MODE_PRIVATE);
			out.write(scheduleCounter.getBytes());
			out.close();
		}
		promo = Robolectric.buildActivity(PromoActivity.class).setup().get();
		grid = promo.findViewById(R.id.grid_view);
		icons = (ImageAdapter) grid.getAdapter();
		// The adapter's mDrawable stays null until the server icon arrives, so this waits for it.
		Host.idleUntil(() -> icons.mDrawable != null);
	}

	@Test
	public void opensTheGridRotatedByTheScheduleCounter() throws Exception {
		// Counter 5: position 0 is the main icon, 1 the number icon and 2 promo4, and the counter
		// is stored back as 6.
		open("5");
		assertEquals(32, icons.getCount());
		assertEquals(R.drawable.promomainicon, icons.getItem(0));
		assertEquals(R.drawable.number1, icons.getItem(1));
		assertEquals(R.drawable.promo4, icons.getItem(2));
		assertEquals("com.selbelor.sbuddha", icons.GetPackageName(2));
		assertEquals("6", promo.ReadFileData("schefle1.txt"));
	}

	@Test
	public void scheduleCounterGoesBackToTwoPastThirty() throws Exception {
		// Counter 30: positions 2 and 3 show promo29 and promo30, position 4 wraps to promo1, and
		// the counter stored is 2 rather than 31.
		open("30");
		assertEquals(R.drawable.promo29, icons.getItem(2));
		assertEquals(R.drawable.promo30, icons.getItem(3));
		assertEquals(R.drawable.promo1, icons.getItem(4));
		assertEquals("2", promo.ReadFileData("schefle1.txt"));
	}

	@Test
	public void adsStatusAndPromoIconComeFromTheServer() throws Exception {
		open(null);
		// The server supplies status 120, and its icon fills position 1.
		assertEquals("120", promo.ReadFileData("adsproviderstatus.txt"));
		ImageView second = (ImageView) icons.getView(1, null, grid);
		assertSame(icons.mDrawable, second.getDrawable());
	}

	@Test
	public void iconZeroOpensTheLessonScreen() throws Exception {
		open(null);
		grid.performItemClick(null, 0, 0);
		assertEquals(KidsEducationAppsActivity.class.getName(),
				shadowOf(promo).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void otherIconsOpenTheirPromoEntry() throws Exception {
		open(null);
		// Position 2 opens a store page for its package, position 3 gives a coming-soon dialog and
		// position 4 an error dialog. Each result appears only after background work, hence the
		// waits.
		grid.performItemClick(null, 2, 0);
		Host.idleUntil(() -> Intent.ACTION_VIEW.equals(shadowOf(promo).peekNextStartedActivity().getAction()));
		assertEquals("market://details?id=com.selbelor.abook", shadowOf(promo).getNextStartedActivity().getDataString());

		grid.performItemClick(null, 3, 0);
		Host.idleUntil(() -> "Application Not Found!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		assertEquals("This application is coming soon.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		grid.performItemClick(null, 4, 0);
		Host.idleUntil(() -> "Error!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
	}

	@Test
	public void startAdResultCloseClosesThePromoScreen() throws Exception {
		open(null);
		// Opening also starts the start ad for a result, with request code 101.
		ShadowActivity.IntentForResult ad = shadowOf(promo).getNextStartedActivityForResult();
		assertEquals(101, ad.requestCode);
		assertEquals(CylerenAdManager.class.getName(), ad.intent.getComponent().getClassName());
		assertEquals("start", ad.intent.getStringExtra("showAt"));
		// A closed result for another showAt is ignored; only showAt start closes the promo
		// screen.
		shadowOf(promo).receiveResult(ad.intent, 100, new Intent().putExtra("showAt", "mid"));
		assertFalse(promo.isFinishing());
		shadowOf(promo).receiveResult(ad.intent, 100, new Intent().putExtra("showAt", "start"));
		assertTrue(promo.isFinishing());
	}
}
