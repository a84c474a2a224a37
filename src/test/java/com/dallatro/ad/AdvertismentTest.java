/*
 * Covers the ad calls when no ad is shown, and the Back key without a dialog. The test then starts
 * an ad and checks that starting it again on an activity adds no second bar. A single test keeps
 * the order fixed, since the first Start must see no channel already running.
 */
package com.dallatro.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dallatro.hanziwuxing.FreshInstall;
import com.dallatro.hanziwuxing.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Channels and the paths with no ad, in its own JVM: no channel has started before the test.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertismentTest {

	@Before
	@After
	public void freshInstall() {
		FreshInstall.reset();
	}

	@Test
	public void channelsAndNoAdPaths() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

		// Starting with both channel flags still leaves HasAd and ClickAd false here.
		Advertisment.Start(activity, AdvertismentChannels.BAI_DU | AdvertismentChannels.WAPS);
		assertFalse(Advertisment.HasAd());
		assertFalse(Advertisment.ClickAd());

		// With no ad, the positive button shows the thanks toast and still finishes the activity.
		Advertisment.Popup(activity);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("暂无广告，谢谢您的支持“^_~”", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		MainActivity other = Robolectric.buildActivity(MainActivity.class).create().get();
		other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(other.isFinishing());
		// Back finishes this activity at once, with no dialog, while the volume key above is
		// ignored.
		other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(other.isFinishing());

		// Start without channels gives an ad, and ClickAd now reports true.
		Advertisment.Start(other);
		assertTrue(Advertisment.HasAd());
		assertTrue(Advertisment.ClickAd());
		Advertisment.Start(activity);
		// The content frame holds the layout plus one bar, so the second Start on activity added
		// no extra bar.
		assertEquals(2, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
	}
}
