/*
 * Stores this activity and new Viewport, Audio and graphics objects in c_2's static fields, then
 * builds a GameScreen and an EngineView for it and shows that view. Touches, key presses and pause
 * and resume are passed to the screen.
 */
package com.games.MonsterSniper;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rabbit.gbd.Audio;
import com.rabbit.gbd.EngineView;
import com.rabbit.gbd.Viewport;
import com.rabbit.gbd.c_2;

/**
 * The start: sets up the engine, hosts its view and hands touches, keys, pause and resume to
 * GameScreen.
 */
public class MainActivity extends Activity
{
	private GameScreen screen;
	private EngineView view;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The c_2 fields are filled before the screen and view are created.
		c_2.a = this;
		c_2.b = new Viewport();
		c_2.e = new Audio();
		c_2.f = new com.rabbit.gbd.graphics.g2d.a();
		screen = new GameScreen();
		view = new EngineView(this, screen);
		setContentView(view);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return screen.onTouch(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A key reaches the Activity's default handling only when the screen returns false.
		return screen.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return screen.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// On pause the view stops before the screen is told; resume runs in the reverse order.
		view.onPause();
		screen.c();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		screen.d();
		view.onResume();
	}
}
