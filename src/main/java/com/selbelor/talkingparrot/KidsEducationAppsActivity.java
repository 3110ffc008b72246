/*
 * Runs a talking-teacher lesson screen: timer 1 calls ChangeTeacherAnimation on every tick to step
 * through the drawable arrays built in onCreate, and the buttons and horizontal swipes choose a
 * lesson (letters, numbers, shapes or colours) and an item within it. Each lesson draws a run of
 * teaching frames, starts the item's sound partway through, then falls back to a standing loop.
 * Timer 2 re-reads the kids.txt mode and, when it holds "1", lengthens that loop so a classroom
 * scene with its own clips plays. onCompletion chains the greeting clips and closes the classroom
 * scene, and all handlers share the counters, flags and a single MediaPlayer. When PromoActivity
 * enables ads, a banner provider is picked from a status file, and an ad manager activity is
 * started from the go button and again on finish.
 */
package com.selbelor.talkingparrot;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.inneractive.api.ads.InneractiveAd;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import mobi.cyleren.android.appwrapper.CylerenAdManager;

/**
 * Implements TimeCallback so the TimerHandler instances can call EventGenerated; it also handles
 * clicks on its own buttons and the end of each MediaPlayer clip.
 */
public class KidsEducationAppsActivity extends Activity implements
		TimeCallback, View.OnClickListener, MediaPlayer.OnCompletionListener {

	/**
	 * Timer 1 drives ChangeTeacherAnimation. StartTimer replaces it rather than reusing it
	 * whenever the pace changes, and focus loss sets it to null.
	 */
	private TimerHandler mTimeHandler = null;
	/**
	 * Timer 2 drives the kids-mode check in EventGenerated, and restarting it through StartTimer2
	 * pushes the next check back.
	 */
	private TimerHandler mTimeHandler2 = null;

	/**
	 * Touch-down X and the latest move X; onTouchEvent uses their difference to tell a swipe from
	 * a tap.
	 */
	float mXCoordinateStart = 0;
	float mXCoordinateEnd = 0;
	boolean mIsMoved = false;

	/**
	 * Resource ids are filled in onCreate. Each array is larger than the entries written into it,
	 * and unwritten slots stay 0, so an index must stay inside the filled part, which the mCount
	 * fields below bound.
	 */
	int mArrayStanding[] = new int[40];
	int mArrayTeaching[] = new int[20];
	int mArrayCapsAlpha[] = new int[30];
	int mArrayLowerAlpha[] = new int[30];
	int mArrayShowingStick[] = new int[30];
	int mArraySoundABC[] = new int[30];
	int mArraySoundShape[] = new int[10];

	int mArraySoundCounting[] = new int[30];
	int mArrayCounting[] = new int[30];
	int mArrayShape[] = new int[20];
	int mArrayColorsPart1[] = new int[20];
	int mArrayColorsPart2[] = new int[20];
	int mArraySoundColour[] = new int[10];
	int mArrayGoodMorning[] = new int[10];

	/**
	 * Each counter is the index of the frame or item drawn next. Each mCount field is the last
	 * valid index, not a length: mCountABC 25 covers 26 letters, indices 0 to 25. onCreate
	 * overwrites the starting values of mCountStandingImages and mCountTeaching.
	 */
	private int mCounterStanding = 0;
	private int mCounterColors = 0;
	private int mCounterTeaching = 0;
	private int mCounterABC = 0;
	private int mCounterShape = 0;
	private int mCountStandingImages = 9;
	private int mCountTeaching = 3;
	private int mCountShowingSticks = 10;
	private int mCountABC = 25;
	private int mCountShape = 5;
	private int mCountColors = 8;
	private int mCountCounting = 9;
	private int mCounterCounting = 0;
	/**
	 * When true, the next lesson tick draws the letter or number image once and then clears the
	 * flag, so the picture is not set again on every frame.
	 */
	private boolean mShowAlphabet = true;
	private ImageView mItemView = null;
	private ImageView mTeacherView = null;
	/**
	 * Chooses between the capital and small letter images; each press of the first button flips
	 * it.
	 */
	private boolean mShowCapitals = true;
	private MediaPlayer mMediaPlayer = null;
	/**
	 * Flips on every colours tick, so the item view alternates between the two colour sets.
	 */
	private boolean mPartOneOrTwo = false;
	/**
	 * Timer 2 sets this in kids mode; it turns on the classroom scene and its clips inside the
	 * standing loop.
	 */
	private boolean mPlayClass = false;
	/**
	 * Becomes true once the second greeting clip has started and never returns to false, so the
	 * greeting chain in onCompletion runs only once.
	 */
	private boolean mVeryGoodMorning = false;
	/**
	 * Flips on each tick so the classroom view alternates between two images.
	 */
	private boolean mKidsAnimation = false;
	/**
	 * True from the start of the quiet clip until that clip completes; meanwhile the classroom
	 * image is held still.
	 */
	private boolean mKeepQuite = false;
	/**
	 * Lets the quiet clip follow only a loop in which the class sound was started.
	 */
	private boolean mClassRoomPlayed = false;
	private int mCounterGoodMorning = 0;
	/**
	 * While true, the standing case draws greeting frames in place of the standing loop.
	 */
	private boolean mGoodMorningAnimation = false;

	/**
	 * What timer 1 draws on its next tick; each lesson switches back to EAnimationStand when its
	 * frames run out.
	 */
	enum EAnimationType {
		EAnimationStand, EAnimationTeachAlpha, EAnimationCount, EAnimationShapes, EAnimationColors
	};

	EAnimationType mAnimationType = EAnimationType.EAnimationStand;

	/**
	 * The lesson that swipes and taps navigate. Unlike mAnimationType it stays set after the
	 * lesson frames end, so a later swipe continues the same lesson.
	 */
	enum EAnimationEventType {
		EAnimationEventAlphabets, EAnimationEventCounting, EAnimationEventShapes, EAnimationEventColours
	};

	EAnimationEventType mAnimationEventType = EAnimationEventType.EAnimationEventAlphabets;

	// Falls back to Inner-Active only once when AdMob fails
	boolean mFallBackToInnerActive = true;

	/**
	 * Returns true when the top activity of the most recent running task belongs to this app's
	 * package. StartPlayerInForeground relies on it so no clip starts while another app is in
	 * front.
	 */
	boolean IsApplicationInForeground() {
		ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		ComponentName componentInfo = taskInfo.get(0).topActivity;
		if (componentInfo.getPackageName().compareTo(getPackageName()) == 0)
			return true;
		else
			return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// Focus gain restarts both timers and resets to a plain standing loop. Focus loss stops
		// them, releases the player, ends the greeting and hides the classroom. Showing the About
		// or network dialog also takes focus and stops all of this.
		if (hasFocus) {
			// onCreate does not start timer 1, so frame animation first begins here at 300. The
			// standing loop later restarts the timer at 250.
			StartTimer(300);
			mCountStandingImages = 17;
			mPlayClass = false;
			StartTimer2();
		} else {
			if (mTimeHandler != null) {
				mTimeHandler.StopTimer();
				mTimeHandler = null;
			}

			if (mTimeHandler2 != null) {
				mTimeHandler2.StopTimer();
				mTimeHandler2 = null;
			}

			// Releasing the player cuts off any clip mid-way, so its onCompletion steps never run.
			// mVeryGoodMorning is left as it is, so if it is still false, the next clip to
			// complete starts the second greeting.
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
			mGoodMorningAnimation = false;

			ImageView classRoom = findViewById(R.id.imageView3);

			if (classRoom.isShown()) {
				classRoom.setVisibility(View.INVISIBLE);
			}

		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView adds content, or the platform
		// rejects the call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main);



		// Each block resets index to 0 and fills one array in display order, and the counters
		// index into that order.
		int index = 0;
		mArrayShape[index++] = R.drawable.shape1;
		mArrayShape[index++] = R.drawable.shape2;
		mArrayShape[index++] = R.drawable.shape3;
		mArrayShape[index++] = R.drawable.shape4;
		mArrayShape[index++] = R.drawable.shape5;
		mArrayShape[index++] = R.drawable.shape6;

index=0;
		// 22 standing frames at indices 0 to 21: 18 body frames, the last five alternating between
		// two images, then four silent frames at 18 to 21. A loop of 17 plays indices 0 to 17
		// only, and kids mode raises the loop to 21 so the silent frames are included.
		mArrayStanding[index++] = R.drawable.stand1;
		mArrayStanding[index++] = R.drawable.stand2;
		mArrayStanding[index++] = R.drawable.stand3;
		mArrayStanding[index++] = R.drawable.stand4;
		mArrayStanding[index++] = R.drawable.stand5;
		mArrayStanding[index++] = R.drawable.stand6;
		mArrayStanding[index++] = R.drawable.stand7;
		mArrayStanding[index++] = R.drawable.stand8;
		mArrayStanding[index++] = R.drawable.stand9;
		mArrayStanding[index++] = R.drawable.stand10;
		mArrayStanding[index++] = R.drawable.stand11;
		mArrayStanding[index++] = R.drawable.stand12;
		mArrayStanding[index++] = R.drawable.stand13;
		mArrayStanding[index++] = R.drawable.stand12;

		mArrayStanding[index++] = R.drawable.stand13;
		mArrayStanding[index++] = R.drawable.stand12;
		mArrayStanding[index++] = R.drawable.stand13;
		mArrayStanding[index++] = R.drawable.stand12;

		mArrayStanding[index++] = R.drawable.silent1;
		mArrayStanding[index++] = R.drawable.silent2;
		mArrayStanding[index++] = R.drawable.silent3;
		mArrayStanding[index++] = R.drawable.silent4;

		// An inclusive last index, so indices 0 to 17 loop outside kids mode.
		mCountStandingImages = 17;

		index = 0;
		// 26 letter clips at indices 0 to 25, aligned with both letter image arrays, so one
		// mCounterABC selects the picture and the sound together.
		mArraySoundABC[index++] = R.raw.a;

		mArraySoundABC[index++] = R.raw.b;
		mArraySoundABC[index++] = R.raw.c;
		mArraySoundABC[index++] = R.raw.d;
		mArraySoundABC[index++] = R.raw.e;
		mArraySoundABC[index++] = R.raw.f;
		mArraySoundABC[index++] = R.raw.g;
		mArraySoundABC[index++] = R.raw.h;
		mArraySoundABC[index++] = R.raw.i;
		mArraySoundABC[index++] = R.raw.j;
		mArraySoundABC[index++] = R.raw.k;
		mArraySoundABC[index++] = R.raw.l;
		mArraySoundABC[index++] = R.raw.m;
		mArraySoundABC[index++] = R.raw.n;
		mArraySoundABC[index++] = R.raw.o;
		mArraySoundABC[index++] = R.raw.p;
		mArraySoundABC[index++] = R.raw.q;
		mArraySoundABC[index++] = R.raw.r;
		mArraySoundABC[index++] = R.raw.s;
		mArraySoundABC[index++] = R.raw.t;
		mArraySoundABC[index++] = R.raw.u;
		mArraySoundABC[index++] = R.raw.v;
		mArraySoundABC[index++] = R.raw.w;
		mArraySoundABC[index++] = R.raw.x;
		mArraySoundABC[index++] = R.raw.y;
		mArraySoundABC[index++] = R.raw.z;

		index = 0;
		// Ten clips that match the ten number images; mCountCounting 9 is their last index.
		mArraySoundCounting[index++] = R.raw.count1;
		mArraySoundCounting[index++] = R.raw.count2;
		mArraySoundCounting[index++] = R.raw.count3;
		mArraySoundCounting[index++] = R.raw.count4;
		mArraySoundCounting[index++] = R.raw.count5;
		mArraySoundCounting[index++] = R.raw.count6;
		mArraySoundCounting[index++] = R.raw.count7;
		mArraySoundCounting[index++] = R.raw.count8;
		mArraySoundCounting[index++] = R.raw.count9;
		mArraySoundCounting[index++] = R.raw.count10;

		index = 0;
		// 20 teaching frames at indices 0 to 19, shared by all four lessons. mCountTeaching
		// becomes 19, so each lesson shows every frame once, and the item sound starts after index
		// 9.
		mArrayTeaching[index++] = R.drawable.teaching1;
		mArrayTeaching[index++] = R.drawable.teaching2;
		mArrayTeaching[index++] = R.drawable.teaching3;
		mArrayTeaching[index++] = R.drawable.teaching4;
		mArrayTeaching[index++] = R.drawable.teaching5;
		mArrayTeaching[index++] = R.drawable.teaching6;
		mArrayTeaching[index++] = R.drawable.teaching7;
		mArrayTeaching[index++] = R.drawable.teaching8;
		mArrayTeaching[index++] = R.drawable.teaching9;
		mArrayTeaching[index++] = R.drawable.teaching10;
		mArrayTeaching[index++] = R.drawable.teaching11;
		mArrayTeaching[index++] = R.drawable.teaching12;
		mArrayTeaching[index++] = R.drawable.teaching13;
		mArrayTeaching[index++] = R.drawable.teaching14;
		mArrayTeaching[index++] = R.drawable.teaching15;

		mArrayTeaching[index++] = R.drawable.telling1;
		mArrayTeaching[index++] = R.drawable.telling2;
		mArrayTeaching[index++] = R.drawable.telling3;
		mArrayTeaching[index++] = R.drawable.telling4;
		mArrayTeaching[index++] = R.drawable.telling5;
		mCountTeaching = 19;

		index = 0;
		// Setting mCountABC to 25 here holds letter navigation to these 26 entries.
		mArrayCapsAlpha[index++] = R.drawable.capslet1;
		mArrayCapsAlpha[index++] = R.drawable.capslet2;
		mArrayCapsAlpha[index++] = R.drawable.capslet3;
		mArrayCapsAlpha[index++] = R.drawable.capslet4;
		mArrayCapsAlpha[index++] = R.drawable.capslet5;
		mArrayCapsAlpha[index++] = R.drawable.capslet6;
		mArrayCapsAlpha[index++] = R.drawable.capslet7;
		mArrayCapsAlpha[index++] = R.drawable.capslet8;
		mArrayCapsAlpha[index++] = R.drawable.capslet9;
		mArrayCapsAlpha[index++] = R.drawable.capslet10;
		mArrayCapsAlpha[index++] = R.drawable.capslet11;
		mArrayCapsAlpha[index++] = R.drawable.capslet12;
		mArrayCapsAlpha[index++] = R.drawable.capslet13;
		mArrayCapsAlpha[index++] = R.drawable.capslet14;
		mArrayCapsAlpha[index++] = R.drawable.capslet15;
		mArrayCapsAlpha[index++] = R.drawable.capslet16;
		mArrayCapsAlpha[index++] = R.drawable.capslet17;
		mArrayCapsAlpha[index++] = R.drawable.capslet18;
		mArrayCapsAlpha[index++] = R.drawable.capslet19;
		mArrayCapsAlpha[index++] = R.drawable.capslet20;
		mArrayCapsAlpha[index++] = R.drawable.capslet21;
		mArrayCapsAlpha[index++] = R.drawable.capslet22;
		mArrayCapsAlpha[index++] = R.drawable.capslet23;
		mArrayCapsAlpha[index++] = R.drawable.capslet24;
		mArrayCapsAlpha[index++] = R.drawable.capslet25;
		mArrayCapsAlpha[index++] = R.drawable.capslet26;
		mCountABC = 25;

		index = 0;
		mArrayLowerAlpha[index++] = R.drawable.smalllet1;
		mArrayLowerAlpha[index++] = R.drawable.smalllet2;
		mArrayLowerAlpha[index++] = R.drawable.smalllet3;
		mArrayLowerAlpha[index++] = R.drawable.smalllet4;
		mArrayLowerAlpha[index++] = R.drawable.smalllet5;
		mArrayLowerAlpha[index++] = R.drawable.smalllet6;
		mArrayLowerAlpha[index++] = R.drawable.smalllet7;
		mArrayLowerAlpha[index++] = R.drawable.smalllet8;
		mArrayLowerAlpha[index++] = R.drawable.smalllet9;
		mArrayLowerAlpha[index++] = R.drawable.smalllet10;
		mArrayLowerAlpha[index++] = R.drawable.smalllet11;
		mArrayLowerAlpha[index++] = R.drawable.smalllet12;
		mArrayLowerAlpha[index++] = R.drawable.smalllet13;
		mArrayLowerAlpha[index++] = R.drawable.smalllet14;
		mArrayLowerAlpha[index++] = R.drawable.smalllet15;
		mArrayLowerAlpha[index++] = R.drawable.smalllet16;
		mArrayLowerAlpha[index++] = R.drawable.smalllet17;
		mArrayLowerAlpha[index++] = R.drawable.smalllet18;
		mArrayLowerAlpha[index++] = R.drawable.smalllet19;
		mArrayLowerAlpha[index++] = R.drawable.smalllet20;
		mArrayLowerAlpha[index++] = R.drawable.smalllet21;
		mArrayLowerAlpha[index++] = R.drawable.smalllet22;
		mArrayLowerAlpha[index++] = R.drawable.smalllet23;
		mArrayLowerAlpha[index++] = R.drawable.smalllet24;
		mArrayLowerAlpha[index++] = R.drawable.smalllet25;
		mArrayLowerAlpha[index++] = R.drawable.smalllet26;

		index = 0;
		mArrayShowingStick[index++] = R.drawable.teaching1;
		mArrayShowingStick[index++] = R.drawable.teaching2;
		mArrayShowingStick[index++] = R.drawable.teaching3;
		mArrayShowingStick[index++] = R.drawable.teaching4;
		mArrayShowingStick[index++] = R.drawable.teaching5;
		mArrayShowingStick[index++] = R.drawable.teaching6;
		mArrayShowingStick[index++] = R.drawable.teaching7;
		mArrayShowingStick[index++] = R.drawable.teaching8;
		mArrayShowingStick[index++] = R.drawable.teaching9;
		mArrayShowingStick[index++] = R.drawable.teaching10;
		mArrayShowingStick[index++] = R.drawable.teaching11;
		mArrayShowingStick[index++] = R.drawable.teaching12;
		mArrayShowingStick[index++] = R.drawable.teaching13;
		mArrayShowingStick[index++] = R.drawable.teaching14;
		mArrayShowingStick[index++] = R.drawable.teaching15;
		mArrayShowingStick[index++] = R.drawable.teaching15;

		mArrayShowingStick[index++] = R.drawable.telling1;
		mArrayShowingStick[index++] = R.drawable.telling2;
		mArrayShowingStick[index++] = R.drawable.telling3;
		mArrayShowingStick[index++] = R.drawable.telling4;
		mArrayShowingStick[index++] = R.drawable.telling5;
		mCountShowingSticks = index;

		index = 0;
		mArrayCounting[index++] = R.drawable.one;
		mArrayCounting[index++] = R.drawable.two;
		mArrayCounting[index++] = R.drawable.three;
		mArrayCounting[index++] = R.drawable.four;
		mArrayCounting[index++] = R.drawable.five;
		mArrayCounting[index++] = R.drawable.six;
		mArrayCounting[index++] = R.drawable.seven;
		mArrayCounting[index++] = R.drawable.eight;
		mArrayCounting[index++] = R.drawable.nine;
		mArrayCounting[index++] = R.drawable.ten;

		index = 0;
		// Two nine-image colour sets at matching indices; the colours tick alternates between
		// them, and mCountColors 8 is their last index.
		mArrayColorsPart1[index++] = R.drawable.color1;
		mArrayColorsPart1[index++] = R.drawable.color2;
		mArrayColorsPart1[index++] = R.drawable.color3;
		mArrayColorsPart1[index++] = R.drawable.color4;
		mArrayColorsPart1[index++] = R.drawable.color5;
		mArrayColorsPart1[index++] = R.drawable.color6;
		mArrayColorsPart1[index++] = R.drawable.color7;
		mArrayColorsPart1[index++] = R.drawable.color8;
		mArrayColorsPart1[index++] = R.drawable.color9;

		index = 0;
		mArrayColorsPart2[index++] = R.drawable.color_1;
		mArrayColorsPart2[index++] = R.drawable.color_2;
		mArrayColorsPart2[index++] = R.drawable.color_3;
		mArrayColorsPart2[index++] = R.drawable.color_4;
		mArrayColorsPart2[index++] = R.drawable.color_5;
		mArrayColorsPart2[index++] = R.drawable.color_6;
		mArrayColorsPart2[index++] = R.drawable.color_7;
		mArrayColorsPart2[index++] = R.drawable.color_8;
		mArrayColorsPart2[index++] = R.drawable.color_9;

		index = 0;
		// Six shape clips aligned with the six shape images; mCountShape 5 is their last index.
		mArraySoundShape[index++] = R.raw.shape1;
		mArraySoundShape[index++] = R.raw.shape2;
		mArraySoundShape[index++] = R.raw.shape3;
		mArraySoundShape[index++] = R.raw.shape4;
		mArraySoundShape[index++] = R.raw.shape5;
		mArraySoundShape[index++] = R.raw.shape6;

		index = 0;
		mArraySoundColour[index++] = R.raw.color1;
		mArraySoundColour[index++] = R.raw.color2;
		mArraySoundColour[index++] = R.raw.color3;
		mArraySoundColour[index++] = R.raw.color4;
		mArraySoundColour[index++] = R.raw.color5;
		mArraySoundColour[index++] = R.raw.color6;
		mArraySoundColour[index++] = R.raw.color7;
		mArraySoundColour[index++] = R.raw.color8;
		mArraySoundColour[index++] = R.raw.color9;

		index = 0;
		// Five greeting frames, which the standing case cycles through 0 to 4 while
		// mGoodMorningAnimation is true.
		mArrayGoodMorning[index++] = R.drawable.morning1;
		mArrayGoodMorning[index++] = R.drawable.morning2;
		mArrayGoodMorning[index++] = R.drawable.morning3;
		mArrayGoodMorning[index++] = R.drawable.morning4;
		mArrayGoodMorning[index++] = R.drawable.morning5;

		mItemView = findViewById(R.id.imageView1);

		mTeacherView = findViewById(R.id.imageView2);

		// Every selection button routes to onClick, which switches on the view id.
		SetImageButtonListners(R.id.selectionButton1);
		SetImageButtonListners(R.id.selectionButton2);
		SetImageButtonListners(R.id.selectionButton3);
		SetImageButtonListners(R.id.selectionButton4);
		SetImageButtonListners(R.id.selectionButton5);
		SetImageButtonListners(R.id.selectionButton6);

		// The first greeting clip. When it completes, onCompletion starts the second one.
		StartPlayer(R.raw.goodmorning);

		// Timer 2 starts now, while timer 1 waits for window focus.
		StartTimer2();

		ImageButton kids = findViewById(R.id.selectionButton6);

		// ReadFileData returns "1" when kids.txt is missing, so kids mode starts on until the
		// sixth button writes "2".
		String kidsMode = ReadFileData("kids.txt");
		if (kidsMode.compareTo("1") == 0) {
			kids.setBackgroundResource(R.drawable.kidson);
		} else {
			kids.setBackgroundResource(R.drawable.kidsoff);
		}

		// Shown together with the first greeting clip; onCompletion hides it when that clip ends.
		ImageView classRoom = findViewById(R.id.imageView3);
		classRoom.setVisibility(View.VISIBLE);
		mGoodMorningAnimation = true;
		StartAdsModule();
	}

	/**
	 * These lifecycle overrides only call through to the superclass; timers and the player are
	 * managed in onWindowFocusChanged.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * StartTimer passes 1 and StartTimer2 passes 2 as the last StartTime argument, and those are
	 * the numbers tested here.
	 */
	@Override
	public void EventGenerated(int aTimerNumber) throws IOException {

		if (aTimerNumber == 1) {
			ChangeTeacherAnimation();
		} else if (aTimerNumber == 2) {
			// Kids mode is re-read on every tick, so a toggle from the sixth button takes effect
			// at the next check. Only "1" turns the class on, and nothing here turns it off.
			String kidsMode = ReadFileData("kids.txt");
			if (kidsMode.compareTo("1") == 0) {
				mCountStandingImages = 21;
				mPlayClass = true;
			}
		}
	}

	/**
	 * Draws one frame per timer-1 tick according to mAnimationType. Each lesson case draws
	 * teaching frame mCounterTeaching and advances it. It starts the item sound when the counter
	 * has just reached 10 and returns to standing once the counter passes mCountTeaching (19), so
	 * a lesson lasts 20 ticks.
	 */
	private void ChangeTeacherAnimation() {
		switch (mAnimationType) {
		case EAnimationStand:
			if (mGoodMorningAnimation) {
				// The counter is read before it is incremented, so frames 0 to 4 are shown and the
				// counter wraps after 4.
				mTeacherView.setBackgroundResource(mArrayGoodMorning[mCounterGoodMorning++]);

				if (mCounterGoodMorning > 4) {
					mCounterGoodMorning = 0;
				}

				ImageView classRoom = findViewById(R.id.imageView3);
				// During the first greeting clip (mVeryGoodMorning false) the class alternates
				// between two images. Once the second clip has started, the else branch runs on
				// every tick and keeps the laughing image.
				if (mKidsAnimation && (!mVeryGoodMorning)) {
					classRoom.setBackgroundResource(R.drawable.kids1);
					mKidsAnimation = false;
				} else {
					classRoom.setBackgroundResource(R.drawable.laugh2);
					mKidsAnimation = true;
				}
				// This break skips the standing loop for as long as the greeting runs.
				break;
			}

			mTeacherView.setBackgroundResource(mArrayStanding[mCounterStanding]);
			mCounterStanding++;

			// The counter was already incremented, so with 21 frames this fires right after index
			// 13 is drawn. mPlayClass limits it to kids mode.
			if (mCounterStanding == (mCountStandingImages - 7) && mPlayClass) {
				ImageView classRoom = findViewById(R.id.imageView3);
				classRoom.setVisibility(View.VISIBLE);
				mClassRoomPlayed = true;
				StartPlayer(R.raw.classsound);
			}

			// With 21 frames this is counter 19, just after the first silent frame. The quiet clip
			// follows only if the class sound started earlier in this loop, and onCompletion ends
			// the class when the quiet clip finishes.
			if (mCounterStanding == (mCountStandingImages - 2) && mPlayClass) {
				if (mClassRoomPlayed) {
					mClassRoomPlayed = false;

					mKeepQuite = true;
					StartPlayer(R.raw.keepquite);
				}
			}

			// Wraps after the last index: with 17, counter 18 resets to 0. The StartTimer call
			// replaces timer 1, so the pace settles at 250 after focus set it to 300 or a swipe
			// set it to 100.
			if (mCounterStanding > mCountStandingImages) {
				StartTimer(250);
				mCounterStanding = 0;
			}

			if (mPlayClass) {
				ImageView classRoom = findViewById(R.id.imageView3);
				// In the quiet state the calm image is held; otherwise the class alternates
				// between its two images on each tick.
				if (mKeepQuite) {
					classRoom.setBackgroundResource(R.drawable.kids1);
				} else if (mKidsAnimation) {
					classRoom.setBackgroundResource(R.drawable.kids1);
					mKidsAnimation = false;
				} else {
					classRoom.setBackgroundResource(R.drawable.laugh2);
					mKidsAnimation = true;
				}
			}

			break;

		case EAnimationTeachAlpha:
			// Draws the letter once per lesson run. For the first button onClick has already drawn
			// it and cleared the flag, while a swipe sets the flag so the new letter appears here.
			if (mShowAlphabet) {
				if (mShowCapitals) {
					mItemView.setBackgroundResource(mArrayCapsAlpha[mCounterABC]);
				} else {
					mItemView.setBackgroundResource(mArrayLowerAlpha[mCounterABC]);
				}
				mShowAlphabet = false;
			}

			mTeacherView.setBackgroundResource(mArrayTeaching[mCounterTeaching++]);

			// After the increment, 10 means frame index 9 was just drawn. The clip uses the same
			// index as the letter picture.
			if (mCounterTeaching == 10) {
				StartPlayer(mArraySoundABC[mCounterABC]);
			}

			// After index 19 the counter is 20 and the lesson ends. Setting mCounterStanding to 0
			// starts the standing loop from its first frame.
			if (mCounterTeaching > mCountTeaching) {
				mAnimationType = EAnimationType.EAnimationStand;
				mCounterStanding = 0;
			}

			break;

		case EAnimationCount:
			mTeacherView.setBackgroundResource(mArrayTeaching[mCounterTeaching++]);
			// Counting reuses mShowAlphabet for the number image, and it is cleared below after
			// the draw, so the number is set once per run.
			if (mShowAlphabet) {
				mItemView.setBackgroundResource(mArrayCounting[mCounterCounting]);
			}

			if (mCounterTeaching == 10) {
				StartPlayer(mArraySoundCounting[mCounterCounting]);
			}

			if (mCounterTeaching > mCountTeaching) {
				mAnimationType = EAnimationType.EAnimationStand;
				mCounterStanding = 0;
			}

			if (mShowAlphabet) {
				mShowAlphabet = false;
			}
			// Keeps the number index at or below mCountCounting (9).
			if (mCounterCounting > mCountCounting) {
				mCounterCounting = 0;
			}
			break;

		case EAnimationShapes:
			mTeacherView.setBackgroundResource(mArrayTeaching[mCounterTeaching++]);

			// Shapes redraw the item on every tick using the current shape index.
			mItemView.setBackgroundResource(mArrayShape[mCounterShape]);

			if (mCounterTeaching == 10) {
				StartPlayer(mArraySoundShape[mCounterShape]);
			}

			if (mCounterTeaching > mCountTeaching) {
				mAnimationType = EAnimationType.EAnimationStand;
				mCounterStanding = 0;
			}

			if (mCounterShape > mCountShape) {
				mCounterShape = 0;
			}
			break;

		case EAnimationColors:
			mTeacherView.setBackgroundResource(mArrayTeaching[mCounterTeaching++]);
			// Flipping on each tick alternates the two colour sets at one index; for index 2 that
			// is color_3, then color3, then color_3 again.
			if (mPartOneOrTwo) {
				mPartOneOrTwo = false;
				mItemView.setBackgroundResource(mArrayColorsPart1[mCounterColors]);
			} else {
				mPartOneOrTwo = true;
				mItemView.setBackgroundResource(mArrayColorsPart2[mCounterColors]);
			}
			if (mCounterTeaching == 10) {
				StartPlayer(mArraySoundColour[mCounterColors]);
			}

			if (mCounterTeaching > mCountTeaching) {
				mAnimationType = EAnimationType.EAnimationStand;
				mCounterStanding = 0;
			}
			if (mCounterColors > mCountColors) {
				mCounterColors = 0;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {

		// Each lesson button resets mCounterTeaching to 0, which restarts the 20-frame teaching
		// run on the next tick. It also sets both the type to draw and the lesson to navigate.
		switch (v.getId()) {

		case R.id.selectionButton1:

			// start alphbates animation
			mCounterTeaching = 0;
			mCounterABC = 0;
			mAnimationEventType = EAnimationEventType.EAnimationEventAlphabets;
			ImageButton upperButton = findViewById(R.id.selectionButton1);
			mAnimationType = EAnimationType.EAnimationTeachAlpha;

			// Flips on every press, so the first press after launch shows small letters, because
			// mShowCapitals starts true. Every press restarts at the first letter.
			if (mShowCapitals == false) {
				mShowCapitals = true;
				upperButton.setBackgroundResource(R.drawable.abutton);
			}

			else {
				mShowCapitals = false;
				upperButton.setBackgroundResource(R.drawable.exjungle);
			}

			if (mShowCapitals) {
				mItemView.setBackgroundResource(mArrayCapsAlpha[mCounterABC]);
			} else {
				mItemView.setBackgroundResource(mArrayLowerAlpha[mCounterABC]);
			}

			// The letter is drawn here directly, so the flag is cleared to keep the first tick
			// from drawing it again.
			mShowAlphabet = false;

			break;

		case R.id.selectionButton2:
			// start counting animation
			mCounterTeaching = 0;

			mAnimationEventType = EAnimationEventType.EAnimationEventCounting;

			mAnimationType = EAnimationType.EAnimationCount;
			// Counting sets the flag instead, so the first tick draws the number image.
			mShowAlphabet = true;

			mCounterCounting = 0;

			break;

		case R.id.selectionButton3:
			mCounterTeaching = 0;
			mAnimationEventType = EAnimationEventType.EAnimationEventShapes;

			mAnimationType = EAnimationType.EAnimationShapes;
			mCounterShape = 0;
			break;

		case R.id.selectionButton4:
			// start colors animation
			mCounterTeaching = 0;
			mAnimationEventType = EAnimationEventType.EAnimationEventColours;

			mAnimationType = EAnimationType.EAnimationColors;

			mCounterColors = 0;

			break;

		case R.id.selectionButton5:
			AlertDialog alertDialog = new AlertDialog.Builder(KidsEducationAppsActivity.this).create();
			alertDialog.setTitle("About");
			String message = "Product:\n" + "Talking Parrot Sir\n" + "Publisher:\n" + "Sample Studio Inc\n" + "Support:\n" + "support@samplestudio.example\n" + "Website:\n"
					+ "www.samplestudio.example\n" + "copyright@2012-2013\n";
			// The ads provider line is added only once StartAdsModule has stored a name; the
			// channel line is always added.
			if (PromoActivity.mAdsProvider != null) {
				message = message + "Ads Provider:" + PromoActivity.mAdsProvider + "\n";
			}
			message = message + "Channel:" + PromoActivity.mPartnerInUse;
			alertDialog.setMessage(message);

			// The button adds nothing beyond closing the dialog, which an AlertDialog button press
			// does on its own.
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					return;
				}
			});
			alertDialog.show();
			break;

		case R.id.selectionButton6:
			// kids button

			ImageButton kids = findViewById(R.id.selectionButton6);
			// Flips the stored mode: "1" becomes "2", and anything else becomes "1". A class scene
			// already running is not stopped here.
			String kidsMode = ReadFileData("kids.txt");
			if (kidsMode.compareTo("1") == 0) {
				WriteToFile("kids.txt", "2");
				kids.setBackgroundResource(R.drawable.kidsoff);
			} else {
				WriteToFile("kids.txt", "1");
				kids.setBackgroundResource(R.drawable.kidson);
			}

			break;
		}

	}


	/**
	 * Public entry point for playback; every clip goes through StartPlayerInForeground.
	 */
	public void StartPlayer(int aSongId) {
		StartPlayerInForeground(aSongId);		
	}

	void SetImageButtonListners(int aButtonId) {
		findViewById(aButtonId).setOnClickListener(this);
	}

	/**
	 * Stops any earlier timer 1 before creating a new one, so only one frame timer runs. The
	 * argument is passed as StartTime's second argument.
	 */
	void StartTimer(int aDuration) {

		if (mTimeHandler != null) {
			mTimeHandler.StopTimer();
		}
		mTimeHandler = new TimerHandler(this);
		mTimeHandler.StartTime(1, aDuration, 1);

	}
	
	/**
	 * Uses the same stop-then-create pattern for timer 2, with 10000 as both of the first two
	 * StartTime arguments. Swipes and taps call it so the next kids check is pushed back.
	 */
	void StartTimer2() {

		if (mTimeHandler2 != null) {
			mTimeHandler2.StopTimer();
		}
		mTimeHandler2 = new TimerHandler(this);
		mTimeHandler2.StartTime(10000, 10000, 2);

	}

	/**
	 * Plays only while the app is in front; otherwise nothing plays and the current player is
	 * kept. The previous player is released first, so only one MediaPlayer is held. In silent
	 * ringer mode the silent clip replaces the requested one, and since the completion listener is
	 * still attached, onCompletion's steps still run when that clip ends.
	 */
	private void StartPlayerInForeground(int aSongId) {

		if (IsApplicationInForeground()) {
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
			// MediaPlayer.create returns null when the resource cannot be prepared, and the check
			// below then skips playback.
			mMediaPlayer = MediaPlayer.create(this, IsPhoneSilent() ? R.raw.silent : aSongId);
			if (mMediaPlayer != null) {
				mMediaPlayer.setOnCompletionListener(this);
				mMediaPlayer.start();
			}
		}
	}

	void GetCurrentTime() {
		Time time = new Time();
		time.setToNow();
		time.minute = time.minute + 30;
	}

	/**
	 * Runs after every clip, not just the greetings, so the flags decide what each completion
	 * means. From launch: the first greeting ends with mGoodMorningAnimation true, so the class
	 * hides. Because mVeryGoodMorning is still false, the class reappears and the second greeting
	 * starts with greeting frames back on. When that clip ends the class hides again, and nothing
	 * restarts.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mGoodMorningAnimation) {
			mGoodMorningAnimation = false;
			ImageView classRoom = findViewById(R.id.imageView3);
			classRoom.setVisibility(View.INVISIBLE);
		}

		if (mVeryGoodMorning == false) {
			ImageView classRoom = findViewById(R.id.imageView3);
			classRoom.setVisibility(View.VISIBLE);
			mVeryGoodMorning = true;
			StartPlayerInForeground(R.raw.verygood);
			mGoodMorningAnimation = true;
		}

		// When the quiet clip ends, the kids-mode class scene closes and the standing loop returns
		// to 17. Timer 2 can turn the scene on again on a later tick.
		if (mKeepQuite) {
			mKeepQuite = false;
			ImageView classRoom = findViewById(R.id.imageView3);
			classRoom.setVisibility(View.INVISIBLE);
			mCountStandingImages = 17;
			mPlayClass = false;
		}
	}

	/**
	 * Overwrites the app-private file with the string's bytes in the platform's default charset.
	 */
	void WriteToFile(String aFileName, String aData) {
		FileOutputStream fos = null;
		try {
			fos = openFileOutput(aFileName, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}
		try {
			fos.write(aData.getBytes());
		} catch (IOException e) {

			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Returns the whole file as text, one char per byte, or "1" when the file does not exist.
	 * Callers compare against exactly "1", so trailing characters such as a newline read as off.
	 */
	String ReadFileData(String aFileName) {
		String kidsMode = "1";
		StringBuffer strContent = new StringBuffer(); /* Reading the file data */
		FileInputStream fis;
		try {
			fis = new FileInputStream(getFileStreamPath(aFileName).getPath());
			try {
				int ch;
				while ((ch = fis.read()) != -1)
					strContent.append((char) ch);
				kidsMode = strContent.toString();
				fis.close();
			} catch (FileNotFoundException e) {
				System.err.println("Doesn't exist");
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (FileNotFoundException e) {
			System.err.println("Doesn't exist");
		}

		return kidsMode;
	}
	
	/**
	 * Only RINGER_MODE_SILENT counts; vibrate and normal modes both return false.
	 */
	boolean IsPhoneSilent()
	{
		boolean silent = false;
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		switch (audioManager.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:
				silent = true;
		    break;			    			    
		}
		return silent;
	}
	
	/**
	 * Reads the ads provider status file: the first character selects the
	 * provider, the next two give the refresh duration.
	 */
	public String AdsModuleReadFileData(boolean duration)
	{
		// Sliced below when the file is missing or has fewer than three characters, giving
		// provider "2" and duration "30".
		String providerStatus = "230";
			StringBuffer strContent = new StringBuffer();
			FileInputStream fis;
			try {
				fis = new FileInputStream(getFileStreamPath("adsproviderstatus.txt")
						.getPath());
				try {
					int ch;
					while ((ch = fis.read()) != -1)
						strContent.append((char) ch);
					// With at least three characters, for example "145", the provider is "1" and
					// the duration is "45"; any characters after the third are ignored.
					if (strContent.length() >= 3) {
						if (duration == false) {
							providerStatus = strContent.toString().substring(0,
									1);
						} else {
							providerStatus = strContent.toString().substring(1,
									3);
						}
					} else {
						if (duration == false) {
							providerStatus = providerStatus.substring(0, 1);
						} else {
							providerStatus = providerStatus.substring(1, 3);
						}
					}
					fis.close();
				} catch (FileNotFoundException e) {
					System.err.println("Doesn't exist");
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (FileNotFoundException e) {
				System.err.println("Doesn't exist");
				providerStatus = duration ? providerStatus.substring(1, 3) : providerStatus.substring(0, 1);
			}
				
		return providerStatus;
	}
	
	/**
	 * Does nothing unless PromoActivity enables ads. The go button opens the ad manager activity
	 * with a mid placement. A status of "1" picks Inner-Active, and anything else, the default "2"
	 * included, picks AdMob. The chosen name is stored where the About dialog reads it.
	 */
	private void StartAdsModule() {
		if (PromoActivity.mShowAdvertisement) {
			ImageButton goButton = findViewById(R.id.goButton);
			goButton.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
	Intent cylerenIntent = new Intent(KidsEducationAppsActivity.this.getBaseContext(),
	CylerenAdManager.class);
	
	//Creating the configuration parameters
	Bundle cylerenConfigBundle = new Bundle();
	cylerenConfigBundle.putString("zoneId",PromoActivity.mZoneid);
	cylerenConfigBundle.putString("showAt","mid");
	//Adding the configuration parameters to the intent
	cylerenIntent.putExtras(cylerenConfigBundle);	
	
	// Request code 102 marks this launch; finish() uses 103.
	startActivityForResult(cylerenIntent, 102);	
	}
	});
			String providerStatus = AdsModuleReadFileData(false);
			Log.w("test", providerStatus);
			if (providerStatus.compareTo("1") == 0) {
			PromoActivity.mAdsProvider = "Inner-Active";
			LoadInnerActiveAds();
			} else {
			PromoActivity.mAdsProvider = "Google AdMob";
			LoadAdMobAds();
			}
			}
	}
	
	
	void LoadAdMobAds() {
		
		// Builds a banner with the AdMob id held by PromoActivity.
		AdView adView = new AdView(KidsEducationAppsActivity.this, AdSize.BANNER, PromoActivity.mAdmobId);
		adView.setAdListener(new AdListener() {

			@Override
			public void onReceiveAd(Ad ad) {
			}

			@Override
			public void onPresentScreen(Ad ad) {
			}

			@Override
			public void onLeaveApplication(Ad ad) {
			}

			@Override
			public void onDismissScreen(Ad ad) {
			}

			// A failed request hands over to Inner-Active at most once; the flag then stays false,
			// so later failures of this view add nothing.
			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
				if (mFallBackToInnerActive) {
					LoadInnerActiveAds();
					mFallBackToInnerActive = false;
				}
			}
		});

		LinearLayout linear = findViewById(R.id.mainViewId);
		// Inserted as the first child of the main layout, so it comes before that layout's
		// existing views.
		linear.addView(adView, 0);
		adView.loadAd(new AdRequest());
	}
	
	
	void LoadInnerActiveAds() {
		LinearLayout linear = findViewById(R.id.mainViewId);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setGravity(Gravity.CENTER_HORIZONTAL);
		// The last argument is the two-character duration from the status file, 30 by default;
		// Integer.parseInt needs both characters to be digits.
		boolean isAdDisplayed = InneractiveAd.displayAd(KidsEducationAppsActivity.this, linear, PromoActivity.mInnerActiveAppId,
				InneractiveAd.IaAdType.Banner,
				Integer.parseInt(AdsModuleReadFileData(true)));
		// When no ad can be shown, the dialog offers only Exit. Exit finishes the activity, so the
		// end-placement launch in finish() also runs.
		if (!isAdDisplayed) {
			AlertDialog alertDialog = new AlertDialog.Builder(KidsEducationAppsActivity.this).create();
			alertDialog.setTitle("Note:");
			alertDialog
					.setMessage("This application is free but requires an internet connection.Please configure your connectivity settings and re-try");
			alertDialog.setButton("Exit", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					KidsEducationAppsActivity.this.finish();
				}
			});
			alertDialog.show();
		}
	
	}
	
	@Override
	public void finish() {
		    // With ads on, starts the ad manager activity with the end placement marked mandatory
		    // before the activity finishes as usual.
		    if (PromoActivity.mShowAdvertisement) {
		  Intent cylerenIntent = new Intent(this.getBaseContext(),
		                                   CylerenAdManager.class);
		  Bundle cylerenConfigBundle = new Bundle();
		  cylerenConfigBundle.putString("showAt","end");
		  cylerenConfigBundle.putString("zoneId",PromoActivity.mZoneid);
		  cylerenConfigBundle.putString("viewMandatory", "true");
		 cylerenIntent.putExtras(cylerenConfigBundle);
		 startActivityForResult(cylerenIntent, 103);
		    }
		    super.finish();
		}

	
	
	/**
	 * A horizontal drag longer than 7% of the screen width changes the item; anything shorter, a
	 * plain tap included, replays the current one.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mXCoordinateStart = event.getX();
			// The end is reset to the start, so a tap with no MOVE events measures a distance of
			// 0.
			mXCoordinateEnd = event.getX();
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
			// Integer arithmetic: a screen 1080 pixels wide gives 7560 / 100 = 75 pixels.
			int swipeThreshold = (displaymetrics.widthPixels * 7) / 100;
			
			if (Math.abs(mXCoordinateStart - mXCoordinateEnd) > swipeThreshold) {
				// A finger moving right (start < end) goes forward to the next item, and a finger
				// moving left goes back.
				if (mXCoordinateStart < mXCoordinateEnd) {
					MoveLeftToRight();
				} else if (mXCoordinateStart > mXCoordinateEnd) {
					MoveRightToLeft();
				}
				
			} 
			else {
				ReplayCurrentItem();	
			}
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			mXCoordinateEnd = event.getX();
			mIsMoved = true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Advances to the next item of the current lesson. Like MoveRightToLeft and ReplayCurrentItem(), it
	 * first drops the class scene, returns the standing loop to 17 frames and restarts timer 2,
	 * then runs the frame timer at 100 ms.
	 */
	void MoveLeftToRight() {
		mCountStandingImages = 17;
		ImageView classRoom = findViewById(R.id.imageView3);
		classRoom.setVisibility(View.INVISIBLE);
		mPlayClass = false;

		StartTimer2();

		// Here letters wrap from 25 back to 0 and numbers from 9 back to 0. Shapes and colours are
		// only incremented, and ChangeTeacherAnimation sets them to 0 once they pass their last
		// index.
		switch (mAnimationEventType) {
		case EAnimationEventAlphabets:
			mShowAlphabet = true;
			mCounterTeaching = 0;
			mCounterABC++;
			if (mCounterABC > mCountABC) {
				mCounterABC = 0;
			}

			mAnimationType = EAnimationType.EAnimationTeachAlpha;
			StartTimer(100);
			break;

		case EAnimationEventCounting:
			mShowAlphabet = true;
			mCounterTeaching = 0;

			mCounterCounting++;
			if (mCounterCounting > mCountCounting) {
				mCounterCounting = 0;
			}

			mAnimationType = EAnimationType.EAnimationCount;
			StartTimer(100);
			break;

		case EAnimationEventShapes:
			mCounterTeaching = 0;
			mCounterShape++;

			mAnimationType = EAnimationType.EAnimationShapes;
			StartTimer(100);
			break;

		case EAnimationEventColours:
			mCounterTeaching = 0;

			mCounterColors++;

			mAnimationType = EAnimationType.EAnimationColors;
			StartTimer(100);
			break;
		}
	}

	/**
	 * Steps back one item after the same reset steps as MoveLeftToRight. Each counter wraps from 0
	 * to its last index; for example, letter 0 goes to 25.
	 */
	void MoveRightToLeft() {

		mCountStandingImages = 17;
		ImageView classRoom = findViewById(R.id.imageView3);
		classRoom.setVisibility(View.INVISIBLE);
		mPlayClass = false;

		StartTimer2();
		
		switch (mAnimationEventType) {
		case EAnimationEventAlphabets:
			mShowAlphabet = true;
			mCounterTeaching = 0;

			// Decrements before checking, so the wrap applies to the value about to be drawn.
			mCounterABC--;
			if (mCounterABC < 0) {
				mCounterABC = mCountABC;
			}

			mAnimationType = EAnimationType.EAnimationTeachAlpha;
			StartTimer(100);
			break;

		case EAnimationEventCounting:
			mShowAlphabet = true;
			mCounterTeaching = 0;

			mCounterCounting--;
			if (mCounterCounting < 0) {
				mCounterCounting = mCountCounting;
			}

			mAnimationType = EAnimationType.EAnimationCount;
			StartTimer(100);

			break;

		case EAnimationEventShapes:
			mCounterTeaching = 0;
			mCounterShape--;
			if (mCounterShape < 0) {
				mCounterShape = mCountShape;
			}

			mAnimationType = EAnimationType.EAnimationShapes;
			StartTimer(100);
			break;

		case EAnimationEventColours:
			mCounterTeaching = 0;

			mCounterColors--;
			if (mCounterColors < 0) {
				mCounterColors = mCountColors;
			}

			mAnimationType = EAnimationType.EAnimationColors;
			StartTimer(100);
			break;
		}
	}
	/**
	 * Re-runs the current item from teaching frame 0 without changing its index. The range checks
	 * only move an out-of-range letter or number index back inside its array.
	 */
	void ReplayCurrentItem() {
		mCountStandingImages = 17;
		ImageView classRoom = findViewById(R.id.imageView3);
		classRoom.setVisibility(View.INVISIBLE);
		mPlayClass = false;

		StartTimer2();
		
		switch (mAnimationEventType) {
		case EAnimationEventAlphabets:
			mShowAlphabet = true;
			mCounterTeaching = 0;

			if (mCounterABC < 0) {
				mCounterABC = mCountABC;
			}

			mAnimationType = EAnimationType.EAnimationTeachAlpha;
			StartTimer(100);
			break;

		case EAnimationEventCounting:
			mShowAlphabet = true;
			mCounterTeaching = 0;

			if (mCounterCounting > mCountCounting) {
				mCounterCounting = 0;
			}

			mAnimationType = EAnimationType.EAnimationCount;
			StartTimer(100);

			break;

		case EAnimationEventShapes:
			mCounterTeaching = 0;

			mAnimationType = EAnimationType.EAnimationShapes;
			StartTimer(100);
			break;

		case EAnimationEventColours:
			mCounterTeaching = 0;

			mAnimationType = EAnimationType.EAnimationColors;
			StartTimer(100);
			break;
		}
	}
	

}
