/*
 * Stand-in for the Waps ad SDK, an ad service not rebuilt here: only the members the app calls.
 * showMiniAd puts one plain ad view into an empty layout. Nothing is fetched or reported.
 */
package cn.waps;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppConnect {

	private static AppConnect _instance = null;

	private int _adBackColor = Color.WHITE;
	private int _adForeColor = Color.BLACK;

	public static AppConnect getInstance(String appId, String pid, Context context) {
		return getInstance(context);
	}

	public static AppConnect getInstance(Context context) {
		if (_instance == null) {
			_instance = new AppConnect();
		}
		return _instance;
	}

	public void setAdBackColor(int color) {
		_adBackColor = color;
	}

	public void setAdForeColor(int color) {
		_adForeColor = color;
	}

	public void showMiniAd(Context context, LinearLayout layout, int seconds) {
		if (layout.getChildCount() == 0) {
			TextView ad = new TextView(context);
			ad.setText("广告");
			ad.setPadding(16, 12, 16, 12);
			ad.setBackgroundColor(_adBackColor);
			ad.setTextColor(_adForeColor);
			layout.addView(ad);
		}
	}

	public void initUninstallAd(Context context) {
	}

	public void close() {
	}
}
