/*
 * Integer codes passed to Advertisment.Start(activity, channel) to choose one ad channel.
 */
package com.dallatro.ad;

public class AdvertismentChannels {

	public static final int BAI_DU = 0x0001;
	public static final int WAPS = 0x0002;
}
