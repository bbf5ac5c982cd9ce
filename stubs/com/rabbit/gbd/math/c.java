package com.rabbit.gbd.math;

import java.util.Random;

/**
 * Stand-in for the engine's random numbers.
 */
public class c
{
	private static final Random random = new Random();

	/** A random int from 0 to n - 1. */
	public static int a(int n)
	{
		return random.nextInt(n);
	}
}
