package com.arcsoft.lecam.amba;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * All state is static, so every caller shares one SoundPool and one key map.
 */
public class SoundManager {
	private static SoundManager _instance;

	private static SoundPool mSoundPool;

	private static HashMap mSoundPoolMap;

	private static AudioManager mAudioManager;

	private static Context mContext;

	/**
	 * Requests the instance of the Sound Manager and creates it if it does not
	 * exist.
	 * 
	 * @return Returns the single instance of the SoundManager
	 */
	public static synchronized SoundManager getInstance(Context pContext) {

		if (_instance == null)
			_instance = new SoundManager(pContext.getApplicationContext());

		return _instance;
	}

	/**
	 * Creates the Sound Manager (Singleton)
	 * 
	 * @param pContext
	 *            The context used to load sounds
	 */
	private SoundManager(Context pContext) {
		mContext = pContext;
		// Up to 4 streams play at once on the music stream.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap();
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	public void initSounds(Context pContext) {
		mContext = pContext;
		// This replaces the pool and map, so sounds added earlier can no longer be reached by key.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap();
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Add a Sound to the Sound Manager
	 * 
	 * @param pID
	 *            The key under which the loaded sound is stored
	 * 
	 * @param pSoundID
	 *            The resource id of the sound to load
	 */
	public void addSound(int pID, int pSoundID) {
		mSoundPoolMap.put(pID, mSoundPool.load(mContext, pSoundID, 1));
	}

	public void loadSounds() {
	}

	/**
	 * Plays a Sound once at the current music stream volume
	 * 
	 * @param pSoundID
	 *            The key of the sound to play
	 */
	public void playSound(int pSoundID) {
		// Example: volume 5 of a maximum 15 plays at about 0.33 on both channels.
		float streamVolume = (float) mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		streamVolume = streamVolume
				/ mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The key has to have been added; an unknown key gives null, and unboxing it throws
		// NullPointerException.
		mSoundPool.play(((Integer)mSoundPoolMap.get(pSoundID)).intValue(), streamVolume,
				streamVolume, 1, 0, 1.0f);
	}

	/**
	 * Stops a Sound
	 * 
	 * @param streamId
	 *            The stream id of the sound to stop
	 */
	public void stopSound(int streamId) {
		mSoundPool.stop(streamId);
	}

	/**
	 * Deallocates the resources and Instance of SoundManager
	 * 
	 */
	public void cleanup() {
		mSoundPool.release();
		mSoundPool = null;
		mSoundPoolMap.clear();
		mAudioManager.unloadSoundEffects();
		// Clearing _instance lets getInstance build a new pool afterwards.
		_instance = null;
	}
}
