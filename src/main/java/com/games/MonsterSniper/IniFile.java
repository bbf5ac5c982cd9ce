package com.games.MonsterSniper;

import android.app.Activity;
import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A save file in the app's private files, read and written whole.
 */
public class IniFile
{
	private FileInputStream input;
	private FileOutputStream output;

	public boolean openRead(Activity activity, String name)
	{
		try
		{
			input = activity.openFileInput(name);
			return true;
		} catch (IOException e)
		{
			return false;
		}
	}

	/** Fills the buffer from the file; a shorter file leaves the rest of the buffer as it was. */
	public void read(byte[] buffer)
	{
		try
		{
			int offset = 0;
			int count;
			while (offset < buffer.length && (count = input.read(buffer, offset, buffer.length - offset)) > 0)
				offset += count;
		} catch (IOException e)
		{
		}
	}

	public void closeRead()
	{
		try
		{
			input.close();
		} catch (IOException e)
		{
		}
	}

	public boolean openWrite(Activity activity, String name)
	{
		try
		{
			output = activity.openFileOutput(name, Context.MODE_PRIVATE);
			return true;
		} catch (IOException e)
		{
			return false;
		}
	}

	public void write(byte[] buffer)
	{
		try
		{
			output.write(buffer);
		} catch (IOException e)
		{
		}
	}

	public void closeWrite()
	{
		try
		{
			output.close();
		} catch (IOException e)
		{
		}
	}
}
