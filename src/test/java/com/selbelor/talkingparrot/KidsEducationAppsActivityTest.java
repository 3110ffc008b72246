/*
 * Drives the lesson screen under Robolectric by calling its event handler directly and advancing
 * the main looper by whole sound lengths. It reads back background resource ids and the sounds
 * created. Each test opens fresh activities with window focus, and the @After step drops focus on
 * all of them so their timers stop. The tests cover the greeting, category buttons and teaching
 * frames, swipe navigation with wrap-around, the about dialog, kids mode, the silent ringer, ad
 * and banner choice, and focus handling.
 */
package com.selbelor.talkingparrot;

import static com.selbelor.talkingparrot.Host.drawn;
import static com.selbelor.talkingparrot.Host.sounds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.cyleren.android.appwrapper.CylerenAdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class KidsEducationAppsActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Every activity this test opened, so that leave can drop their focus.
	 */
	private final List<KidsEducationAppsActivity> opened = new ArrayList<>();

	@Before
	public void host() throws Exception {
		Host.prepare();
	}

	@After
	public void leave() {
		for (KidsEducationAppsActivity lesson : opened) {
			lesson.onWindowFocusChanged(false);
		}
	}

	/**
	 * Window focus is given too, because the lesson's timers and player only run with focus, as
	 * the last test shows.
	 */
	private KidsEducationAppsActivity open() {
		KidsEducationAppsActivity lesson = Robolectric.buildActivity(KidsEducationAppsActivity.class).setup()
				.windowFocusChanged(true).get();
		opened.add(lesson);
		return lesson;
	}

	/**
	 * Advances the looper clock by whole sounds. For example, play(2) moves it 200 ms, enough for
	 * two 100 ms sounds to end.
	 */
	private static void play(int sounds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(sounds * Host.SOUND_MS));
	}

	/**
	 * Stands in for timer ticks by calling EventGenerated(1) count times, so frame and sound
	 * changes happen without waiting in real time.
	 */
	private static void ticks(KidsEducationAppsActivity lesson, int count) throws IOException {
		for (int i = 0; i < count; i++) {
			lesson.EventGenerated(1);
		}
	}

	/**
	 * A horizontal drag at y 100 from x from to x to; only the x distance and its sign matter
	 * below.
	 */
	private static void swipe(KidsEducationAppsActivity lesson, float from, float to) {
		lesson.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 100, 0));
		lesson.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to, 100, 0));
		lesson.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 100, 0));
	}

	/**
	 * Fails with an index error if no sound has been created yet.
	 */
	private static int lastSound() {
		List<Integer> sounds = sounds();
		return sounds.get(sounds.size() - 1);
	}

	/**
	 * Creates or replaces a private app file, so a test can set state that the activity reads when
	 * it opens.
	 */
	private void write(String file, String data) throws IOException {
		FileOutputStream out = app.openFileOutput(file, Context.MODE_PRIVATE);
		out.write(data.getBytes());
		out.close();
	}

	@Test
	public void opensWithTheGreetingInTwoStages() throws Exception {
		KidsEducationAppsActivity lesson = open();
		View classRoom = lesson.findViewById(R.id.imageView3);
		assertEquals(R.drawable.kidson, drawn(lesson.findViewById(R.id.selectionButton6)));
		assertEquals(View.VISIBLE, classRoom.getVisibility());
		// One tick shows one of the good-morning images and creates the first sound.
		ticks(lesson, 1);
		assertTrue(Arrays.toString(lesson.mArrayGoodMorning).contains("" + drawn(lesson.findViewById(R.id.imageView2))));
		assertEquals(Arrays.asList(R.raw.goodmorning), sounds());
		// After 100 ms the first sound ends and its player is released. The second sound starts
		// while the classroom stays up.
		play(1);
		assertEquals(Arrays.asList(R.raw.goodmorning, R.raw.verygood), sounds());
		assertEquals(ShadowMediaPlayer.State.END, Host.players.get(0).getState());
		assertEquals(View.VISIBLE, classRoom.getVisibility());
		// When the second sound ends, the classroom is hidden and no third sound is created.
		play(1);
		assertEquals(2, sounds().size());
		assertEquals(View.INVISIBLE, classRoom.getVisibility());
	}

	@Test
	public void alphabetButtonTogglesTheCaseAndTeachesTheLetter() throws Exception {
		KidsEducationAppsActivity lesson = open();
		View button = lesson.findViewById(R.id.selectionButton1);
		// The first click switches to small letters and changes the button image; the second click
		// below switches back to capitals.
		button.performClick();
		assertEquals(R.drawable.exjungle, drawn(button));
		assertEquals(R.drawable.smalllet1, drawn(lesson.findViewById(R.id.imageView1)));
		// Ten ticks reach teaching frame 10, and by then the letter's sound has played.
		ticks(lesson, 10);
		assertEquals(R.drawable.teaching10, drawn(lesson.findViewById(R.id.imageView2)));
		assertEquals(R.raw.a, lastSound());
		button.performClick();
		assertEquals(R.drawable.abutton, drawn(button));
		assertEquals(R.drawable.capslet1, drawn(lesson.findViewById(R.id.imageView1)));
	}

	/**
	 * Shared check for a category button: after 10 ticks, the first item, teaching frame 10 and
	 * that item's sound.
	 */
	private KidsEducationAppsActivity teach(int button, int item, int sound) throws Exception {
		KidsEducationAppsActivity lesson = open();
		lesson.findViewById(button).performClick();
		ticks(lesson, 10);
		assertEquals(item, drawn(lesson.findViewById(R.id.imageView1)));
		assertEquals(R.drawable.teaching10, drawn(lesson.findViewById(R.id.imageView2)));
		assertEquals(sound, lastSound());
		return lesson;
	}

	@Test
	public void countingButtonTeachesTheNumbers() throws Exception {
		teach(R.id.selectionButton2, R.drawable.one, R.raw.count1);
	}

	@Test
	public void shapesButtonTeachesTheShapes() throws Exception {
		teach(R.id.selectionButton3, R.drawable.shape1, R.raw.shape1);
	}

	@Test
	public void coloursButtonTeachesTheColoursInTwoImages() throws Exception {
		KidsEducationAppsActivity lesson = teach(R.id.selectionButton4, R.drawable.color1, R.raw.color1);
		// Colours show each item in two images, so one more tick turns color1 into color_1.
		ticks(lesson, 1);
		assertEquals(R.drawable.color_1, drawn(lesson.findViewById(R.id.imageView1)));
	}

	@Test
	public void swipesMoveThroughTheItemsAndAShortMoveReplays() throws Exception {
		KidsEducationAppsActivity lesson = open();
		lesson.findViewById(R.id.selectionButton2).performClick();
		View item = lesson.findViewById(R.id.imageView1);
		// A press and release at one spot starts the first number without moving.
		lesson.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		lesson.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
		ticks(lesson, 10);
		assertEquals(R.drawable.one, drawn(item));
		// The screen is 320 px wide: 7% is 22 px.
		swipe(lesson, 0, 30);
		ticks(lesson, 10);
		assertEquals(R.drawable.two, drawn(item));
		assertEquals(R.raw.count2, lastSound());
		// A 20 px move is under 22 px, so the item stays and its sound plays again.
		swipe(lesson, 30, 10);
		ticks(lesson, 10);
		assertEquals(R.drawable.two, drawn(item));
		assertEquals(Arrays.asList(R.raw.count2, R.raw.count2), sounds().subList(sounds().size() - 2, sounds().size()));
		// A 30 px leftward move returns to the previous item.
		swipe(lesson, 30, 0);
		ticks(lesson, 1);
		assertEquals(R.drawable.one, drawn(item));
	}

	@Test
	public void lettersAndNumbersWrapAtBothEnds() throws Exception {
		KidsEducationAppsActivity lesson = open();
		wraps(lesson, R.id.selectionButton1, R.drawable.smalllet26, R.drawable.smalllet1);
		wraps(lesson, R.id.selectionButton2, R.drawable.ten, R.drawable.one);
	}

	/**
	 * From the first item, a leftward swipe wraps to the last one: letter 26, or ten for numbers.
	 * A rightward swipe then wraps back to the first.
	 */
	private static void wraps(KidsEducationAppsActivity lesson, int button, int last, int first) throws IOException {
		lesson.findViewById(button).performClick();
		swipe(lesson, 100, 0);
		ticks(lesson, 1);
		assertEquals(last, drawn(lesson.findViewById(R.id.imageView1)));
		swipe(lesson, 0, 100);
		ticks(lesson, 1);
		assertEquals(first, drawn(lesson.findViewById(R.id.imageView1)));
	}

	@Test
	public void aboutButtonShowsTheProviderAndChannel() throws Exception {
		KidsEducationAppsActivity lesson = open();
		lesson.findViewById(R.id.selectionButton5).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About", shadowOf(about).getTitle());
		String message = shadowOf(about).getMessage().toString();
		// Only the end of the message is checked: its last two lines name the ads provider and the
		// channel.
		assertTrue(message, message.endsWith("Ads Provider:Google AdMob\nChannel:gplay"));
	}

	@Test
	public void kidsButtonTogglesKidsModeThatTimerTwoTurnsIntoTheClassScene() throws Exception {
		KidsEducationAppsActivity lesson = open();
		// Lets the two greeting sounds end first.
		play(2);
		View classRoom = lesson.findViewById(R.id.imageView3);
		// No kids.txt yet: kids mode is on.
		lesson.EventGenerated(2);
		// Event 2 followed by 44 ticks plays the class sound and the keep-quiet sound with the
		// classroom up. The classroom is hidden 100 ms later.
		ticks(lesson, 44);
		assertTrue(sounds().containsAll(Arrays.asList(R.raw.classsound, R.raw.keepquite)));
		assertEquals(View.VISIBLE, classRoom.getVisibility());
		play(1);
		assertEquals(View.INVISIBLE, classRoom.getVisibility());

		View kids = lesson.findViewById(R.id.selectionButton6);
		// Switching kids mode off writes "2" to kids.txt; switching it on again writes "1".
		kids.performClick();
		assertEquals("2", lesson.ReadFileData("kids.txt"));
		assertEquals(R.drawable.kidsoff, drawn(kids));
		int played = sounds().size();
		// With kids mode off, the same event and ticks create no new player.
		lesson.EventGenerated(2);
		ticks(lesson, 44);
		assertEquals(played, sounds().size());
		kids.performClick();
		assertEquals("1", lesson.ReadFileData("kids.txt"));
		assertEquals(R.drawable.kidson, drawn(kids));
	}

	@Test
	public void silentRingerPlaysTheSilentClip() throws Exception {
		// With the ringer silent, the first two sounds created are both the silent clip.
		app.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		open();
		play(1);
		assertEquals(Arrays.asList(R.raw.silent, R.raw.silent), sounds());
	}

	@Test
	public void goButtonOpensTheMidAdAndTheStatusFilePicksTheBanner() throws Exception {
		KidsEducationAppsActivity lesson = open();
		// Values read from the ads-module files when nothing has written them yet.
		assertEquals("2", lesson.AdsModuleReadFileData(false));
		assertEquals("30", lesson.AdsModuleReadFileData(true));
		LinearLayout main = lesson.findViewById(R.id.mainViewId);
		// The default status shows a banner as the first child of the main view.
		assertTrue(main.getChildAt(0) instanceof AdView);
		lesson.findViewById(R.id.goButton).performClick();
		// Go starts the ad screen for a result, with request code 102 and showAt mid.
		ShadowActivity.IntentForResult ad = shadowOf(lesson).getNextStartedActivityForResult();
		assertEquals(102, ad.requestCode);
		assertEquals(CylerenAdManager.class.getName(), ad.intent.getComponent().getClassName());
		assertEquals("mid", ad.intent.getStringExtra("showAt"));

		// Writing status 120 before a fresh open selects another provider. The main view then has
		// 11 children and no banner first.
		write("adsproviderstatus.txt", "120");
		lesson = open();
		main = lesson.findViewById(R.id.mainViewId);
		assertEquals("Inner-Active", PromoActivity.mAdsProvider);
		assertEquals(11, main.getChildCount());
		assertFalse(main.getChildAt(0) instanceof AdView);
	}

	@Test
	public void noBannerFallsBackOnceThenShowsTheNoteWhoseExitFinishes() throws Exception {
		// With no active network, opening shows exactly one dialog, titled Note:.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		KidsEducationAppsActivity lesson = open();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Note:", shadowOf(note).getTitle());
		((AdView) ((LinearLayout) lesson.findViewById(R.id.mainViewId)).getChildAt(0)).loadAd(new AdRequest());
		// A failed banner load after that adds no second dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// The note's positive button finishes the lesson once the looper runs.
		note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lesson.isFinishing());
	}

	@Test
	public void leavingOpensTheEndAd() throws Exception {
		KidsEducationAppsActivity lesson = open();
		// Finishing starts the end ad with request code 103 and mandatory viewing, and the lesson
		// still finishes.
		lesson.finish();
		ShadowActivity.IntentForResult ad = shadowOf(lesson).getNextStartedActivityForResult();
		assertEquals(103, ad.requestCode);
		assertEquals("end", ad.intent.getStringExtra("showAt"));
		assertEquals("true", ad.intent.getStringExtra("viewMandatory"));
		assertTrue(lesson.isFinishing());
	}

	@Test
	public void focusLossStopsTheTimersAndThePlayerAndGainRestartsThem() throws Exception {
		KidsEducationAppsActivity lesson = open();
		View teacher = lesson.findViewById(R.id.imageView2);
		ticks(lesson, 1);
		// Focus loss releases the player and hides the classroom at once.
		lesson.onWindowFocusChanged(false);
		assertEquals(ShadowMediaPlayer.State.END, Host.players.get(0).getState());
		assertEquals(View.INVISIBLE, lesson.findViewById(R.id.imageView3).getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		int frame = drawn(teacher);
		// Real time passes without focus, and the teacher frame must not change.
		Thread.sleep(700);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(frame, drawn(teacher));
		// After focus returns, one second of real time plus idling must move the frame on.
		lesson.onWindowFocusChanged(true);
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(frame, drawn(teacher));
	}
}
