/*
 * Keeps saved progress in static fields and stores them as one fixed-size byte image in
 * FINGERGAME.ini through IniFile. load resets every field to its default, then either reads the
 * file and unpacks it or, when the file cannot be opened, writes the defaults out to create it,
 * and finally sets GameState.saveLoaded. save packs and rewrites the file, but only after a load
 * and only while version is 1001. writeAll and readAll walk the same field order with one shared
 * cursor, so the two must change together.
 */
package com.games.MonsterSniper;

import android.app.Activity;

import com.rabbit.gbd.c_2;

public class SaveData
{
	/**
	 * Packed first; a file whose first four bytes read as another value loads that version, after
	 * which save refuses to write and the file stays as it is.
	 */
	public static int version = 1001;
	public static boolean soundOn = true;
	public static boolean musicOn = true;
	public static boolean hintsOn = true;
	public static int mapLevel = 0;
	public static int gems = 0;
	public static int keys = 0;
	public static int levelScores[] = new int[99];
	public static int levelStars[] = new int[99];
	public static int levelBestTimes[] = new int[99];
	public static int unlockedCount = 0;
	public static int totalKills = 0;
	public static int totalDeaths = 0;
	public static int levelUnlocked[] = new int[99];
	public static int levelBestA[] = new int[99];
	public static int levelBestB[] = new int[99];
	public static int score = 0;
	public static int highScore = 0;
	public static int streak = 0;
	public static int maxStreak = 0;
	public static int shots = 0;
	public static int hits = 0;
	public static int misses = 0;
	public static int killCount = 0;
	public static int cameraOffset = -264;
	public static int firstItemCount = 0;
	public static int secondItemCount = 0;
	public static int thirdItemCount = 0;
	public static boolean firstItemUnlocked = false;
	public static boolean secondItemUnlocked = false;
	public static boolean thirdItemUnlocked = false;
	public static int rateState = 0;
	public static int bonusMapLevel = 0;
	public static int bonusUnlockedCount = 0;
	public static int continueFlag = 0;
	
	/**
	 * Exactly what writeAll fills: 4+3+12 bytes, 1188 for each 99-level block twice, then 12, 48,
	 * 3 and 4 (rateState) bytes make 2462.
	 */
	private static byte[] buffer	= new byte[2462];
	/**
	 * Shared cursor for both packing and unpacking; writeAll and readAll each set it to 0 before
	 * walking the buffer.
	 */
	private static int writeOffset	= 0;

	public static void load()
	{
		IniFile iniFile = new IniFile();
		// Defaults go in first so the fields hold them if the file cannot be opened; reset also
		// packs them into the buffer.
		reset();
		if (iniFile.openRead((Activity)c_2.a, "FINGERGAME.ini"))
		{
			iniFile.read(buffer);
			readAll();
			iniFile.closeRead();
		}else
		{
			// Packs the defaults that reset just set, so the new file holds them.
			writeAll();
			if (iniFile.openWrite((Activity)c_2.a, "FINGERGAME.ini"))
			{
				iniFile.write(buffer);
				iniFile.closeWrite();
			}
		}
		GameState.saveLoaded = 1;
	}
	
	public static void save()
	{
		if(GameState.saveLoaded != 0)
		{
			if(version != 1001)
				return;
			writeAll();
			IniFile iniFile = new IniFile();
			if (iniFile.openWrite((Activity)c_2.a, "FINGERGAME.ini"))
			{
				iniFile.write(buffer);
				iniFile.closeWrite();
			}
		}
	}

	public static int getLevelStat(int idx, int type)
	{
		// type 0 reads levelStars, type 1 levelBestA, any other type returns 0; idx must be 0 to
		// 98.
		int ret = 0;
		if(type == 0)
			ret = levelStars[idx];
		if(type == 1)
			ret = levelBestA[idx];
		return ret;
	}

	public static int getLevelExtra(int idx, int type)
	{
		// type 0 reads levelBestTimes, type 1 levelBestB, anything else gives 0.
		int ret = 0;
		if(type == 0)
			ret = levelBestTimes[idx]; 
		if(type == 1)
			ret = levelBestB[idx];
		return ret;
	}

	public static void saveLevelResult(int unlockCond, int startCond, int condVal, int palyTimes, int wasted)
	{
		// Only when wasted is 0: levelScores takes the new value outright while levelStars and
		// levelBestTimes keep the larger of old and new; stored stars 2 and a new 1 leave
		// levelStars at 2 but set levelScores to 1. save runs in either case.
		if(wasted == 0)
		{
			levelScores[unlockCond] = startCond;
			if(levelStars[unlockCond] < startCond)
				levelStars[unlockCond] = startCond;
			if(levelBestTimes[unlockCond] < condVal)
				levelBestTimes[unlockCond] = condVal;
		}
		save();
	}
	
	private static void reset()
	{
		version = 1001;
		soundOn = true;
		musicOn = true;
		hintsOn = true;
		
		mapLevel = 0;
		gems = 0;
		keys = 0;
		for(int i = 0; i < 99; i++)
		{
			levelScores[i] = 0;
			levelStars[i] = 0;
			levelBestTimes[i] = 0;
		}
		unlockedCount = 0;

		totalKills = 0;
		totalDeaths = 0;
		for(int j = 0; j < 99; j++)
		{
			levelUnlocked[j] = 0;
			levelBestA[j] = 0;
			levelBestB[j] = 0;
		}
		
		score = 0;
		highScore = 0;
		streak = 0;
		maxStreak = 0;
		shots = 0;
		hits = 0;
		misses = 0;
		killCount = 0;
		
		cameraOffset = -264;
		firstItemCount = 0;
		
		secondItemCount = 0;
		thirdItemCount = 0;
		firstItemUnlocked = false;
		secondItemUnlocked = false;
		thirdItemUnlocked = false;
		rateState = 0;
		writeAll();
	}

	// serializes all fields into the buffer, ints little-endian, booleans as one byte
	private static void writeAll()
	{
		// Starting from 0 overwrites the whole image; the field order below must match readAll
		// exactly and fill the buffer's 2462 bytes.
		writeOffset = 0;

		writeInt(version);
		writeBoolean(soundOn);
		writeBoolean(musicOn);
		writeBoolean(hintsOn);
		writeInt(mapLevel);
		writeInt(gems);
		writeInt(keys);
		for(int i = 0; i < 99; i++)
		{
			writeInt(levelScores[i]);
			writeInt(levelStars[i]);
			writeInt(levelBestTimes[i]);
		}
		writeInt(unlockedCount);
		writeInt(totalKills);
		writeInt(totalDeaths);
		for(int i = 0; i < 99; i++)
		{
			writeInt(levelUnlocked[i]);
			writeInt(levelBestA[i]);
			writeInt(levelBestB[i]);
		}
		writeInt(score);
		writeInt(highScore);
		writeInt(streak);
		writeInt(maxStreak);
		writeInt(shots);
		writeInt(hits);
		writeInt(misses);
		writeInt(killCount);
		writeInt(cameraOffset);
		writeInt(firstItemCount);
		writeInt(secondItemCount);
		writeInt(thirdItemCount);
		writeBoolean(firstItemUnlocked);
		writeBoolean(secondItemUnlocked);
		writeBoolean(thirdItemUnlocked);
		writeInt(rateState);
	}

	private static void readAll()
	{
		writeOffset = 0;

		version = readInt();
		soundOn = readBoolean();
		musicOn = readBoolean();
		hintsOn = readBoolean();
		mapLevel = readInt();
		gems = readInt();
		keys = readInt();
		for(int i = 0; i < 99; i++)
		{
			levelScores[i] = readInt();
			levelStars[i] = readInt();
			levelBestTimes[i] = readInt();
		}
		unlockedCount = readInt();
		totalKills = readInt();
		totalDeaths = readInt();
		for(int i = 0; i < 99; i++)
		{
			levelUnlocked[i] = readInt();
			levelBestA[i] = readInt();
			levelBestB[i] = readInt();
		}
		score = readInt();
		highScore = readInt();
		streak = readInt();
		maxStreak = readInt();
		shots = readInt();
		hits = readInt();
		misses = readInt();
		killCount = readInt();
		cameraOffset = readInt();
		firstItemCount = readInt();
		secondItemCount = readInt();
		thirdItemCount = readInt();
		firstItemUnlocked = readBoolean();
		secondItemUnlocked = readBoolean();
		thirdItemUnlocked = readBoolean();
		rateState = readInt();
	}

	private static void writeInt(int v)
	{
		// Lowest byte first: cameraOffset's default -264 (0xFFFFFEF8) goes out as F8, FE, FF, FF.
		buffer[writeOffset++] = (byte)(v >> 0 & 255);
		buffer[writeOffset++] = (byte)(v >> 8 & 255);
		buffer[writeOffset++] = (byte)(v >> 16 & 255);
		buffer[writeOffset++] = (byte)(v >> 24 & 255);
	}

	private static int readInt()
	{
		// Masking each byte with 0xFF stops sign extension; the top byte shifted by 24 restores
		// the sign, so F8 FE FF FF reads back as -264.
		return (buffer[writeOffset++] & 0xFF) |
				((buffer[writeOffset++] & 0xFF) << 8) |
				 ((buffer[writeOffset++] & 0xFF) << 16) |
				  ((buffer[writeOffset++] & 0xFF) << 24);
	}
	
	private static void writeBoolean(boolean v)
	{
		if(v)
			buffer[writeOffset++] = 1;
		else
			buffer[writeOffset++] = 0;
	}

	private static boolean readBoolean()
	{
		// Only the byte 1 reads as true; any other value, including 2 or -1, reads as false.
		return buffer[writeOffset++] == 1 ? true : false;
	}
}
