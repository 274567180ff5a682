package com.cn.zalmenia.android.logic;

import android.os.HandlerThread;

/**
 * The one background looper of the app: pages read and write the database on it.
 */
public class BackgroundThread extends HandlerThread {

	private static BackgroundThread backgroundThread;

	private BackgroundThread() {
		super("BackgroundThread");
	}

	public static synchronized BackgroundThread getBackgrounndThread() {
		if (backgroundThread == null || !backgroundThread.isAlive()) {
			backgroundThread = new BackgroundThread();
			backgroundThread.start();
		}
		return backgroundThread;
	}
}
