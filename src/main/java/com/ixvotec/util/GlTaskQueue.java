package com.ixvotec.util;

import android.os.Handler;
import android.os.Looper;

import com.ixvotec.tile2.ui.AppActivity;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Holds GL-thread work while the activity is missing or paused, until execute() runs it.
 */
public class GlTaskQueue {

	public interface GlTask {
		void execute();
	}

	private static List<GlTask> pendingTasks = new ArrayList<GlTask>();
	// execute activity method on main thread.
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * add a glthread task to be executed. if activity is not ready, the task
	 * would be cached to later execution.
	 * 
	 * @param task
	 *            glthread task to be executed
	 */
	public static synchronized void addTask(final GlTask task) {
		// The resume check runs on the main thread. Either way the task itself only ever runs on
		// the GL thread.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				final AppActivity activity = (AppActivity) AppActivity.getActivityRef();
				if (activity == null || activity.mResume == false) {
					pendingTasks.add(task);
				} else {
					Cocos2dxHelper.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							task.execute();
						}
					});
				}
			}
		});
	}

	/**
	 * drop all cached tasks.
	 */
	public static synchronized void clear() {
		pendingTasks.clear();
	}

	/**
	 * run all cached tasks on the gl thread and empty the cache.
	 */
	public static synchronized void execute() {
		if (pendingTasks.size() == 0) {
			return;
		}

		// Copying and then clearing under the lock means tasks queued while this batch runs land
		// in the emptied list and are not run twice.
		final List<GlTask> tasks = new ArrayList<GlTask>();
		for (GlTask task : pendingTasks) {
			tasks.add(task);
		}

		pendingTasks.clear();
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				for (GlTask task : tasks) {
					task.execute();
				}
			}
		});
	}
}
