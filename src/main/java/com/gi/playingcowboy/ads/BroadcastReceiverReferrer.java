/*
 * Supplies the analytics app id that the library's base referrer broadcast receiver asks for.
 */
package com.gi.playingcowboy.ads;

import com.gi.playinglibrary.ads.PlayingBaseBroadcastReceiverReferrer;

public class BroadcastReceiverReferrer extends PlayingBaseBroadcastReceiverReferrer{

	@Override
	protected String getFlurryAppId() {
		return "";
	}
}
