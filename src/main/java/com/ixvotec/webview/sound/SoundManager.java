/*
 * Loads mp3 assets under res/music into one process-wide SoundPool on a background thread, then
 * plays them by a "folder:name" key. initSounds loads either the listed sounds or every file in
 * each subfolder, and each accepted load stores its pool id in mSoundMap. The pool's load-complete
 * callback counts successes and failures under the instance monitor; when they reach the expected
 * total it sets the loaded flag and wakes the loader, which waits on that monitor and then reports
 * the success count to the listener. playSound uses the pool and Timer that initSounds creates, so
 * initSounds must run first.
 */
package com.ixvotec.webview.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SoundManager {
	public interface SoundLoadCompleteListener {
		public void onSoundLoadCompleted(int completeCount);
	}
	private static final String MUSIC_RES_PATH = "res/music";
	/**
	 * Passed as SoundPool's maximum number of streams playing at once.
	 */
	private static final int MAX_SOUND_STREAM_SIZE = 200;
	
	private static SoundManager sInstance;
	private SoundPool mSoundPool;
	/**
	 * Keys are "folder:name" strings; values are the ids SoundPool.load returned.
	 */
	private Map<String, Integer> mSoundMap;
	/**
	 * An id is set to true only after the pool's callback reports status 0 for it.
	 */
	private Map<Integer, Boolean> mSoundStateMap;
	private Timer mSoundTimer;
	/**
	 * mSoundCount is the expected total; loading counts as finished once loaded plus failed
	 * reaches it.
	 */
	private int mSoundCount;
	private int mLoadedSoundCount;
	private int mLoadFailedSoundCount;
	private long time;
	private boolean mSoundStreamLoaded;

	private SoundManager()
	{
		mSoundStreamLoaded = false;
		mSoundMap = new HashMap<String, Integer>();
		mSoundStateMap = new HashMap<Integer, Boolean>();
		mSoundCount=0;
		mLoadedSoundCount=0;
		mLoadFailedSoundCount=0;
	}
	
	public static synchronized SoundManager getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new SoundManager();
		}
		return sInstance;
	}
	
	public void initSounds(final Context context, final String[] sounds, final SoundLoadCompleteListener listener)
	{
		synchronized (this)
		{
			// Cleared under the monitor so the loader and the load callbacks see the reset before
			// a new pass starts.
			mSoundStreamLoaded = false;
		}
		if (mSoundTimer == null)
			mSoundTimer = new Timer();
		new Thread(new Runnable() {
			@Override
			public void run() {
				time = System.currentTimeMillis();
				if (sounds != null && sounds.length >= 1) {
					//如果指定了加载的音频，则只加载指定的音频
					loadSoundStreams(context, sounds, listener);
				} else {
					//否则，加载所有的音频
					loadAllSoundStreams(context, listener);
				}
			}
		}).start();
	}

	private void loadSoundStreams(Context context, String[] sounds, SoundLoadCompleteListener listener)
	{
		if ((sounds==null || sounds.length < 1 || mSoundStreamLoaded) && listener != null) {
			listener.onSoundLoadCompleted(0);
			return;
		}
		
		mSoundCount = sounds.length;
		mLoadFailedSoundCount = 0;
		mLoadedSoundCount = 0;
		ensureSoundPool();
		AssetManager assets = context.getAssets();
		try {
			for (String sound : sounds) {
				// "piano:c4" becomes res/music/piano/c4.mp3 and stays stored under the key
				// "piano:c4"; an entry with no colon counts as failed.
				String[] subs = sound.split(":");
				if (subs != null && subs.length >= 2) {
					final String soundPath = MUSIC_RES_PATH + "/" + subs[0] + "/" + subs[1] + ".mp3";
					final int soundId = loadSoundFromAsset(assets, soundPath);
					Log.d("mys", "load " + soundPath + ", soundId = " + soundId);
					synchronized (this) {
						if (soundId != -1) {
							mSoundMap.put(sound, soundId);
						} else {
							mLoadFailedSoundCount++;
						}
					}
				} else {
					synchronized (this) {
						mLoadFailedSoundCount++;
					}
				}
			}
			//全部加载完
			synchronized (this)
			{
				// Rechecked after the loop because failures counted here produce no callback; with
				// three malformed entries, failed = 3 >= 3 sets the flag, so the wait below does
				// not block forever.
				if (mLoadedSoundCount + mLoadFailedSoundCount >= mSoundCount) {
					mSoundStreamLoaded = true;
				}
			}
			// If no id was stored and the flag is unset, the listener is not called.
			if (mSoundStreamLoaded || mSoundMap.size() > 0) {
				synchronized (this)
				{
					awaitLoadedLocked();
					Log.d("mys", "load sound total time = " + (System.currentTimeMillis() - time));
					if (listener != null) {
						listener.onSoundLoadCompleted(mLoadedSoundCount);
					}
				}
			}
		} finally {
			// The context's AssetManager is shared by the whole app: closing it would break every later asset read.
		}
	}

	private void loadAllSoundStreams(Context context, SoundLoadCompleteListener listener) {
		if (mSoundStreamLoaded) {
			return;
		}
		ensureSoundPool();
		AssetManager assets = context.getAssets();
		try
		{
			// Counts every file in every subfolder, so non-audio files raise the total and must
			// fail before loading counts as finished.
			mSoundCount = scanTotalSoundCount(assets);
			mLoadFailedSoundCount = 0;
			mLoadedSoundCount = 0;
			Log.d("mys", "Total sound count = " + mSoundCount);
			String[] files = null;
			try
			{
				files = assets.list(MUSIC_RES_PATH);
			}
			catch (IOException e)
			{
				files = null;
			}
			//逐个文件夹判断
			if (files != null && files.length > 0) {
				for (String file : files) {
					try {
						String[] midi = assets.list(MUSIC_RES_PATH + "/" + file);
						if (midi != null && midi.length >= 1) {
							for (String sound : midi) {
								final String soundPath = MUSIC_RES_PATH + "/" + file + "/" + sound;
								final int soundId = loadSoundFromAsset(assets, soundPath);
								synchronized (this) {
									if (soundId != -1) {
										// Strips the extension so "piano/c4.mp3" is stored as
										// "piano:c4", the same key playSound builds.
										String soundFullName = buildFullSoundName(file, stripExtension(sound));
										mSoundMap.put(soundFullName, soundId);
									} else {
										mLoadFailedSoundCount++;
									}
								}
							}
						}
					} catch (IOException e) {
						
					}
				}
			}
			//全部加载完
			synchronized (this) {
				if (mLoadedSoundCount + mLoadFailedSoundCount >= mSoundCount) {
					mSoundStreamLoaded = true;
				}
			}
			if (mSoundStreamLoaded || mSoundMap.size() > 0) {
				synchronized (this) {
					awaitLoadedLocked();
					Log.d("mys", "load sound total time = " + (System.currentTimeMillis() - time));
					if (listener != null)
						listener.onSoundLoadCompleted(mLoadedSoundCount);
				}
			}
		}
		finally
		{
			// The context's AssetManager is shared by the whole app: closing it would break every later asset read.
		}
	}

	private void ensureSoundPool() {
		if (mSoundPool == null)
		{
			// The final argument is the sample-rate-conversion quality, where 0 is the default.
			mSoundPool = new SoundPool(MAX_SOUND_STREAM_SIZE, AudioManager.STREAM_MUSIC, 0);
			mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int soundId,
						int status) {
					// The callback runs on another thread; it locks the same monitor that
					// awaitLoadedLocked waits on, so notifyAll can wake the loader.
					synchronized (SoundManager.this) {
						if (status == 0) {
							mSoundStateMap.put(soundId, true);
							mLoadedSoundCount++;
						} else {
							mLoadFailedSoundCount++;
						}
						if (mLoadedSoundCount + mLoadFailedSoundCount >= mSoundCount) {
							mSoundStreamLoaded = true;
							SoundManager.this.notifyAll();
						}
					}
				}
			});
		}
	}

	private int scanTotalSoundCount(AssetManager assets)
	{
		int sounds = 0;
		try
		{
			String[] files = assets.list(MUSIC_RES_PATH);
			if (files==null || files.length < 1)
				return 0;
			for (String file : files)
			{
				String[] midi = assets.list(MUSIC_RES_PATH + "/" + file);
				if (midi != null && midi.length >= 1) {
					sounds += midi.length;
				}
			}
		}
		catch (IOException ex) {}
		return sounds;
	}

	private int loadSoundFromAsset(AssetManager mgr, String path) {
		int id = -1;
		try {
			// Any exception, for example from opening a compressed asset, leaves id at -1, which
			// callers count as a failure.
			AssetFileDescriptor afd = mgr.openFd(path);
			try {
				id = mSoundPool.load(afd, 1);
			} finally {
				afd.close();
			}
		} catch (Exception e) {
		}
		return id;
	}

	private static String stripExtension(String name) {
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps names that start with a dot whole: "c4.mp3" gives "c4", ".mp3" stays
		// ".mp3".
		return dot > 0 ? name.substring(0, dot) : name;
	}
	
	/**
	 * Blocks while holding this monitor until mSoundStreamLoaded is set, either by the loader or by a
	 * load-complete callback that calls notifyAll. The loop rechecks after every wakeup, and an interrupt is swallowed so the
	 * wait simply resumes.
	 */
	private void awaitLoadedLocked() {
		while (!isSoundStreamLoaded()) {
			try {
				this.wait();
			} catch (InterruptedException e) {
			}
		}
	}

	private boolean isSoundStreamLoaded() {
		return mSoundStreamLoaded;
	}
	
	public boolean isSoundLoaded(String midiName, String soundName) {
		String soundFullName = buildFullSoundName(midiName, soundName);
		Integer soundIdArg = mSoundMap.get(soundFullName);
		final int soundId = soundIdArg != null ? soundIdArg.intValue() : -1;
		boolean isLoaded = false;
		if (soundId != -1) {
			// A stored id is not enough; the sound counts as ready only once its callback
			// succeeded.
			Boolean result = mSoundStateMap.get(soundId);
			isLoaded = result != null ? result.booleanValue() : false;
		}
		return isLoaded;
	}
	
	public static String buildFullSoundName(String midiName, String soundName) {
		return midiName + ":" + soundName;
	}

	public boolean playSound(String midiName, String soundName, float volume, int delay) {
		String soundFullName = buildFullSoundName(midiName, soundName);
		Integer soundIdArg = mSoundMap.get(soundFullName);
		final int soundId = soundIdArg != null ? soundIdArg.intValue() : -1;
		// Same volume on both channels, priority 1, loop 0 (play once), rate 1.0; SoundPool
		// returns 0 when it cannot start a stream.
		final int soundStreamId = soundId != -1 ? mSoundPool.play(soundId, volume, volume, 1, 0, 1) : -1;
		// delay is in milliseconds; the TimerTask stops the stream after that time, cutting off a
		// longer sound.
		if(soundIdArg != null && delay >0 ){
			mSoundTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if(mSoundPool != null)
						mSoundPool.stop(soundStreamId);
				}
			}, delay);
		}
		// A stream id of 0 or -1 (no id for the key) gives false.
		return soundStreamId > 0;
	}
}
