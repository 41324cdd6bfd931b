package com.norlania.aiw;

import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.soltenia.er.ER;
import com.chartboost.sdk.Chartboost;

public class Activity extends android.app.Activity {
	/**
	 * Chartboost App Id and App Signature are supplied by getCbAppId() and getCbAppSignature().
	 */
	private static final String TAG = "Chartboost";
	
	/**
	 * Subclasses override these two methods to pass their own Chartboost credentials to
	 * cb.onCreate().
	 */
	protected String getCbAppId() { return "YOUR_CHARTBOOST_APP_ID"; }
	protected String getCbAppSignature() { return "YOUR_CHARTBOOST_APP_SIGNATURE"; }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set up first in onCreate() and disposed in onDestroy(), so it spans the whole life of
		// the activity.
		ER.init(this);
		
		Chartboost cb = Chartboost.sharedChartboost();
		cb.onCreate(this, getCbAppId(), getCbAppSignature(), com.norlania.chartboost.Chartboost.chartboostDelegate);
		
		// Retrieve an identifier for the device.
		String android_id = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.e(TAG, android_id);
	}
	
	/**
	 * Notifies the Chartboost session that the App becomes visible to the user
	 * and caches an interstitial.
	 */
    @Override
    protected void onStart() {
      super.onStart();
      Chartboost cb = Chartboost.sharedChartboost();
      cb.onStart(this);
      // Caching on every start means an interstitial is loading whenever the activity is visible.
      cb.cacheInterstitial();
    }
    
    /**
     * Notifies the Chartboost session that the App is no more visible to the user
     */
	@Override
	protected void onStop() {
		super.onStop();
		Chartboost.sharedChartboost().onStop(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ER.dispose();
		
		Chartboost.sharedChartboost().onDestroy(this);
	}
	
	@Override
	public void onBackPressed() {
		// Chartboost handles the back press first. The default behaviour, which finishes the
		// activity, runs only when Chartboost returns false.
		if (!Chartboost.sharedChartboost().onBackPressed())
			super.onBackPressed();
	}
}
