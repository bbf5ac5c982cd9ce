package com.rabbit.gbd.graphics.g2d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rabbit.gbd.c_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the engine's renderer and sprite atlas (not the real engine). The atlas is a text
 * file of lines "id left top width height RRGGBB word": the frame's box around the point it is
 * drawn at, its placeholder colour and its word. A frame's draw calls are recorded; EngineView
 * shows the last finished frame as solid shapes with their words.
 */
public class a
{
	/** One atlas entry. */
	public static class Frame
	{
		public int left, top, width, height, color;
		public String word;
	}

	/** One recorded draw call. */
	public static class Draw
	{
		public int frame, layer, width, height;
		public float x, y, red, green, blue, alpha, scaleX, scaleY;
	}

	private static final int FADE_FRAMES = 10;

	public final Map<Integer, Frame> frames = new HashMap<>();
	private List<Draw> drawing = new ArrayList<>();
	public List<Draw> shown = new ArrayList<>();
	public Bitmap backgroundImage;
	public com.rabbit.gbd.graphics.a.c fade;
	public int fadeLeft;
	public int layerOffsetX;
	public int layerOffsetY;
	private com.rabbit.gbd.graphics.a.d listener;

	/** Loads the atlas. */
	public void c(String atlas)
	{
		try (InputStream in = c_2.a.getAssets().open(atlas))
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
			{
				String[] parts = line.trim().split("\\s+", 7);
				if (parts.length < 6 || parts[0].startsWith("#"))
					continue;
				Frame frame = new Frame();
				frame.left = Integer.parseInt(parts[1]);
				frame.top = Integer.parseInt(parts[2]);
				frame.width = Integer.parseInt(parts[3]);
				frame.height = Integer.parseInt(parts[4]);
				frame.color = 0xFF000000 | Integer.parseInt(parts[5], 16);
				frame.word = parts.length > 6 ? parts[6] : "";
				frames.put(Integer.parseInt(parts[0]), frame);
			}
		} catch (IOException e)
		{
			throw new IllegalStateException("atlas " + atlas, e);
		}
	}

	/** Sets the background image. */
	public void a(String texture, int x, int y)
	{
		try (InputStream in = c_2.a.getAssets().open(texture))
		{
			backgroundImage = BitmapFactory.decodeStream(in);
		} catch (IOException e)
		{
			backgroundImage = null;
		}
	}

	/** Splash steps: nothing to do here. */
	public void c(int step)
	{
	}

	public void e()
	{
	}

	/** Called before a fade. */
	public void k(int layer)
	{
	}

	/** Places layer 0 (the screen shake) with its centre at x. */
	public void a(int layer, int x)
	{
		layerOffsetX = x - 240;
	}

	public void b(int layer, int y)
	{
		layerOffsetY = y - 400;
	}

	public void a(com.rabbit.gbd.graphics.a.d listener)
	{
		this.listener = listener;
	}

	/** Starts a fade: the listener hears a() now and b() when it ends, a few frames later. */
	public void a(com.rabbit.gbd.graphics.a.c fade, int unused, float step)
	{
		this.fade = fade;
		fadeLeft = FADE_FRAMES;
		if (listener != null)
			listener.a();
	}

	public void a(int frame, float x, float y, int layer, float red, float green, float blue, float alpha, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY)
	{
		a(frame, x, y, layer, 0, 0, red, green, blue, alpha, scaleX, scaleY, rotation, flipX, flipY);
	}

	/** Draws a frame; a width or height of 0 takes the atlas size. */
	public void a(int frame, float x, float y, int layer, int width, int height, float red, float green, float blue, float alpha, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY)
	{
		Draw draw = new Draw();
		draw.frame = frame;
		draw.x = x + (layer == 0 ? layerOffsetX : 0);
		draw.y = y + (layer == 0 ? layerOffsetY : 0);
		draw.layer = layer;
		draw.width = width;
		draw.height = height;
		draw.red = red;
		draw.green = green;
		draw.blue = blue;
		draw.alpha = alpha;
		draw.scaleX = scaleX;
		draw.scaleY = scaleY;
		drawing.add(draw);
	}

	/** Does the box x1, y1 to x2, y2 meet the frame drawn at x, y? */
	public boolean a(int x1, int y1, int x2, int y2, int frame, int x, int y)
	{
		Frame box = frames.get(frame);
		if (box == null)
			return false;
		return x1 <= x + box.left + box.width && x2 >= x + box.left && y1 <= y + box.top + box.height && y2 >= y + box.top;
	}

	public int d(int frame)
	{
		return box(frame).left;
	}

	public int e(int frame)
	{
		return box(frame).left + box(frame).width;
	}

	public int f(int frame)
	{
		return box(frame).top;
	}

	public int g(int frame)
	{
		return box(frame).top + box(frame).height;
	}

	public int h(int frame)
	{
		return box(frame).width;
	}

	public int i(int frame)
	{
		return box(frame).height;
	}

	private Frame box(int frame)
	{
		Frame box = frames.get(frame);
		if (box == null)
			throw new IllegalArgumentException("frame " + frame + " is not in the atlas");
		return box;
	}

	/** Ends a frame: its draw calls become the shown ones, and a running fade steps on. */
	public void endFrame()
	{
		shown = drawing;
		drawing = new ArrayList<>();
		if (fadeLeft > 0 && --fadeLeft == 0 && listener != null)
			listener.b();
	}
}
