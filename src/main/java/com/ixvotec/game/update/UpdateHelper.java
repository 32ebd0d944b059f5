package com.ixvotec.game.update;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One worker thread for the update module's background work (reports).
 */
public class UpdateHelper {
	private static Handler sHandler;

	public static synchronized void post(Runnable r) {
		if (sHandler == null) {
			HandlerThread thread = new HandlerThread("game_update");
			thread.start();
			sHandler = new Handler(thread.getLooper());
		}
		sHandler.post(r);
	}
}
