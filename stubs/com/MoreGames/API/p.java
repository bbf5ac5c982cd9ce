package com.MoreGames.API;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's cross-promotion and rate pages (an ad service, not rebuilt): it opens
 * nothing and makes no network call, it only records what it was asked.
 */
public class p
{
	public static final List<String> calls = new ArrayList<>();

	/** Shows the promotion for an unlock threshold. */
	public static void a(int which)
	{
		calls.add("promo " + which);
	}

	public static void a(boolean on)
	{
		calls.add("a " + on);
	}

	public static void b(boolean on)
	{
		calls.add("b " + on);
	}

	/** Starts the SDK. */
	public static void b()
	{
		calls.add("start");
	}

	/** Opens the more-games page. */
	public static void f()
	{
		calls.add("more games");
	}
}
