/*
 * Checks SDCardSp's path lookups first with external storage unmounted, as Robolectric starts, and
 * then with it mounted. A null context gives null. The database folder is created if it is
 * missing.
 */
package com.dallatro.kits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.dallatro.hanziwuxing.FreshInstall;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDCardSpTest {

	@Test
	public void pathsWithStorageUnmountedAndMounted() {
		Context context = RuntimeEnvironment.getApplication();
		// Robolectric reports external storage as unmounted by default, so Exist is false and the
		// path without a context is null.
		assertFalse(SDCardSp.Exist());
		assertNull(SDCardSp.FetchPath());
		// Without a card, FetchPath with a context falls back to the app's data folder.
		assertEquals(FreshInstall.APP_DIR, SDCardSp.FetchPath(context));
		assertNull(SDCardSp.FetchPath(null));
		assertEquals(FreshInstall.APP_DIR + "/lib/", SDCardSp.FetchAppLibDir(context));

		FreshInstall.reset();
		File databases = new File(FreshInstall.APP_DIR + "/databases");
		// delete only removes the folder if it is empty, so this checks that the call below
		// creates the folder.
		databases.delete();
		assertEquals(FreshInstall.APP_DIR + "/databases/", SDCardSp.FetchAppDatabaseDir(context));
		assertTrue(databases.isDirectory());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(SDCardSp.Exist());
		// Once storage is mounted, the external storage path is returned even when a context is
		// given.
		assertEquals(Environment.getExternalStorageDirectory().toString(), SDCardSp.FetchPath(context));
	}
}
