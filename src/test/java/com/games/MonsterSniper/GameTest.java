package com.games.MonsterSniper;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.rabbit.gbd.EngineView;
import com.rabbit.gbd.c_2;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the game from MainActivity as a user does: frames of 16 ms on the main looper, taps and keys
 * in world coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest
{
	MainActivity activity;
	private ActivityController<MainActivity> controller;
	private View view;

	/** A new process: the game's statics start from their defaults. */
	@Before
	public void freshProcess() throws IllegalAccessException
	{
		for (Field field : GameState.class.getDeclaredFields())
		{
			int modifiers = field.getModifiers();
			if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || !field.getType().isPrimitive())
				continue;
			if (field.getType() == boolean.class)
				field.setBoolean(null, false);
			else if (field.getType() == float.class)
				field.setFloat(null, 0f);
			else
				field.setInt(null, 0);
		}
		com.MoreGames.API.a.calls.clear();
		com.MoreGames.API.p.calls.clear();
	}

	/** Starts the app; one already running is closed first. */
	void start()
	{
		if (controller != null)
			close();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		view = activity.findViewById(android.R.id.content);
	}

	void close()
	{
		controller.pause().stop().destroy();
		controller = null;
	}

	void frame()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(EngineView.FRAME_MS));
	}

	void frames(int count)
	{
		for (int i = 0; i < count; i++)
			frame();
	}

	/** Steps frames until the condition holds; the splash also needs wall-clock time to pass. */
	void until(BooleanSupplier condition, int maxFrames)
	{
		for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++)
		{
			frame();
			if (GameScene.screenState == 11)
				sleep();
		}
		assertTrue("still screen " + GameScene.screenState + ", input " + GameState.inputScreen, condition.getAsBoolean());
	}

	private static void sleep()
	{
		try
		{
			Thread.sleep(5);
		} catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	void toTitle()
	{
		start();
		until(() -> GameScene.screenState == 3, 2000);
		frames(3);
	}

	/** From the title: PLAY, and the map is ready for input. */
	void toMap()
	{
		tap(240, 296);
		until(() -> GameScene.screenState == 5 && GameState.inputMode >= 1, 200);
		frames(2);
	}

	/** From the map: plays a level that is open, tapping it until it starts. */
	void playLevel(int level)
	{
		for (int i = 0; i < 2 && GameScene.screenState == 5; i++)
		{
			tapSpot(level);
			frames(40);
		}
		until(() -> GameScene.screenState == 7, 200);
	}

	/** Starts a level from a fresh start, with progress that opens it. */
	void startLevel(int level)
	{
		toTitle();
		SaveData.unlockedCount = Math.max(SaveData.unlockedCount, level);
		SaveData.mapLevel = level;
		toMap();
		playLevel(level);
	}

	/** Closes the shop and the banner, if any, and waits for the first spawn. */
	void skipToPlay()
	{
		until(() -> GameState.levelFlag == 3, 200);
		tap(239, 587);
		until(() -> GameState.levelFlag == 0, 200);
		frames(60);
		if (GameState.menuTimer != 0)
		{
			tap(240, 360);
			until(() -> GameState.menuTimer == 0, 200);
		}
	}

	float spotY(int level)
	{
		return GameState.levelPosY[level] + GameState.scrollPosition - 3792;
	}

	void tapSpot(int level)
	{
		tap(GameState.levelPosX[level], spotY(level));
	}

	void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / 480f, y * view.getHeight() / 800f, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	void drag(float x, float y1, float y2)
	{
		touch(MotionEvent.ACTION_DOWN, x, y1);
		for (int step = 1; step <= 10; step++)
		{
			frame();
			touch(MotionEvent.ACTION_MOVE, x, y1 + (y2 - y1) * step / 10);
		}
		frame();
		touch(MotionEvent.ACTION_UP, x, y2);
		frames(2);
	}

	/** Presses and releases the back key; says if the game took it. */
	boolean backKey()
	{
		boolean down = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)) || down;
	}

	boolean back()
	{
		boolean handled = backKey();
		frames(2);
		return handled;
	}

	/** Is this frame drawn in the last finished frame? */
	static boolean drawn(int frame)
	{
		return c_2.f.shown.stream().anyMatch(draw -> draw.frame == frame && draw.alpha > 0f);
	}

	/** The first live monster in slots 0-44 of this sequence, or -1. */
	static int enemy(int sequence)
	{
		for (int slot = 0; slot < 45; slot++)
			if (GameScene.actors[slot].active && GameScene.actors[slot].sequenceIndex == sequence)
				return slot;
		return -1;
	}

	void tapSprite(int slot)
	{
		Sprite sprite = GameScene.actors[slot];
		tap(sprite.posX, sprite.posY);
	}
}
