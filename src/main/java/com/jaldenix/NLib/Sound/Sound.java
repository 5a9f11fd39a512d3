/*
 * Sound ids are loaded into m_Pool on a path's first use and cached by path in m_SoundIds. Each
 * play stores its stream id under the path in m_StreamIds, where stopSound looks for it. Only the
 * latest stream per path is kept, so playing a path twice and then stopping it stops only the
 * second stream.
 */
package com.jaldenix.NLib.Sound;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Sound effects on one SoundPool, with the sound and its last stream kept by path.
 */
public class Sound {
	static final int MAX_STREAMS = 8;

	/**
	 * Up to eight streams play at once on STREAM_MUSIC; the final 0 is the srcQuality argument.
	 */
	private SoundPool m_Pool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
	private final HashMap<String, Integer> m_SoundIds	= new HashMap<String, Integer>();
	private final HashMap<String, Integer> m_StreamIds	= new HashMap<String, Integer>();
	private float m_fVolume = 1.0f;

	public int preloadSound(String path) {
		Integer soundId = m_SoundIds.get(path);
		if (soundId == null) {
			soundId = m_Pool.load(path, 1);
			m_SoundIds.put(path, soundId);
		}
		return soundId;
	}

	public void playSound(String path, boolean loop) {
		loadPlaySound(path, m_fVolume, loop);
	}

	public void loadPlaySound(String path, float volume, boolean loop) {
		// A loop value of -1 repeats until stopped and 0 plays once; priority is 1 and rate 1.0.
		// The volume is the caller's, so setSoundVolume reaches only playSound.
		int streamId = m_Pool.play(preloadSound(path), volume, volume, 1, loop ? -1 : 0, 1.0f);
		m_StreamIds.put(path, streamId);
	}

	public void stopSound(String path) {
		Integer streamId = m_StreamIds.remove(path);
		if (streamId != null)
			m_Pool.stop(streamId);
	}

	public boolean unloadSound(String path) {
		// The latest stream is stopped before its sound is unloaded. A path that was never loaded
		// answers false.
		stopSound(path);
		Integer soundId = m_SoundIds.remove(path);
		if (soundId == null)
			return false;

		m_Pool.unload(soundId);
		return true;
	}

	public void setSoundVolume(float volume) {
		// Only later playSound calls use the new value; streams already playing keep their volume.
		m_fVolume = volume;
	}

	public float getSoundVolume() {
		return m_fVolume;
	}

	/**
	 * Frees every sound; a new pool takes the sounds loaded after this.
	 */
	public void release() {
		// A released SoundPool can't be used again, so a new one replaces it. Both maps are
		// cleared because their ids belonged to the old pool.
		m_Pool.release();
		m_SoundIds.clear();
		m_StreamIds.clear();
		m_Pool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
	}
}
