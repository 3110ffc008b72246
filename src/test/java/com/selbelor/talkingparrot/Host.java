/*
 * Sets up what the app needs from the device before each test or start run: a running-task list,
 * sounds of a fixed length and a record of every media player created, then the stub web server.
 * Tests read that record through sounds() and wait on background work with idleUntil.
 */
package com.selbelor.talkingparrot;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubWebServer;

/** The host's part that Robolectric does not model, for the start and the tests. */
public final class Host {
	/**
	 * This is the length every sound reports, so advancing the looper by n times 100 ms lets n
	 * sounds finish.
	 */
	public static final int SOUND_MS = 100;
	/**
	 * Shadows of every player created since the last prepare, in creation order.
	 */
	static final List<ShadowMediaPlayer> players = new ArrayList<>();

	/** A running task whose top activity is this app, media info for every sound, the stand-in server. */
	public static void prepare() throws Exception {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), KidsEducationAppsActivity.class);
		ActivityManager am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
		shadowOf(am).setTasks(Collections.singletonList(task));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
		players.clear();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		StubWebServer.startAsProxy();
	}

	/** The sounds created so far, in order. */
	static List<Integer> sounds() {
		List<Integer> sounds = new ArrayList<>();
		for (ShadowMediaPlayer player : players) {
			sounds.add(player.getSourceResId());
		}
		return sounds;
	}

	/**
	 * Resource id that the view's background drawable was created from.
	 */
	static int drawn(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Runs the main looper, its clock advancing, until the condition holds. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Runs at most 500 rounds, each with 20 ms of looper time and 20 ms of real sleep, so
		// about 10 s of each. The sleep gives background threads time to post their results.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
