/*
 * Runs the game on the main thread's Handler: while resumed, each tick calls the screen's a(),
 * ends the renderer's frame, invalidates and reposts itself 16 ms later. onDraw scales the 480 x
 * 800 world to the view, sorts the last frame's draws by layer, fills each box in its tinted
 * colour with its word, then darkens for a fade.
 */
package com.rabbit.gbd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.rabbit.gbd.graphics.g2d.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's view (not the real renderer): it runs the frame loop on the main
 * looper, about 16 ms a frame, and draws the last frame's sprites as solid shapes with their
 * words, by layer, over the background image.
 */
public class EngineView extends View implements Runnable
{
	public static final long FRAME_MS = 16;

	private final com.rabbit.gbd.f.f screen;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean running;

	public EngineView(Context context, com.rabbit.gbd.f.f screen)
	{
		super(context);
		this.screen = screen;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14);
	}

	public void onResume()
	{
		if (!running)
		{
			running = true;
			handler.postDelayed(this, FRAME_MS);
		}
	}

	public void onPause()
	{
		running = false;
		handler.removeCallbacks(this);
	}

	@Override
	public void run()
	{
		if (!running)
			return;
		screen.a();
		c_2.f.endFrame();
		invalidate();
		handler.postDelayed(this, FRAME_MS);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		c_2.b.width = width;
		c_2.b.height = height;
		screen.a(null, width, height);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		a renderer = c_2.f;
		canvas.save();
		canvas.scale(getWidth() / (float) Viewport.WORLD_WIDTH, getHeight() / (float) Viewport.WORLD_HEIGHT);
		RectF world = new RectF(0, 0, Viewport.WORLD_WIDTH, Viewport.WORLD_HEIGHT);
		if (renderer.backgroundImage != null)
			canvas.drawBitmap(renderer.backgroundImage, null, world, null);
		else
			canvas.drawColor(Color.DKGRAY);
		List<a.Draw> draws = new ArrayList<>(renderer.shown);
		draws.sort((one, two) -> Integer.compare(one.layer, two.layer));
		for (a.Draw draw : draws)
		{
			a.Frame frame = renderer.frames.get(draw.frame);
			if (frame == null)
				continue;
			float width = (draw.width > 0 ? draw.width : frame.width) * draw.scaleX;
			float height = (draw.height > 0 ? draw.height : frame.height) * draw.scaleY;
			float left = draw.x + frame.left * draw.scaleX;
			float top = draw.y + frame.top * draw.scaleY;
			int color = Color.argb((int) (255 * draw.alpha), (int) (Color.red(frame.color) * draw.red),
					(int) (Color.green(frame.color) * draw.green), (int) (Color.blue(frame.color) * draw.blue));
			paint.setColor(color);
			canvas.drawRect(left, top, left + width, top + height, paint);
			if (!frame.word.isEmpty())
			{
				paint.setColor(Color.luminance(color) > 0.5f ? Color.BLACK : Color.WHITE);
				paint.setAlpha((int) (255 * draw.alpha));
				Rect bounds = new Rect();
				paint.getTextBounds(frame.word, 0, frame.word.length(), bounds);
				canvas.drawText(frame.word, left + width / 2, top + height / 2 + bounds.height() / 2f, paint);
			}
		}
		if (renderer.fadeLeft > 0)
		{
			float shade = renderer.fadeLeft / 10f;
			paint.setColor(Color.BLACK);
			paint.setAlpha((int) (255 * (renderer.fade == com.rabbit.gbd.graphics.a.c.FadeOutToBlack ? 1 - shade : shade)));
			canvas.drawRect(world, paint);
		}
		canvas.restore();
	}
}
