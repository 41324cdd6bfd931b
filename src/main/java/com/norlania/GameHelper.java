package com.norlania;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

/** Signs the player in to Google Play games services, silently or with the sign-in screens.
 */
public class GameHelper
{
	public interface GameHelperListener
	{
		void onSignInFailed();
		void onSignInSucceeded();
	}

	/** Bits of clientsToUse. */
	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_PLUS = 2;

	/** Request code of the sign-in resolution started for a result. */
	private static final int RC_RESOLVE = 9001;

	private Activity mActivity;
	private final int mRequestedClients;
	private GoogleApiClient mGoogleApiClient = null;
	private GameHelperListener mListener = null;
	// Set by beginUserInitiatedSignIn: only then may a failure start a resolution.
	private boolean mUserInitiatedSignIn = false;
	// Set while a resolution of this helper waits for its result.
	private boolean mExpectingResolution = false;

	public GameHelper(Activity activity, int clientsToUse)
	{
		mActivity = activity;
		mRequestedClients = clientsToUse;
	}

	public void setup(GameHelperListener listener)
	{
		mListener = listener;
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity)
				.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
					@Override
					public void onConnected(Bundle connectionHint) {
						mUserInitiatedSignIn = false;
						mListener.onSignInSucceeded();
					}

					@Override
					public void onConnectionSuspended(int cause) {
						mGoogleApiClient.connect();
					}
				})
				.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
					@Override
					public void onConnectionFailed(ConnectionResult result) {
						// Only a sign-in that the user asked for may show the sign-in screens.
						boolean resolve = mUserInitiatedSignIn && result.hasResolution();
						mUserInitiatedSignIn = false;
						if (resolve) {
							mExpectingResolution = true;
							result.startResolutionForResult(mActivity, RC_RESOLVE);
						} else {
							mListener.onSignInFailed();
						}
					}
				});
		if ((mRequestedClients & CLIENT_GAMES) != 0) builder.addApi(Games.API);
		if ((mRequestedClients & CLIENT_PLUS) != 0) builder.addApi(Plus.API);
		mGoogleApiClient = builder.build();
	}

	/** Silent sign-in: a failure is told to the listener, no screen is shown. */
	public void onStart(Activity activity)
	{
		mActivity = activity;
		mUserInitiatedSignIn = false;
		mGoogleApiClient.connect();
	}

	public void beginUserInitiatedSignIn()
	{
		mUserInitiatedSignIn = true;
		mGoogleApiClient.connect();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != RC_RESOLVE || !mExpectingResolution) return;
		mExpectingResolution = false;
		if (resultCode == Activity.RESULT_OK) {
			mGoogleApiClient.connect();
		} else {
			mListener.onSignInFailed();
		}
	}

	public boolean isSignedIn()
	{
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public GoogleApiClient getApiClient()
	{
		return mGoogleApiClient;
	}

	public void disconnect()
	{
		mGoogleApiClient.disconnect();
	}
}
