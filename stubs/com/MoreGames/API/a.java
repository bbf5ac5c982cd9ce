package com.MoreGames.API;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's banner bar (an ad service, not rebuilt): it shows no ad and makes no
 * network call, it only records what it was asked.
 */
public class a
{
	public static final List<String> calls = new ArrayList<>();

	/** Hides the ad bar. */
	public static void e()
	{
		calls.add("hide");
	}

	/** Shows the ad bar. */
	public static void f()
	{
		calls.add("show");
	}
}
