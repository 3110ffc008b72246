/*
 * Starts the media service twice with different MusicId extras. It checks that each start releases
 * the previous player and plays the new sound, and that destroying the service releases the
 * current player.
 */
package com.selbelor.talkingparrot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MediaServiceHandlerTest {
	@Test
	public void playsTheMusicIdSoundAndReleasesItWhenDestroyed() throws Exception {
		Host.prepare();
		ServiceController<MediaServiceHandler> service = Robolectric
				.buildService(MediaServiceHandler.class, new Intent().putExtra("MusicId", R.raw.keepquite)).create()
				.startCommand(0, 1);
		ShadowMediaPlayer first = shadowOf(service.get().player);
		// The second start command ends the first player and starts a new one on classsound.
		service.withIntent(new Intent().putExtra("MusicId", R.raw.classsound)).startCommand(0, 2);
		ShadowMediaPlayer player = shadowOf(service.get().player);
		assertEquals(ShadowMediaPlayer.State.END, first.getState());
		assertEquals(R.raw.classsound, player.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		service.destroy();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}
}
