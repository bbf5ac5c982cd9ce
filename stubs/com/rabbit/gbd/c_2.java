package com.rabbit.gbd;

/**
 * Stand-in for the engine's global registry (not the real engine): the activity, the mapping from
 * view pixels to the 480 x 800 world, the audio and the renderer. MainActivity fills it.
 */
public class c_2
{
	public static android.content.Context a;
	public static Viewport b;
	public static Audio e;
	public static com.rabbit.gbd.graphics.g2d.a f;
}
