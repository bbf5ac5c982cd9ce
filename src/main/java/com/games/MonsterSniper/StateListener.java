/*
 * Fade callbacks: a marks a fade as running and b marks it finished, through GameState's two fade
 * flags.
 */
package com.games.MonsterSniper;

class StateListener implements com.rabbit.gbd.graphics.a.d
{
	final GameScene scene;

	StateListener(GameScene scene)
	{
		this.scene = scene;
	}

	@Override
	public void a()
	{
		GameState.fadeRunning = true;
		GameState.fadeFinished = false;
	}

	@Override
	public void b()
	{
		GameState.fadeFinished = true;
		GameState.fadeRunning = false;
	}
}
