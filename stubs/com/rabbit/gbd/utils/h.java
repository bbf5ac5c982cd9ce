package com.rabbit.gbd.utils;

import android.os.SystemClock;

/**
 * Stand-in for the engine's clock, read from SystemClock.uptimeMillis(), so the main looper's
 * clock drives it. While paused, no time passes for the game.
 */
public class h
{
	private static long last = SystemClock.uptimeMillis();
	private static boolean paused;

	/** Time in milliseconds. */
	public static long a()
	{
		return SystemClock.uptimeMillis();
	}

	/** Seconds since the last frame. */
	public static float b()
	{
		long now = SystemClock.uptimeMillis();
		float seconds = paused ? 0f : (now - last) / 1000f;
		last = now;
		return seconds;
	}

	/** Pauses the clock. */
	public static void c()
	{
		paused = true;
	}

	/** Resumes the clock. */
	public static void d()
	{
		paused = false;
		last = SystemClock.uptimeMillis();
	}
}
