/*
 * Static helpers that build path strings for storage. They return the external storage root when
 * it is mounted, or otherwise the app directory under "/data/data/" plus the package name, with
 * "lib/" and "databases/" variants. A null context yields null, and the databases variant also
 * creates its directory.
 */
package com.dallatro.kits;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SDCardSp
{
	public static boolean Exist()
	{
		// 判断SD卡是否存在
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns null when storage is not mounted, whereas the Context overload falls back to the app
	 * directory.
	 */
	public static String FetchPath()
	{
		// 判断SD卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist)// 存在
		{
			// 获取SD卡根目录
			return Environment.getExternalStorageDirectory().toString();
		}

		return null;
	}

	@SuppressLint("SdCardPath")
	public static String FetchPath(Context context)
	{
		String path = null;

		// 判断SD卡是否存在
		boolean sdCardExist = Exist();
		if (sdCardExist)
		{// 存在
			// 获取SD卡根目录
			path = Environment.getExternalStorageDirectory().toString();
		}
		else
		{
			if (context == null)
				path = null;
			else
			{
				// For example, package "a.b" gives "/data/data/a.b".
				path = "/data/data/" + context.getPackageName();
			}
		}

		return path;
	}

	@SuppressLint("SdCardPath")
	public static String FetchAppLibDir(Context context)
	{
		String path = null;
		if (context == null)
			path = null;
		else
		{
			path = "/data/data/" + context.getPackageName() + "/lib/";
		}

		return path;
	}

	@SuppressLint("SdCardPath")
	public static String FetchAppDatabaseDir(Context context)
	{
		String path = null;
		if (context == null)
			path = null;
		else
		{
			// The trailing "/" lets callers append file names directly. mkdir creates only the
			// last level, so the package directory must already exist.
			path = "/data/data/" + context.getPackageName() + "/databases/";
			File database_dir = new File(path);
			if (!database_dir.exists())
				database_dir.mkdir();
		}

		return path;
	}
}
