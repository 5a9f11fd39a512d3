/*
 * Drives NativeCall's music and sound-effect entry points against Robolectric's ShadowMediaPlayer
 * and ShadowSoundPool. Music goes through BackGroundMusic. Effects go through the Sound object in
 * NativeCall's static field sound, whose pool is read by reflection because release replaces it.
 */
package com.jaldenix.NLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.jaldenix.pucca_p.google.game.game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	static final String MUSIC = "/sdcard/pucca/bgm.ogg";

	@Before
	public void start() {
		Robolectric.buildActivity(game.class).setup();
		// the device holds this file
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MUSIC), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@Test
	public void musicPlaysPausesResumesAndStops() {
		// The volume is set before loading, so the new player must take it, and getBGMVolume must
		// read it back.
		NativeCall.setBGMVolume(0.5f);
		assertTrue(NativeCall.loadBGM(MUSIC));
		NativeCall.playBGM(true);
		assertTrue(NativeCall.isBGMPlaying());
		assertTrue(NativeCall.pauseBGM());
		assertFalse(NativeCall.isBGMPlaying());
		// A second pause answers false, and so does a second resume.
		assertFalse(NativeCall.pauseBGM());
		assertTrue(NativeCall.resumeBGM());
		assertFalse(NativeCall.resumeBGM());
		assertTrue(NativeCall.isBGMPlaying());
		assertEquals(0.5f, NativeCall.getBGMVolume(), 0);

		NativeCall.stopBGM();
		assertFalse(NativeCall.isBGMPlaying());
		// A stopped player can't restart as it is, so playing the same path reloads it first.
		NativeCall.playBGM(MUSIC, false);
		assertTrue(NativeCall.isBGMPlaying());
	}

	@Test
	public void musicThatCannotBeLoadedAnswersFalse() {
		// No media info was added for this path, so loading fails and no player is left; playBGM
		// then does nothing.
		assertFalse(NativeCall.loadBGM("/sdcard/pucca/missing.ogg"));
		NativeCall.playBGM(true);
		assertFalse(NativeCall.isBGMPlaying());
	}

	static ShadowSoundPool pool() {
		// Looked up again on every call, since releaseSoundAll puts a new SoundPool in m_Pool.
		// Renaming sound or m_Pool breaks this lookup.
		Object sound = ReflectionHelpers.getStaticField(NativeCall.class, "sound");
		return shadowOf((SoundPool) ReflectionHelpers.getField(sound, "m_Pool"));
	}

	@Test
	public void soundsLoadPlayAndUnload() {
		String hit = "/sdcard/pucca/hit.ogg";
		int id = NativeCall.loadSound(hit);
		// A second load answers the cached sound id.
		assertEquals(id, NativeCall.loadSound(hit));

		NativeCall.setVolumeSound(0.3f);
		assertEquals(0.3f, NativeCall.getVolumeSound(), 0);
		NativeCall.playSound(hit, true);
		ShadowSoundPool.Playback played = pool().getPathPlaybacks(hit).get(0);
		// playSound takes the volume from setVolumeSound, and loop true becomes -1.
		assertEquals(0.3f, played.leftVolume, 0);
		assertEquals(-1, played.loop);

		NativeCall.loadPlaySound("/sdcard/pucca/coin.ogg", 0.7f, false);
		played = pool().getPathPlaybacks("/sdcard/pucca/coin.ogg").get(0);
		// loadPlaySound uses its own volume, and loop false becomes 0.
		assertEquals(0.7f, played.leftVolume, 0);
		assertEquals(0, played.loop);
		NativeCall.loadPlayStop("/sdcard/pucca/coin.ogg");

		assertTrue(NativeCall.unloadSound(hit));
		// Unloading succeeds once; after that the path is gone and the answer is false.
		assertFalse(NativeCall.unloadSound(hit));

		NativeCall.releaseSoundAll();
		// The new pool has no record of the sound, so playing it again loads it into that pool.
		assertFalse(pool().wasPathPlayed(hit));
		NativeCall.playSound(hit, false);
		assertTrue(pool().wasPathPlayed(hit));
	}
}
