/*
 * Keeps at most one partial wake lock in a static field shared by every caller, so the CPU stays
 * on while the screen may sleep.
 */
package com.calmezo.naz;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while a pushed message is handled.
 */
public abstract class WakeLocker {
	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context ctx) {
		// Any lock still held is released first, so repeated acquires never stack.
		if (wakeLock != null) {
			wakeLock.release();
		}
		PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "naz:WakeLock");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null) {
			wakeLock.release();
		}
		// Clearing the field makes a second release a no-op.
		wakeLock = null;
	}
}
