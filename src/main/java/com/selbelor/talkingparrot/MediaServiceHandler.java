/*
 * Started service that plays one sound resource once: onStart reads the "MusicId" extra, releases
 * any earlier player and starts a new one, and onDestroy stops and releases the current player.
 * Binding is not supported, since onBind returns null.
 */
package com.selbelor.talkingparrot;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

public class MediaServiceHandler extends Service {
	MediaPlayer player;
	private static final String TAG = "MyService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		Log.w("Arjun", "Inside2");
	}

	public void onDestroy() {
		if (player != null) {
			player.stop();
			player.release();
		}
		Log.w("Arjun", "Inside4");
	}

	public void onStart(Intent intent, int id) {
		int musicId = intent.getExtras().getInt("MusicId");
		if (player != null) {
			player.release();
		}
		player = MediaPlayer.create(this, musicId);
		player.setLooping(false); // Set looping
		player.start();
	}
}
