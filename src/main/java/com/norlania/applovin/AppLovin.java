/*
 * Wraps the AppLovin SDK's interstitial ads and incentivized video ads behind static methods, and
 * reports each load, display, hide, click and reward event to native code through the notify
 * methods at the end. initialize() must run first, because it fills the static SDK objects that
 * the other methods use without checking them for null. The show methods use a cached ad if one
 * has arrived. Otherwise they start a preload with autoshow set, so the ad appears once it loads.
 * Each time an ad or video is hidden, a fresh preload starts, so the next show normally finds
 * something cached.
 */
package com.norlania.applovin;

import com.Nornetia.Android.ClawActivityCommon;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

public class AppLovin {
	private static final String TAG = "AppLovin";
	/**
	 * With DEBUG false, both Log helpers do nothing, so every Log call in this class produces no
	 * output.
	 */
	private static final boolean DEBUG = false;
	
	// Cached ads
	private static AppLovinAd sCachedAd = null;
	/**
	 * Only whether this is null is ever read, in showVideo(). The ad object itself is not passed
	 * to show(), which plays whatever the incentivized interstitial has preloaded.
	 */
	private static AppLovinAd sCachedVideo = null;
	
	// incentivized interstitial
	private static AppLovinIncentivizedInterstitial sIncentInter = null;
	
	// ad dialog
	private static AppLovinInterstitialAdDialog sAdDialog = null;
	
	
	private static void Log(String msg) {
		Log(msg, false);
	}
	
	private static void Log(String msg, boolean error) {
		if (DEBUG) {
			if (error)
				android.util.Log.e(TAG, msg);
			else
				android.util.Log.d(TAG, msg);
		}
	}

	
	//---------------------------------------------------------------------------------
	public static void initialize(boolean preloadAd, boolean preloadVideo) {
		// Calls the SDK initializer before the incentivized interstitial and the dialog are
		// created, since both are built from the activity that the SDK was set up with.
		Log("initialize()");
		AppLovinSdk.initializeSdk(ClawActivityCommon.mActivity);
		sIncentInter = AppLovinIncentivizedInterstitial.create(ClawActivityCommon.mActivity);
		
		// Create a ad (display) dialog
		sAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(ClawActivityCommon.mActivity), ClawActivityCommon.mActivity);
	
		// The initial preloads use autoshow false, so starting up caches ads without displaying
		// them.
		if (preloadAd) preloadAd(false);
		if (preloadVideo) preloadVideo(false);
	}
	
	//---------------------------------------------------------------------------------
	public static void setUserId(String userId) {
		// Requires initialize() to have run; before that, sIncentInter is null and this call
		// throws a NullPointerException.
		sIncentInter.setUserIdentifier(userId);
	}
	
	
	//---------------------------------------------------------------------------------
	/** INTERSTITIAL ADS **/
	public static void preloadAd(final boolean autoshow) {
		Log("preloadAd() - autoshow: " + autoshow);
		AppLovinSdk sdk = AppLovinSdk.getInstance(ClawActivityCommon.mActivity);
		sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener(){
			@Override
			public void adReceived(AppLovinAd ad) {
				Log("ad - adReceived()");
				// The ad is stored before notifyAdReceived(), so a showAd() that native code makes
				// synchronously from that notification renders this ad instead of starting another
				// load.
				sCachedAd = ad;
				notifyAdReceived();
				// autoshow is true only when showAd() found nothing cached, so the user's original
				// show request is carried out once the load completes.
				if (autoshow)
					AppLovin.showAd();
			}	

			@Override
			public void failedToReceiveAd(int errorCode) {
				Log("ad - failedToReceiveAd(): " + String.valueOf(errorCode));
				notifyAdFailedToReceive();
			}
		});
	}
	
	//---------------------------------------------------------------------------------
	public static void showAd() {
		Log("ahowAd()");
		// For example, the first showAd() after startup with preloading off calls preloadAd(true).
		// When adReceived fires, it caches the ad and calls showAd() again, which now takes the
		// else branch.
		if (sCachedAd == null) {
			preloadAd(true);
		} else {
			// Display Listener interface for when an ad is displayed or hidden.
			sAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
				@Override
				public void adDisplayed(AppLovinAd ad) {
					Log("ad - adDisplayed()");
					notifyAdDisplayed();
				}

				@Override
				public void adHidden(AppLovinAd ad) {
					Log("ad - adHidden()");
					notifyAdHidden();
					// Hiding an ad triggers a background reload that replaces sCachedAd once it
					// arrives.
					preloadAd(false);
				}
			});
			
			
			sAdDialog.setAdClickListener(new AppLovinAdClickListener() {
				@Override
				public void adClicked(AppLovinAd ad) {
					Log("ad - adClicked()");
					notifyAdClicked();
				}
			});

			
			sAdDialog.showAndRender(sCachedAd);
		}
	}
	
	//---------------------------------------------------------------------------------
	public static void closeAd() {
		Log("closeAd");
		// Before initialize() the dialog is null, so closeAd() does nothing.
		if (sAdDialog != null)
			sAdDialog.dismiss();
	}

	
	
	//---------------------------------------------------------------------------------
	/** VIDEO **/
	public static void preloadVideo(final boolean autoshow) {
		Log("preloadVideo() - autoshow: " + autoshow);
		sIncentInter.preload(new AppLovinAdLoadListener() {
			@Override
			public void adReceived(AppLovinAd ad) {
				Log("video - adReceived()");
				sCachedVideo = ad;
				notifyVideoReceived();
				if (autoshow)
					AppLovin.showVideo();
			}

			@Override
			public void failedToReceiveAd(int errorCode) {
				Log("video - failedToReceiveAd(): " + String.valueOf(errorCode));
				notifyVideoFailedToReceive();
			}
		});
	}
	
	//---------------------------------------------------------------------------------
	public static void showVideo() {
		Log("showVideo()");
		if (sCachedVideo == null) {
			// Same pattern as showAd(): with nothing cached, the video loads first and is shown
			// when adReceived sees autoshow set.
			preloadVideo(true);
		} else {
			// show the incentivized ad
			sIncentInter.show(ClawActivityCommon.mActivity, new AppLovinAdRewardListener() {
				@Override
				public void userRewardVerified(AppLovinAd ad,  Map response) {
					
					// AppLovin servers validated the reward.
					
					String currencyName = (String) response.get("currency");
					String amountGiven = (String) response.get("amount");
							
					if (currencyName != null && amountGiven != null) {
						Log("video - userRewardVerified(): " + amountGiven + currencyName);
						// Passes the amount first and the currency name second, matching the order
						// in the native method's signature.
						notifyVideoReward(amountGiven, currencyName); 
					} else {
						Log("---APPLOVIN video - userRewardVerified(): invalid params");
					}
				}
				
				// Over-quota, rejected, failed-validation and declined outcomes are only logged.
				// Native code gets no reward call and no other notification for them.
				@Override
				public void userOverQuota(AppLovinAd ad,  Map response) { 
					Log("---APPLOVIN video - userOverQuota()");
				}
				
				@Override
				public void userRewardRejected(AppLovinAd ad,  Map response) { 
					Log("---APPLOVIN video - userRewardRejected()");
				}
				
				@Override
				public void validationRequestFailed(AppLovinAd ad, int response) {
					Log("---APPLOVIN video - validationRequestFailed()");
				}
				
				@Override
				public void userDeclinedToViewAd(AppLovinAd ad) {
					Log("video - userDeclinedToViewAd()");
				}
			}, null,
			new AppLovinAdDisplayListener() {
				@Override
				public void adDisplayed(AppLovinAd ad) {
					Log("---APPLOVIN video - adDisplayed()");
					notifyVideoDisplayed();
				}

				@Override
				public void adHidden(AppLovinAd ad) {
					Log("---APPLOVIN video - adHidden()");
					notifyVideoHidden();
					// As with interstitials, hiding the video starts the preload for the next one.
					preloadVideo(false);
				}
			},			
			new AppLovinAdClickListener() {
				@Override
				public void adClicked(AppLovinAd ad) {
					Log("---APPLOVIN video - adClicked()");
					notifyVideoClicked();
				}
			});
		}
	}
	
	//---------------------------------------------------------------------------------
	public static void closeVideo() {
		Log("closeAd");
		// Before initialize(), sIncentInter is null, so closeVideo() does nothing.
		if (sIncentInter != null)
			sIncentInter.dismiss();
	}
	
	
	//---------------------------------------------------------------------------------
	/* Native callbacks */
	private static native void notifyAdReceived();
	private static native void notifyAdFailedToReceive();
	private static native void notifyAdHidden();
	private static native void notifyAdDisplayed();
	private static native void notifyAdClicked();
	
	private static native void notifyVideoReceived();
	private static native void notifyVideoFailedToReceive();
	private static native void notifyVideoHidden();
	private static native void notifyVideoDisplayed();
	private static native void notifyVideoClicked();
	private static native void notifyVideoReward(String amountGiven, String currencyName);
}
