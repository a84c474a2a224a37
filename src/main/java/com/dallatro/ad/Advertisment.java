/*
 * Passes the app's ad calls to the Waps class, and can also call a BaiDu hook. Start can reach
 * both channels or one chosen by code, while Close, ClickAd and HasAd go only to Waps. Popup asks
 * the user for support; refusing, or a failed ad click, closes Waps and finishes the activity.
 */
package com.dallatro.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class Advertisment {

	// 触发退出广告的文字说明
	private static final String REFUSE_TEXT = "残忍拒绝";
	private static final String SUPPORT_TEXT = "顶力支持";
	private static final String CAPTION_TEXT = "温馨提示";
	private static final String REQUEST_SUPPORT_TEXT = "用的很爽，下载广告支持下“^_~”";
	private static final String NO_AD_TEXT = "暂无广告，谢谢您的支持“^_~”";

	public static void Start(Activity activity) {
		BaiDu.Start(activity);
		Waps.Start(activity);
	}

	/**
	 * Any channel value other than BAI_DU or WAPS falls through the switch and starts nothing.
	 */
	public static void Start(Activity activity, int channel) {
		switch (channel) {
		case AdvertismentChannels.BAI_DU:
			BaiDu.Start(activity);
			break;

		case AdvertismentChannels.WAPS:
			Waps.Start(activity);
			break;

		}
	}

	public static void Close(Context context) {
		Waps.Close(context);
	}

	public static boolean ClickAd() {
		return Waps.ClickAd();
	}

	public static boolean HasAd() {
		return Waps.HasAd();
	}

	public static void Popup(final Activity activity) {

		// A null activity shows no dialog, since both button handlers need it to show a toast or
		// finish.
		if (activity != null) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

			// 设置对话框标题
			alertDialogBuilder.setTitle(CAPTION_TEXT);
			// 设置显示信息
			alertDialogBuilder.setMessage(REQUEST_SUPPORT_TEXT);

			// 设置正面按钮
			alertDialogBuilder.setPositiveButton(SUPPORT_TEXT, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// When ClickAd returns false (for example, no mini ad child has loaded yet),
					// the user is told there is no ad and the activity closes. On true, the
					// activity stays open.
					if (!ClickAd()) {
						Toast.makeText(activity, NO_AD_TEXT, Toast.LENGTH_LONG).show();
						ForceExit(activity);
					}
				}
			});

			// 设置反面按钮
			alertDialogBuilder.setNegativeButton(REFUSE_TEXT, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ForceExit(activity);
				}
			});

			Dialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}

	/**
	 * Stops Waps ad interaction first, then finishes the activity; refusing always comes here,
	 * supporting only after a failed click.
	 */
	private static void ForceExit(Activity activity) {
		Close(activity);
		activity.finish();
	}
}
