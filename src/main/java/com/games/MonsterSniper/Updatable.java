/*
 * Callback that Sprite.update runs each frame with the same delta, before drawing.
 */
package com.games.MonsterSniper;

public interface Updatable
{
	void update(float delta);
}
