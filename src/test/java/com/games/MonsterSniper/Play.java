package com.games.MonsterSniper;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.rabbit.gbd.EngineView;
import com.rabbit.gbd.c_2;
import com.rabbit.gbd.graphics.g2d.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * README's start command: starts MainActivity under Robolectric and plays the session file given
 * by -Dsession (one step a line, in world coordinates: wait SECONDS, tap X Y, drag X1 Y1 X2 Y2,
 * back, hunt SECONDS to tap every monster but bombs, show), printing each screen it reaches with
 * the words drawn on it.
 */
@RunWith(RobolectricTestRunner.class)
public class Play
{
	private static final String[] SCREENS = { "load", "init", "fade in", "title", "to the map", "map", "load level",
			"play", "extra", "extra", "save and exit", "splash" };

	private MainActivity activity;
	private View view;
	private String seen = "";
	private boolean changed;

	@Test
	public void play() throws Exception
	{
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		view = activity.findViewById(android.R.id.content);
		for (String line : Files.readAllLines(Paths.get(System.getProperty("session"))))
		{
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty() || words[0].startsWith("#"))
				continue;
			System.out.println("> " + line.trim());
			switch (words[0])
			{
				case "wait":
					// the splash's frames do not count: it waits for wall-clock time
					for (long frames = seconds(words[1]); frames > 0; )
					{
						frame();
						if (GameScene.screenState != 11)
							frames--;
					}
					break;
				case "tap":
					touch(MotionEvent.ACTION_DOWN, num(words[1]), num(words[2]));
					frames(2);
					touch(MotionEvent.ACTION_UP, num(words[1]), num(words[2]));
					frames(2);
					break;
				case "drag":
					float x1 = num(words[1]), y1 = num(words[2]), x2 = num(words[3]), y2 = num(words[4]);
					touch(MotionEvent.ACTION_DOWN, x1, y1);
					for (int step = 1; step <= 10; step++)
					{
						frame();
						touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / 10, y1 + (y2 - y1) * step / 10);
					}
					frame();
					touch(MotionEvent.ACTION_UP, x2, y2);
					frames(2);
					break;
				case "back":
					activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
					if (GameScene.screenState != 10)
						frames(2);
					break;
				case "hunt":
					for (long frames = seconds(words[1]); frames > 0; frames -= 4)
						hunt();
					break;
				case "show":
					print();
					break;
				default:
					System.out.println("  unknown step");
			}
			if (GameScene.screenState == 10)
			{
				// the next frame would save and end the process
				System.out.println("  screen 10 (save and exit): the game saves and exits here; the session ends");
				return;
			}
		}
	}

	private static long seconds(String value)
	{
		return (long) (Float.parseFloat(value) * 1000 / EngineView.FRAME_MS);
	}

	private static float num(String value)
	{
		return Float.parseFloat(value);
	}

	private void frames(int count)
	{
		for (int i = 0; i < count; i++)
			frame();
	}

	private void frame()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(EngineView.FRAME_MS));
		if (GameScene.screenState == 11)
		{
			// the splash waits for 3 s of wall-clock time
			try
			{
				Thread.sleep(2);
			} catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
		// a new screen is printed one frame after it is reached, once it has drawn itself
		if (changed)
			print();
		String now = GameScene.screenState + "/" + GameState.inputScreen;
		changed = !now.equals(seen);
		seen = now;
	}

	private void print()
	{
		List<a.Draw> draws = new ArrayList<>(c_2.f.shown);
		draws.sort((one, two) -> Integer.compare(one.layer, two.layer));
		StringBuilder text = new StringBuilder();
		String last = "";
		for (a.Draw draw : draws)
		{
			a.Frame frame = c_2.f.frames.get(draw.frame);
			if (frame == null || frame.word.isEmpty() || draw.alpha <= 0f)
				continue;
			boolean digit = frame.word.length() == 1 && Character.isDigit(frame.word.charAt(0));
			text.append(digit && last.matches("\\d") ? "" : " ").append(frame.word);
			last = frame.word;
		}
		int state = GameScene.screenState;
		System.out.printf("  screen %d (%s), input %d, lives %d, score %d, gems %d:%s%n", state, SCREENS[state < SCREENS.length ? state : 0],
				GameState.inputScreen, GameState.lives, GameState.score, SaveData.gems, text);
	}

	private void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		float px = x * view.getWidth() / 480f;
		float py = y * view.getHeight() / 800f;
		MotionEvent event = MotionEvent.obtain(now, now, action, px, py, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps the first monster that a tap can hit, bombs aside. */
	private void hunt()
	{
		for (int slot = 0; slot < 45; slot++)
		{
			Sprite enemy = GameScene.actors[slot];
			int seq = enemy.sequenceIndex;
			if (enemy.active && enemy.collisionGroup == 2 && enemy.enemyType != 9 && (seq <= 8 || seq == 12 || seq == 28 || seq == 32)
					&& enemy.posY > 0 && enemy.posY < 760)
			{
				touch(MotionEvent.ACTION_DOWN, enemy.posX, enemy.posY);
				frames(2);
				touch(MotionEvent.ACTION_UP, enemy.posX, enemy.posY);
				frames(2);
				return;
			}
		}
		frames(4);
	}
}
