package com.rabbit.gbd.graphics.a;

/**
 * Stand-in for the engine's fade listener: a() when a fade starts, b() when it ends.
 */
public interface d
{
	void a();

	void b();
}
