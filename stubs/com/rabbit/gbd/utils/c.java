package com.rabbit.gbd.utils;

/**
 * Stand-in for the engine's debug switch: it only keeps the value.
 */
public class c
{
	public static boolean enabled;

	public static void a(boolean on)
	{
		enabled = on;
	}
}
