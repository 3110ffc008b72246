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
	public void playsTheMusicIdSoundAndStopsItWhenDestroyed() throws Exception {
		Host.prepare();
		ServiceController<MediaServiceHandler> service = Robolectric
				.buildService(MediaServiceHandler.class, new Intent().putExtra("MusicId", R.raw.keepquite)).create()
				.startCommand(0, 1);
		ShadowMediaPlayer player = shadowOf(service.get().player);
		assertEquals(R.raw.keepquite, player.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		service.destroy();
		assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
	}
}
