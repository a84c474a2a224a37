/*
 * Shows an AppConnect mini ad in a closable strip at the bottom of an activity, configured from
 * manifest meta-data. Start must run first: it reads the ids, gets the AppConnect instance and
 * builds the shared _mini_linearLayout. ClickAd and HasAd then read that shared view, and both
 * return false until it exists. Close stops AppConnect interaction for a context.
 */
package com.dallatro.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.waps.AppConnect;

import com.dallatro.hanziwuxing.R;

public class Waps {

	// 广告平台的id和渠道，从清单的meta-data中读取
	private static String _appId = "";
	private static String _advertismentPlatform = "default";
	private static AppConnect _appConnect = null;
	// 显示迷你广告的视图
	private static LinearLayout _mini_linearLayout = null;

	/**
	 * Reads APP_ID and APP_PID from the application's manifest meta-data into the static fields
	 * that Start passes to AppConnect.getInstance.
	 */
	private static void GetChannelInfo(Activity activity) {
		PackageManager pm = activity.getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		_appId = appInfo.metaData.getString("APP_ID");
		_advertismentPlatform = appInfo.metaData.getString("APP_PID");
	}

	public static void Start(Activity activity) {
		GetChannelInfo(activity);
		_appConnect = AppConnect.getInstance(_appId, _advertismentPlatform, activity);
		// Styling and mini ad setup run only when getInstance returns an instance. A background
		// alpha of 50 out of 255 is about 20% opaque.
		if (_appConnect != null) {
			// 设置插屏广告随机图片的背景颜色
			_appConnect.setAdBackColor(Color.argb(50, 120, 240, 120));
			// 设置插屏广告要触发推出VIEW的前景色
			_appConnect.setAdForeColor(Color.RED);
			// Built once per activity; later Start calls from the same activity reuse this view.
			if (_mini_linearLayout == null || _mini_linearLayout.getContext() != activity) {
				_mini_linearLayout = GenerateMiniLinearLayout(activity);
			}
			((View) _mini_linearLayout.getParent()).setVisibility(View.VISIBLE);
			_appConnect.showMiniAd(activity, _mini_linearLayout, 10);
			_appConnect.initUninstallAd(activity);
		}
	}

	/**
	 * Simulates a tap on the first child of the mini ad view. With no child, getChildAt returns
	 * null and the resulting exception is caught, so the result is false, as it is before Start
	 * has built the view.
	 */
	public static boolean ClickAd() {
		boolean clicked = false;
		if (_mini_linearLayout != null) {
			try {
				_mini_linearLayout.getChildAt(0).performClick();
				clicked = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return clicked;
	}

	/**
	 * True only when the mini ad view exists and holds at least one child; Advertisment.HasAd
	 * passes this on unchanged.
	 */
	public static boolean HasAd() {
		boolean hasChild = false;
		if (_mini_linearLayout != null) {
			int count = _mini_linearLayout.getChildCount();
			if (count > 0) {
				hasChild = true;
			}
		}
		return hasChild;
	}

	/**
	 * Wraps a new LinearLayout in a RelativeLayout, adding a close image after it so the image is
	 * right-aligned and drawn on top. The wrapper is attached full width at the bottom of the
	 * activity's content. The inner layout is returned, so its parent is the wrapper that Start
	 * and the close button show and hide.
	 */
	private static LinearLayout GenerateMiniLinearLayout(final Activity activity) {
		final RelativeLayout relativeLayout = new RelativeLayout(activity);

		final LinearLayout miniLayout = new LinearLayout(activity);

		final ImageView close_imageView = new ImageView(activity);
		close_imageView.setBackgroundResource(R.drawable.close);
		close_imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				relativeLayout.setVisibility(View.GONE);
			}
		});

		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		close_imageView.setLayoutParams(closeParams);

		relativeLayout.addView(miniLayout);

		relativeLayout.addView(close_imageView);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM;
		activity.addContentView(relativeLayout, layoutParams);

		return miniLayout;
	}

	// 停止广告互动，包括下载，积分消费，推送等操作
	public static void Close(Context context) {
		AppConnect.getInstance(context).close();
	}

}
