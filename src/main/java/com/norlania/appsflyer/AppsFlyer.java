/*
 * Thin static wrapper over AppsFlyerLib. initialize() sets the key and an optional currency code.
 * The reporting methods send tracking with ClawActivityCommon.mActivity as the context.
 */
package com.norlania.appsflyer;

import com.Nornetia.Android.ClawActivityCommon;
import com.appsflyer.AppsFlyerLib;

public class AppsFlyer {
	private static final String TAG = "AppsFlyer";
	private static final boolean DEBUG = false;
	
	public static void initialize(String appIdDevKeyString, String isoCurrencyCode) {
		AppsFlyerLib.setAppsFlyerKey(appIdDevKeyString);

		// An empty string skips setting the currency, so the library's own setting stays in
		// effect.
		if (!"".equals(isoCurrencyCode)) { // if blank, not set
			AppsFlyerLib.setCurrencyCode(isoCurrencyCode);
		}
	}
	
	public static void reportInstall() {
		AppsFlyerLib.sendTracking(ClawActivityCommon.mActivity);
	}
	
	public static void reportConversionEvent(String eventName, String eventValue) {
		AppsFlyerLib.sendTrackingWithEvent(ClawActivityCommon.mActivity, eventName, eventValue);
	}
	
	public static void reportPurchaseCancelled() {
		// A cancelled purchase is sent as the fixed event name "purchase_canceled" with an empty
		// value.
		AppsFlyerLib.sendTrackingWithEvent(ClawActivityCommon.mActivity, "purchase_canceled", "");
	}
}
