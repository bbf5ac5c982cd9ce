package com.rabbit.gbd;

/**
 * Stand-in for the engine's audio (not the real engine): it plays nothing and only records what
 * would play on each channel. Channel 0 carries the music.
 */
public class Audio
{
	public static final int CHANNELS = 6;

	public boolean soundOn = true;
	public String soundConfig;
	public final String[] playing = new String[CHANNELS];

	/** Sound effects on or off. */
	public void a(boolean on)
	{
		soundOn = on;
	}

	/** Loads the list of sounds. */
	public void a(String config, int unused)
	{
		soundConfig = config;
	}

	/** Stops a channel. */
	public void a(int channel)
	{
		playing[channel] = null;
	}

	/** Plays a sound effect from the list, while sound is on. */
	public void a(int channel, int sound)
	{
		if (soundOn)
		{
			playing[channel] = "sound " + sound;
		}
	}

	/** Plays a music file. */
	public void a(int channel, String file, boolean loop)
	{
		playing[channel] = file;
	}
}
