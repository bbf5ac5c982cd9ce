package com.rabbit.gbd.f;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the engine's screen interface: the frame loop of EngineView calls a() once a frame.
 */
public interface f
{
	/** The surface has its size. */
	void a(GL10 gl, int width, int height);

	/** One frame. */
	void a();

	void b();

	/** The app is paused. */
	void c();

	/** The app is resumed. */
	void d();

	void e();
}
