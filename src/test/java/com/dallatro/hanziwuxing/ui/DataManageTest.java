/*
 * Calls DataManage directly against a database installed fresh for each test. The tests check
 * import from external storage, insert and update, queries by stroke, pinyin and element, and that
 * install happens only once. Two helpers turn results into strings. describe joins a row's
 * content, stroke, element and pinyin with spaces, so an empty pinyin leaves a trailing space and
 * a null one prints "null". contents joins the characters in the order returned.
 */
package com.dallatro.hanziwuxing.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.dallatro.hanziwuxing.FreshInstall;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** DataManage's public calls, each from a fresh install. */
@RunWith(RobolectricTestRunner.class)
public class DataManageTest {
	/**
	 * The application context is shared by every DataManage built in these tests.
	 */
	private final Context _context = RuntimeEnvironment.getApplication();

	@Before
	@After
	public void freshInstall() {
		FreshInstall.reset();
	}

	private static String describe(HanZiInfo info) {
		return info.GetContent() + " " + info.GetStroke() + " " + info.GetWuXing() + " " + info.GetPinYin();
	}

	private static String contents(List<HanZiInfo> infos) {
		String text = "";
		for (HanZiInfo info : infos)
			text += info.GetContent();
		return text;
	}

	/**
	 * Writes UTF-8 bytes so the Chinese characters survive, whatever the platform's default
	 * charset is.
	 */
	private static void write(File file, String text) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void importDataReadsElementFilesFromExternalStorage() throws Exception {
		// Import reads from external storage, which Robolectric reports as unmounted unless told
		// otherwise.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = Environment.getExternalStorageDirectory();
		// Each file has a header line and then the characters; the \r\n here checks that a Windows
		// line end is handled too.
		write(new File(root, "jin.txt"), "10画属金\r\n钊钏\n");
		write(new File(root, "mu.txt"), "24画及以上属木\n欐\n");

		DataManage dataManage = new DataManage(_context);
		dataManage.ImportData();

		List<HanZiInfo> jin = dataManage.QueryChars("金");
		// The imported 钊 and 钏 sit among the installed rows for 金, ordered as the query returns
		// them.
		assertEquals("金钊钏钰铭锦鑫", contents(jin));
		// Imported rows take stroke 10 and element jin from the file, with an empty pinyin.
		assertEquals("钊 10 jin ", describe(jin.get(1)));
		assertEquals("欐 24 mu ", describe(dataManage.QueryChars("欐").get(0)));
		// No file for water was written, so the 9 installed rows for 水 stay as they are.
		assertEquals(9, dataManage.QueryChars("水").size());
	}

	@Test
	public void insertGeneratedSqlAndPinYinUpdate() {
		DataManage dataManage = new DataManage(_context);
		HanZiInfo tong = new HanZiInfo();
		tong.SetContent("桐");
		tong.SetStroke(10);
		tong.SetWuXing("mu");
		// Insert with no pinyin stores an empty string, as the trailing space in the next assert
		// shows.
		dataManage.Insert(tong);
		assertEquals("桐 10 mu ", describe(dataManage.QueryChars("桐").get(0)));

		HanZiInfo wei = new HanZiInfo();
		wei.SetContent("炜");
		wei.SetStroke(13);
		wei.SetWuXing("huo");
		// The generated SQL path instead leaves pinyin null, which describe prints as "null".
		dataManage.ExecSql(dataManage.GenerateInsertSql(wei));
		assertEquals("炜 13 huo null", describe(dataManage.QueryChars("炜").get(0)));

		tong.SetPinYin("tóng");
		// UpdatePinYin finds the row by its character, so the new pinyin appears on 桐.
		dataManage.UpdatePinYin(tong);
		assertEquals("tóng", dataManage.QueryChars("桐").get(0).GetPinYin());
	}

	@Test
	public void databaseIsInstalledOnlyOnce() {
		HanZiInfo tong = new HanZiInfo();
		tong.SetContent("桐");
		// A row inserted by the first DataManage must still be there, exactly once, after a second
		// one is built.
		new DataManage(_context).Insert(tong);

		assertEquals(1, new DataManage(_context).QueryChars("桐").size());
	}

	@Test
	public void failedCopyIsRedoneOnNextLaunch() {
		// getResources returns raw streams on an invalid FileDescriptor, so the first copy of the
		// database throws partway.
		new DataManage(new ContextWrapper(_context) {
			@Override
			public Resources getResources() {
				return new Resources(getAssets(), null, null) {
					@Override
					public InputStream openRawResource(int id) {
						// Fails on first use, as a device error does.
						return new FileInputStream(new FileDescriptor());
					}
				};
			}
		});
		// A second DataManage on the real context copies again, so 林 is found.
		assertEquals("林", contents(new DataManage(_context).QueryChars("林")));
	}

	@Test
	public void queriesByStrokePinYinAndElement() {
		DataManage dataManage = new DataManage(_context);
		// Stroke 8 gives these six characters in the order the query returns them.
		assertEquals("金林雨炎明坤", contents(dataManage.QueryCharsByStroke(8)));
		assertEquals("凌玲灵", contents(dataManage.QueryCharsByPinYin("ling")));
		assertEquals("木本李林森琳", contents(dataManage.QueryCharsByWuXing("木")));
		// A query of several characters returns one row for each character.
		assertEquals("林森", contents(dataManage.QueryChars("林森")));
	}
}
