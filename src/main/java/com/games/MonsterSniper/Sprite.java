/*
 * Animated, moving sprite whose per-frame update applies a pending animation sequence, integrates
 * motion, steps frames, calls an optional Updatable and draws itself. Sequence rows in
 * sequenceTable hold velocity at 0–2, acceleration at 3–5, frame length at 6 and frame count at 7,
 * and frameTable maps sequence and frame index to a frame id; both must be set before the first
 * update. updateMask bits 0x0800–0x8000 choose what a sequence change leaves alone. reset clears
 * state but keeps listener and both tables.
 */
package com.games.MonsterSniper;

import com.rabbit.gbd.c_2;

public class Sprite
{
	public int hitX;
	public int hitY;
	public float hitRadius;
	public float hitTimer;
	public int hitFlags;
	public boolean active;
	public float accelX;
	public float accelY;
	public float speedScale;
	public float fallSpeed;
	public int linkedId;
	public int enemyType;
	public int wanderDelay;
	public float offsetX;
	public float offsetY;
	public int collisionGroup;
	public int chain;
	public int targetIndex;
	public float targetValue;
	public int repeatCount;
	public int priority;
	public float timeScale;
	public float elapsed;
	public int mode;
	public float speedX;
	public float speedY;
	public int row;
	public int spriteType;
	public int hitPoints;
	public int type;
	public int updateMask;
	public int sequenceIndex;
	public int nextSequence;
	public float frameCount;
	public float frameIndex;
	public int frameId;
	public float frameLength;
	public float frameTimer;
	public float posX;
	public float posY;
	public float posZ;
	public float velX;
	public float velY;
	public float velZ;
	public float accX;
	public float accY;
	public float accZ;
	public int texLeft;
	public int texRight;
	public int texTop;
	public int texBottom;
	public int frameWidth;
	public int frameHeight;
	public int customWidth;
	public int customHeight;
	public int layer;
	public float scaleX;
	public float scaleY;
	public boolean flipX;
	public boolean flipY;
	public float rotation;
	public float colorRed;
	public float colorGreen;
	public float colorBlue;
	public float alpha;
	public int playCount;
	public int loopMode;
	public int flags;
	public int lastFrameIndex;
	public Updatable listener;
	public float[][] sequenceTable;
	public int[][] frameTable;
	public boolean animationFinished;
	public boolean useCustomDraw;
	public int variant;
	public float scrollFactor;
	public int overlapping;
	public int fixedLayer;

	public Sprite()
	{
		sequenceTable = null;
		frameTable = null;
		listener = null;
		reset();
	}

	public final void reset()
	{
		active = false;
		hitPoints = 0;
		type = 0;
		updateMask = 0;

		frameId = 0;
		sequenceIndex = 0;
		nextSequence = 0;
		frameCount = 0f;
		frameIndex = 0f;
		frameTimer = 0f;

		useCustomDraw = false;
		customWidth = 0;
		customHeight = 0;

		posX = 0f;
		posY = 0f;
		posZ = 0f;

		velX = 0f;
		velY = 0f;
		velZ = 0f;

		accX = 0f;
		accY = 0f;
		accZ = 0f;

		texLeft = 0;
		texRight = 0;
		texTop = 0;
		texBottom = 0;
		frameWidth = 0;
		frameHeight = 0;

		layer = 0;
		scaleX = 1f;
		scaleY = 1f;
		flipX = false;
		flipY = false;
		rotation = 0f;
		colorRed = 1f;
		colorGreen = 1f;
		colorBlue = 1f;
		alpha = 1f;

		playCount = 0;
		lastFrameIndex = 0;
		loopMode = 1;
		flags = 0;

		hitX = 0;
		hitY = 0;
		hitRadius = 0f;
		hitTimer = 0f;
		hitFlags = 0;

		accelX = 0f;
		accelY = 0f;

		speedScale = 0f;
		fallSpeed = 0f;

		linkedId = 0;
		enemyType = 0;
		wanderDelay = 0;

		offsetX = 0f;
		offsetY = 0f;

		collisionGroup = 0;
		chain = 0;

		targetIndex = 0;
		targetValue = 0f;
		repeatCount = 0;
		priority = 0;
		timeScale = 0f;
		elapsed = 0f;
		mode = 0;

		speedX = 0f;
		speedY = 0f;
		row = 0;
		spriteType = 0;
		animationFinished = false;
	}

	public final void deactivate()
	{
		active = false;
		listener = null;
	}

	public final boolean isFinished()
	{
		return animationFinished;
	}

	public final void queueSequence(int sequence, int mask)
	{
		// clear the flag bits 0x0800-0x8000, then mark a pending sequence change
		updateMask = -63489;
		updateMask |= 0x8000 | mask;
		nextSequence = sequence;
	}

	public final void setListener(Updatable listener)
	{
		this.listener = listener;
	}

	public final void setSequenceTable(float[][] table)
	{
		sequenceTable = table;
	}

	public final void setFrameTable(int[][] table)
	{
		frameTable = table;
	}

	public final boolean spawn(float x, float y, float z)
	{
		if (active)
		{
			return false;
		}

		reset();
		active = true;
		// 0x8000 alone queues sequence 0 (reset set nextSequence to 0) with no keep flags, so the
		// first update loads velocity, acceleration, timing and frame from row 0.
		updateMask = 32768;
		posX = x;
		posY = y;
		posZ = z;
		return true;
	}

	public final void applySequence()
	{
		int mask = updateMask;
		if ((updateMask & 0x8000) != 0)
		{
			int seq;

			sequenceIndex = nextSequence;
			seq = sequenceIndex;

			// 0x2000 keeps the current velocity
			if ((mask & 0x2000) == 0)
			{
				velX = sequenceTable[seq][0];
				velY = sequenceTable[seq][1];
				velZ = sequenceTable[seq][2];
			}

			// 0x1000 keeps the current acceleration
			if ((mask & 0x1000) == 0)
			{
				accX = sequenceTable[seq][3];
				accY = sequenceTable[seq][4];
				accZ = sequenceTable[seq][5];
			}

			// Frame length and count are read from the table on every sequence change, even when
			// 0x4000 keeps the frame position.
			frameLength = sequenceTable[seq][6];
			frameCount = sequenceTable[seq][7];

			// 0x4000 keeps the current frame position
			if ((mask & 0x4000) == 0)
			{
				frameIndex = 0f;
				// Priming frameTimer at frameLength makes the next advanceFrame step at once, so
				// the first update after a change already shows frame 1 when frameCount is above
				// 1.
				frameTimer = frameLength;
			}

			// 0x0800 keeps the current frame image
			if ((mask & 0x800) == 0)
			{
				frameId = frameTable[sequenceIndex][(int) frameIndex];
				loadRegion();
			}

			// Resetting to ~0xF800 clears 0x8000 so the change applies once, and clears the keep
			// bits so integrate, advanceFrame and loadRegion work normally afterwards.
			updateMask = -63489;
		}
	}

	public final void integrate(float delta)
	{
		if ((updateMask & 0x2000) == 0)
		{
			// Velocity is updated before position, so the new velocity moves the sprite this step;
			// with 0x2000 set, velocity holds but position still moves.
			velX += accX * delta;
			velY += accY * delta;
			velZ += accZ * delta;
		}
		posX += velX * delta;
		posY += velY * delta;
		posZ += velZ * delta;
	}

	public final void advanceFrame(float delta)
	{
		animationFinished = false;

		if ((updateMask & 0x4000) == 0)
		{
			frameTimer += delta;
			// At most one frame step per call: frameLength 0.1, timer 0.08 and delta 0.05 give
			// 0.13, one step, 0.03 left; a delta longer than frameLength still steps only once.
			if (frameTimer >= frameLength)
			{
				frameTimer -= frameLength;
				frameIndex += 1f;

				// Wrapping past the last frame returns to frame 0 and sets animationFinished for
				// this one call; the next call clears it again.
				if (frameIndex >= frameCount)
				{
					frameIndex = 0f;
					animationFinished = true;
				}
				frameId = frameTable[sequenceIndex][(int) frameIndex];
				loadRegion();
			}
		}
	}

	public final void loadRegion()
	{
		com.rabbit.gbd.graphics.g2d.a atlas = c_2.f;
		// With 0x800 set the stored region is kept; flipX swaps the two horizontal lookups and
		// flipY the two vertical ones.
		if ((updateMask & 0x800) != 0)
			return;

		if (!flipX)
		{
			texLeft = atlas.d(frameId);
		} else
		{
			texLeft = atlas.e(frameId);
		}

		if (!flipX)
		{
			texRight = atlas.e(frameId);
		} else
		{
			texRight = atlas.d(frameId);
		}

		if (!flipY)
		{
			texTop = atlas.f(frameId);
		} else
		{
			texTop = atlas.g(frameId);
		}

		if (!flipY)
		{
			texBottom = atlas.g(frameId);
		} else
		{
			texBottom = atlas.f(frameId);
		}
		frameWidth = atlas.h(frameId);
		frameHeight = atlas.i(frameId);
	}

	public final void draw()
	{
		if (!useCustomDraw)
		{
			c_2.f.a(frameId, posX + offsetX, posY + offsetY, layer, colorRed, colorGreen, colorBlue, alpha, scaleX, scaleY, rotation, flipX, flipY);
		} else
		{
			c_2.f.a(frameId, posX + offsetX, posY + offsetY, layer, customWidth, customHeight, colorRed, colorGreen, colorBlue, alpha, scaleX, scaleY, rotation, flipX, flipY);
		}
	}

	public void update(float delta)
	{
		if (active)
		{
			applySequence();
			integrate(delta);
			advanceFrame(delta);
			if (listener != null)
			{
				listener.update(delta);
			}
			// The listener may deactivate the sprite, so active is read again and a sprite
			// switched off this frame is not drawn; loopMode must be 1 to draw, and reset sets 1.
			if (active && loopMode == 1)
			{
				draw();
			}
		}
	}
}
