/*
 * Start hook for the BAI_DU channel; it takes the activity and performs no action.
 */
package com.dallatro.ad;

import android.app.Activity;

public class BaiDu {
	public static void Start(Activity activity){
	}
}
