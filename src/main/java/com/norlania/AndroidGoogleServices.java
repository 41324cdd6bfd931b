/*
 * Connects a native game layer to Google Play Games and Google+ through a GameHelper that the
 * constructor creates, then registers this object as an activity listener so activity results
 * reach it. Sign-in requests from authenticate run on the UI thread. Each sign-in outcome ends in
 * onSessionStateChanged, which caches the current person's id and name and reports the
 * authentication flag to native code. getAvatar reports a picture URL through a native callback,
 * and the achievement calls use the helper's API client.
 */
package com.norlania;

import android.content.Intent;
import android.os.Looper;

import com.Nornetia.Android.ClawActivityCommon;
import com.Nornetia.Android.ClawActivityListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.net.MalformedURLException;
import java.net.URL;

public class AndroidGoogleServices implements ClawActivityListener,GameHelper.GameHelperListener {
	/**
	 * Set by the constructor, so it holds the most recently constructed instance.
	 */
	public static AndroidGoogleServices sInstance;
	/* Request code used to open the achievements screen. */
	private static final int REQUEST_ACHIEVEMENTS_UI = 10001;
	
	/* Client used to interact with Google APIs. */
	GameHelper mGoogleServices;
	private String mUserId="";
	private String mUserName="";
	public AndroidGoogleServices(){
		// Looper.prepare throws if the calling thread already has a Looper, so construction must
		// happen on a thread without one.
		Looper.prepare();
		sInstance = this;
		mGoogleServices = new GameHelper(ClawActivityCommon.mActivity,GameHelper.CLIENT_GAMES | GameHelper.CLIENT_PLUS);
		mGoogleServices.setup(this);
		ClawActivityCommon.AddListener(this);
	}
	
	/*
	 * Event handlers for an Activity
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request other than the achievements screen goes to the helper so its sign-in flow
		// can finish; an achievements result is handled only when it asks for a reconnect.
		if(requestCode != REQUEST_ACHIEVEMENTS_UI){
			mGoogleServices.onActivityResult(requestCode, resultCode, data);
		}
		else if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
			/* The achievements screen reported that a reconnect is required */
			mGoogleServices.disconnect();
			// Re-reports the session to native code after the disconnect.
			this.onSessionStateChanged();
		}
		
	}
	/*
	 * Sign in, with or without the login UI
	 */
	
	public void authenticate(boolean showui){
		// Already signed in: reports the current state without starting another flow.
		if(mGoogleServices.isSignedIn()){
			onSessionStateChanged();
		}
		else if (showui){
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						mGoogleServices.beginUserInitiatedSignIn();
					}
				};
				// The sign-in flow is started on the UI thread, not on the caller's thread.
				ClawActivityCommon.mActivity.runOnUiThread(runnable);
		}
		else if (!showui) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					mGoogleServices.onStart(ClawActivityCommon.mActivity);
				}
			};
			ClawActivityCommon.mActivity.runOnUiThread(runnable);
		}
		else {
			onSessionStateChanged();
			
		}

		
	}
	@Override
	public void onSignInFailed() {
		onSessionStateChanged();
	}
	
	@Override
	public void onSignInSucceeded() {
		onSessionStateChanged();
	}
	/*
	 * Get UserID or name
	 */
	
	public String getUserId(){
		return mUserId;
	}
	public String getUserName(){
		return mUserName;
	}
	
	
	/*
	 * Set Session's flag or update session's info
	 */
	
	public void onSessionStateChanged(){
		People peopleProvider = Plus.PeopleApi;
		GoogleApiClient client = mGoogleServices.getApiClient();
		
		// The user counts as authenticated only if the helper is signed in and the current person
		// has a non-empty id; otherwise both cached fields become empty strings.
		if ( mGoogleServices.isSignedIn()&&peopleProvider.getCurrentPerson(client)!=null&&
				peopleProvider.getCurrentPerson(client).getId()!=null&&
				!peopleProvider.getCurrentPerson(client).getId().equals("")){
			mUserId = peopleProvider.getCurrentPerson(client).getId();
			mUserName = peopleProvider.getCurrentPerson(client).getDisplayName();
		}
		else {
			mUserId = "";
			mUserName = "";
		}
		// Recomputes the same condition, so the flag sent to native code matches whether an id was
		// cached.
		onAuthenticationChanged(mGoogleServices.isSignedIn()&&peopleProvider.getCurrentPerson(client)!=null&&
				peopleProvider.getCurrentPerson(client).getId()!=null &&
				!peopleProvider.getCurrentPerson(client).getId().equals(""));
	}
	/*
	 * Profile picture lookup; the URL is reported without its query string
	 */
	public void getAvatar(final String id){
		GoogleApiClient client = mGoogleServices.getApiClient();
		People peopleProvider = Plus.PeopleApi;
		if( mGoogleServices.isSignedIn()){
			peopleProvider.load(client, id).setResultCallback(new ResultCallback<People.LoadPeopleResult>() {
				@Override
				public void onResult(People.LoadPeopleResult result) {
					PersonBuffer pb = result.getPersonBuffer();
					// Only the first loaded person is used; an empty buffer produces no callback
					// at all.
					if (pb.getCount()>=1){
						Person p = pb.get(0);
						String pictureurl = p.getImage().getUrl();
						try {
							URL picurl =new URL( p.getImage().getUrl());
							// Keeps only the authority and path with an http scheme, so a URL
							// carrying a size query parameter is reported without it.
							pictureurl = "http://"+picurl.getAuthority()+picurl.getPath();
						} catch (MalformedURLException e) {
							// keep the original URL
						}
						onAvatarsReceived(p.getId(),pictureurl);
					}
					// Releases the buffer whether or not a person was found.
					pb.release();
				}
			});
		}
		else {
			// Not signed in: builds a URL from the id directly, with no network call.
			onAvatarsReceived(id, "http://profiles.google.com/s2/photos/profile/"+id);
		}
	}

	/*
	 * Achievement
	 */
	public void unlockAchievement(String aid){
		GoogleApiClient client = mGoogleServices.getApiClient();
		Games.Achievements.unlock(client, aid);
	}
	
	
	public void openAchievementsUI(){
		// The request code lets onActivityResult recognise this screen's result.
		ClawActivityCommon.mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleServices.getApiClient()), REQUEST_ACHIEVEMENTS_UI);
	 }
	/*
	 * Native callbacks
	 */
	
	private native static void onAvatarsReceived(String UserId,String UrlProfilePic);
	/**
	 * Implemented in native code; every session change ends here.
	 */
	private native static void onAuthenticationChanged(boolean IsAuthenticated);
	
	
}
