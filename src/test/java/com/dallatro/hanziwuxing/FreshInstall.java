/*
 * Used by the tests before and after each run so that runs do not share database files.
 */
package com.dallatro.hanziwuxing;

import java.io.File;

/**
 * Makes the app's data folder, as Android does at install, and removes the installed database,
 * so that each test starts as a fresh install and leaves none behind.
 */
public class FreshInstall {
	public static final String APP_DIR = "/data/data/com.dallatro.hanziwuxing";

	public static void reset() {
		new File(APP_DIR).mkdirs();
		// delete just returns false when the file is absent, so reset also works on a clean
		// folder.
		new File(APP_DIR + "/databases/data.db").delete();
		new File(APP_DIR + "/databases/data.db-journal").delete();
	}
}
