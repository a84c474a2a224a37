/*
 * Drives MainActivity as a user would, through the search box, the search button, the result list
 * and the clear icon. The search helper types a term, clicks search, idles the looper and reads
 * each row's character and detail. Every test starts from a fresh install, so launch copies the
 * database first. Turkish is set after launch, so only the searches run in that locale.
 */
package com.dallatro.hanziwuxing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dallatro.hanziwuxing.FreshInstall;
import com.dallatro.hanziwuxing.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** MainActivity as a user drives it, in Turkish, where "i" upper-cases to "İ". */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity _activity;
	private EditText _box;

	@Before
	public void setUp() {
		FreshInstall.reset();
		// setup runs the activity through create, start and resume, which installs the database
		// before any search.
		_activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		_box = (EditText) ((SearchWidget) _activity.findViewById(R.id.searchWidget)).getChildAt(0);
		// In Turkish "MING".toLowerCase() gives a dotless ı, so pinyin search passes only if its
		// case handling does not follow the default locale.
		Locale.setDefault(new Locale("tr"));
	}

	@After
	public void tearDown() {
		FreshInstall.reset();
	}

	/** Types the term, presses the search button and returns each row as "character|detail". */
	private List<String> search(String term) {
		_box.setText(term);
		_activity.findViewById(SearchWidget.SEARCH_ID).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> rows = new ArrayList<String>();
		ListView results = (ListView) _activity.findViewById(R.id.results);
		ListAdapter adapter = results.getAdapter();
		// Before any result is shown the adapter is null, and the list then stays empty.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, results);
			rows.add(((TextView) row.findViewById(R.id.hanZi)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.hanZi_detail)).getText());
		}
		return rows;
	}

	private View description() {
		return _activity.findViewById(R.id.description);
	}

	@Test
	public void launchShowsSearchScreenAndInstallsDatabase() {
		assertEquals("汉字/拼音/笔画/五行", _box.getHint().toString());
		assertEquals(_activity.getString(R.string.description), ((TextView) description()).getText().toString());
		assertEquals(View.VISIBLE, description().getVisibility());
		assertNull(((ListView) _activity.findViewById(R.id.results)).getAdapter());
		// A non-empty database file shows that launch copied it into the app folder.
		assertTrue(new File(FreshInstall.APP_DIR + "/databases/data.db").length() > 0);
	}

	@Test
	public void charactersGiveOneRowEachAndSkipUnknownOnes() {
		// 猫 is not in the data and gives no row, so three characters yield two rows.
		List<String> rows = search("林淼猫");
		assertEquals(2, rows.size());
		// The detail is the pinyin, a newline, the stroke count padded to two places with spaces,
		// a tab and the element.
		assertEquals("林|lín\n  8画\t  五行属木", rows.get(0));
		// A character without pinyin shows a fixed notice in its place.
		assertEquals("淼|拼音暂未收录\n12画\t  五行属水", rows.get(1));
		assertEquals(View.GONE, description().getVisibility());
	}

	@Test
	public void upperCasePinyinListsRowsInStrokeOrder() {
		List<String> rows = search("MING");
		assertEquals(2, rows.size());
		// 明 has 8 strokes and 铭 has 11, so the rows come in stroke order.
		assertTrue(rows.get(0).startsWith("明|") && rows.get(1).startsWith("铭|"));
	}

	@Test
	public void strokeCountAbove24AsksFor24() {
		// Counts above 24 are searched as 24, and the rows label it as 24 or more.
		List<String> rows = search("30");
		assertEquals(2, rows.size());
		for (String row : rows)
			assertTrue(row, row.contains("\n24画及以上\t"));
	}

	@Test
	public void elementListsItsCharacters() {
		List<String> rows = search("水");
		assertEquals(9, rows.size());
		for (String row : rows)
			assertTrue(row, row.endsWith("五行属水"));
	}

	@Test
	public void failedSearchToastsAndBlankInputDoesNothing() {
		// "0" matches nothing, so a toast is shown and the description stays visible.
		assertTrue(search("0").isEmpty());
		assertEquals(_activity.getString(R.string.search_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, description().getVisibility());

		ShadowToast.reset();
		// Blank input is dropped before any search, so no toast is shown.
		search("   ");
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void clearIconShowsWithTextAndRightEndTouchClears() {
		_box.setText("林");
		// Index 2 of the compound drawables is the right one, where the clear icon sits while
		// there is text.
		assertNotNull(_box.getCompoundDrawables()[2]);
		long now = SystemClock.uptimeMillis();
		// A touch near the left end leaves the text as it is.
		_box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 5, 0));
		assertEquals("林", _box.getText().toString());

		// A touch near the right end, inside the icon, clears the text, and the icon goes away
		// with it.
		_box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, _box.getWidth() - 10, 5, 0));
		assertEquals("", _box.getText().toString());
		assertNull(_box.getCompoundDrawables()[2]);
	}
}
