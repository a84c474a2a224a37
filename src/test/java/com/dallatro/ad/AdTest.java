/*
 * Drives MainActivity with an ad bar shown, checking the whole path from the bar to leaving the
 * app. The test checks the bar's placement and presses Back to get the exit dialog, and accepting
 * it keeps the activity open. It then closes the bar and presses Back again, and refusing now
 * finishes the activity. Each Back press goes through pressBack, so every dialog has its title
 * checked before its buttons are used.
 */
package com.dallatro.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallatro.hanziwuxing.FreshInstall;
import com.dallatro.hanziwuxing.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The Back popup with an ad present. Waps keeps its views in static fields, so this runs in its
 * own JVM with a single activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

	/**
	 * Runs both before and after each test, so no database is left for the next test class in the
	 * same folder.
	 */
	@Before
	@After
	public void freshInstall() {
		FreshInstall.reset();
	}

	/**
	 * Returns the dialog that the Back key raised; the title assert fails the test if Back
	 * finished the activity or showed another dialog.
	 */
	private AlertDialog pressBack(MainActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void adBarBackDialogAndLeaving() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();

		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The ad bar is expected as the second child of the content frame, after the activity's
		// own layout.
		ViewGroup bar = (ViewGroup) content.getChildAt(1);
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bar.getLayoutParams()).gravity);
		// The stub's showMiniAd only adds its view to an empty layout, so a count of 1 shows the
		// ad was filled exactly once.
		assertEquals(1, ((LinearLayout) bar.getChildAt(0)).getChildCount());
		// The second child of the bar is taken as the close image.
		ImageView close = (ImageView) bar.getChildAt(1);

		AlertDialog dialog = pressBack(activity);
		assertEquals("顶力支持", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so that work posted by the click has run before isFinishing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		close.performClick();
		// Clicking close hides the bar with GONE, so it takes no layout space, rather than just
		// INVISIBLE.
		assertEquals(View.GONE, bar.getVisibility());

		dialog = pressBack(activity);
		assertEquals("残忍拒绝", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		// Tears the activity down through its lifecycle so nothing it registered outlives the
		// test.
		controller.pause().stop().destroy();
	}
}
