package com.rabbit.gbd;

/**
 * Stand-in for the engine's screen mapping: view pixels to the 480 x 800 world. EngineView sets
 * the view's size; before it has one, pixels are taken as world units.
 */
public class Viewport
{
	public static final int WORLD_WIDTH = 480;
	public static final int WORLD_HEIGHT = 800;

	public int width = WORLD_WIDTH;
	public int height = WORLD_HEIGHT;

	public int a(float x)
	{
		return (int) (x * WORLD_WIDTH / width);
	}

	public int b(float y)
	{
		return (int) (y * WORLD_HEIGHT / height);
	}
}
