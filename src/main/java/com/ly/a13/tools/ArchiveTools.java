/*
 * Static helpers that create files and folders, find the external storage path and open files for
 * reading and writing.
 */
package com.ly.a13.tools;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ArchiveTools
{
	public static final String	MODE_RWD	= "rwd";

	public static File createFileInSD(String sPath, String fileName)
	{
		// Missing parent folders are made before the empty file; an IOException is printed and the
		// File is still returned, whether it exists or not.
		File out = new File(sPath + File.separator + fileName);

		if (!out.exists())
		{
			try
			{
				if (!out.getParentFile().exists())
				{
					out.getParentFile().mkdirs();
				}
				out.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return out;
	}

	public static boolean createFolderInSD(String folder)
	{
		String ret = getSDpath();
		File out = new File(ret + File.separator + folder);
		return !out.exists() ? out.mkdirs() : true;
	}

	public static String getSDpath()
	{
		// Stays null unless external storage is mounted.
		String ret = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			ret = Environment.getExternalStorageDirectory().toString();
		}
		return ret;
	}

	public static boolean isExists(String _path)
	{
		File file = new File(_path);
		return file.exists();
	}

	public static RandomAccessFile openFile(String _path)
	{
		RandomAccessFile file = null;
		File out = new File(_path);
		try
		{
			if (!out.exists())
			{
				if (!out.getParentFile().exists())
				{
					out.getParentFile().mkdirs();
				}
				out.createNewFile();
			}
			// rwd mode writes each content update to the device synchronously; on any exception
			// the method returns null.
			file = new RandomAccessFile(out, MODE_RWD);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return file;
	}
}
