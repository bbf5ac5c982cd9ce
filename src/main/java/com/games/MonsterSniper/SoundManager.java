/*
 * Collects sound requests in a per-id flag array and plays them when updateSounds runs, and starts
 * or stops looping music according to GameState.musicEnabled, GameState.musicTrack and
 * GameScene.screenState.
 */
package com.games.MonsterSniper;

import com.rabbit.gbd.c_2;

public class SoundManager 
{
	private static final int MAX_SOUNDS = 14;

	private static final int[] soundIds =
	{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13
	};

	private static boolean[] queued = new boolean[MAX_SOUNDS];

	private static int loadedCount = 0;
	private static int channelIndex = 2;
	private static int musicTrack = 0;

	private static int fadeOutState = 0;
	private static int fadeInState = 0;
	private static int volumeRampState = 0;
	private static float volume = 30f;
	private static int fadeOutFrames = 0;
	private static int fadeInFrames = 0;
	private static int volumeRampFrames = 0;

	public static void loadSoundConfig()
	{
		c_2.e.a("audio/sound.cfg", 1);
	}

	public static void queueSound(int soundId)
	{
		// soundId must be 0 to 13; queueing the same id twice before the next updateSounds plays
		// it only once.
		queued[soundId] = true;
	}

	public static void stopMusic()
	{
		c_2.e.a(0);
	}

	public static void updateFades(float dt)
	{
		if (fadeOutState == 1)
		{
			fadeOutFrames++;
			if (fadeOutFrames >= 4)
			{
				fadeOutFrames = 0;
				fadeOutState = 0;
			}
		}

		if (fadeInState == 1)
		{
			fadeInFrames++;
			if (fadeInFrames >= 4)
			{
				fadeInFrames = 0;
				fadeInState = 0;
			}
		}

		if (volumeRampState == 1)
		{
			// Adds 60 × dt per call and clamps at 40; from 30 with dt of 1/30 that is 2 per call,
			// so the fifth call reaches 40 and three more calls at 40 end the ramp.
			volume += 30.0f * dt * 2.0f;
			if (volume >= 40.0f)
			{
				volume = 40.0f;
				volumeRampFrames++;
				if (volumeRampFrames >= 4)
				{
					volumeRampFrames = 0;
					volumeRampState = 0;
				}
			}
		}
	}

	public static void updateSounds(float dt)
	{
		updateFades(dt);

		for (int i = 0; i < MAX_SOUNDS; i++)
		{
			if (queued[i] == true)
			{
				queued[i] = false;

				// sounds 5 and 13 always use channel 0, the rest rotate over channels 1-5
				int channel;
				if (i == 5 || i == 13)
				{
					channel = 0;
				} else
				{
					// channelIndex starts at 2, so rotating sounds go to channels 3, 4, 5, 1, 2, 3
					// and so on.
					channelIndex++;
					if (channelIndex >= 6)
					{
						channelIndex = 1;
					}
					channel = channelIndex;
				}
				c_2.e.a(channel, soundIds[i]);
			}
		}
	}

	public static void playMenuMusic()
	{
		if (GameState.musicTrack == 1 && GameState.musicEnabled)
		{
			GameState.musicTrack = 0;
			c_2.e.a(0, "audio/f_menu.ogg", true);
		}
	}

	public static void playGameMusic()
	{
		if (GameState.musicTrack == 0 && GameState.musicEnabled)
		{
			c_2.e.a(0, "audio/f_game.ogg", true);
			GameState.musicTrack = 1;
		}
	}

	public static void resumeMusic()
	{
		if (GameState.musicEnabled)
		{
			// Screen states 6 and 7 restart the game track and every other state the menu track,
			// updating musicTrack to match.
			if (GameScene.screenState != 7 && GameScene.screenState != 6)
			{
				c_2.e.a(0, "audio/f_menu.ogg", true);
				GameState.musicTrack = 0;
			} else
			{
				c_2.e.a(0, "audio/f_game.ogg", true);
				GameState.musicTrack = 1;
			}
		} else
		{
			stopMusic();
		}
	}
}
