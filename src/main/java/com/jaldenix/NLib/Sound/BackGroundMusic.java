/*
 * Holds at most one prepared MediaPlayer together with its path, the volume to give it and two
 * flags. m_bPaused is set only by pauseBackgroundMusic, and m_bStopped only by
 * stopBackgroundMusic. A stopped MediaPlayer can't start again without being prepared, so
 * playBackgroundMusic reloads the path first. release drops the player, the path and both flags,
 * but keeps the volume.
 */
package com.jaldenix.NLib.Sound;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Background music on one MediaPlayer. Paths are opened as the engine gives them.
 */
public class BackGroundMusic {
	static final String TAG = "BackGroundMusic";

	private MediaPlayer	m_Player	= null;
	private String		m_Path		= null;
	/**
	 * The volume outlives players: each newly loaded player gets it, so a volume set before
	 * loading still applies.
	 */
	private float		m_fVolume	= 1.0f;
	private boolean		m_bPaused	= false;
	private boolean		m_bStopped	= false;

	/**
	 * Keeps the player when the path is already loaded; answers false when the file can't be loaded.
	 */
	public boolean loadBackgroundMusic(String path) {
		// Reloading is skipped only when the same path is loaded and not stopped.
		if (m_Player != null && !m_bStopped && path.equals(m_Path))
			return true;

		// The old player is released before the new file is tried, so a failed load leaves no
		// player at all and m_Path null.
		release();
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
		} catch (Exception e) {
			// Covers failures from both setDataSource and prepare. The half-built player is
			// released so it doesn't hold the file.
			Log.e(TAG, "can't load " + path, e);
			player.release();
			return false;
		}
		player.setVolume(m_fVolume, m_fVolume);
		m_Player	= player;
		m_Path		= path;
		m_bStopped	= false;
		return true;
	}

	/**
	 * After a stop the file is loaded again, so it plays from the start.
	 */
	public void playBackgroundMusic(boolean loop) {
		// m_Path is evaluated as the argument before loadBackgroundMusic's release clears the
		// field, so the stopped path reloads. A failed reload, or never having loaded, ends here.
		if ((m_bStopped && !loadBackgroundMusic(m_Path)) || m_Player == null)
			return;

		m_Player.setLooping(loop);
		m_Player.start();
		m_bPaused = false;
	}

	public void playBackgroundMusic(String path, boolean loop) {
		if (loadBackgroundMusic(path))
			playBackgroundMusic(loop);
	}

	public boolean pauseBackgroundMusic() {
		// Only a playing player can be paused, so a second pause answers false.
		if (!isBackgroundMusicPlaying())
			return false;

		m_Player.pause();
		m_bPaused = true;
		return true;
	}

	public boolean resumeBackgroundMusic() {
		// Resuming works only after pauseBackgroundMusic; stop clears m_bPaused, so resuming after
		// a stop answers false.
		if (m_Player == null || !m_bPaused)
			return false;

		m_Player.start();
		m_bPaused = false;
		return true;
	}

	public boolean isBackgroundMusicPlaying() {
		return m_Player != null && m_Player.isPlaying();
	}

	public void setBackgroundVolume(float volume) {
		m_fVolume = volume;
		if (m_Player != null)
			m_Player.setVolume(volume, volume);
	}

	public float getBackgroundVolume() {
		return m_fVolume;
	}

	public void stopBackgroundMusic() {
		if (m_Player != null) {
			m_Player.stop();
			m_bStopped	= true;
			m_bPaused	= false;
		}
	}

	public void release() {
		if (m_Player != null) {
			m_Player.release();
			m_Player	= null;
			m_Path		= null;
			m_bPaused	= false;
			m_bStopped	= false;
		}
	}
}
