/*
 * Manages one lazily created DolbyAudio instance around a DolbyAudioProcessing handle, with static
 * methods that delegate to instance Impl methods. initialize() creates the handle together with a
 * listener. The listener keeps the connected flag up to date and forwards each processing event to
 * native code. Every other Impl method does nothing, returns false or returns null until both the
 * handle exists and the flag is true, so calls made before the client connects have no effect.
 * Exceptions from the library are caught and logged through the handle helpers and are never
 * rethrown.
 */
package com.norlania.audio.dolby;

import com.Nornetia.Android.ClawActivityCommon;
import com.dolby.dap.DolbyAudioProcessing;
import com.dolby.dap.OnDolbyAudioProcessingEventListener;

public class DolbyAudio {
	private static final String TAG = "DolbyAudio";
	/**
	 * With DEBUG true, each Impl call and each listener event is logged at debug level.
	 */
	private static final boolean DEBUG = true;
	private static DolbyAudio sInstance = null;
	private DolbyAudioProcessing mDolbyAudioProcessing = null;
	/**
	 * Changed only by the listener's connect and disconnect callbacks. Every getter and setter
	 * below checks it together with the handle.
	 */
	private boolean isDolbyAudioProcessingConnected = false;
	
	public static DolbyAudio getInstance() {
		if(sInstance == null) {
			sInstance = new DolbyAudio();
		}
		return sInstance;
	}
	
	/**
	 * Releases the processing handle. The next getInstance() builds a fresh instance with no
	 * processing handle and the flag false, so initialize() must be called again.
	 */
	public static void release() {
		if (sInstance != null && sInstance.mDolbyAudioProcessing != null) sInstance.mDolbyAudioProcessing.release();
		sInstance = null;
	}
	
	public static void initialize(String profileName) {
		getInstance().initializeImpl(profileName);
	}
	/**
	 * profileName must be the exact name of a PROFILE constant. For example, an unknown name makes
	 * valueOf throw IllegalArgumentException. That exception is logged through the handler below,
	 * and mDolbyAudioProcessing keeps its previous value, which is still null on the first call,
	 * so every later call does nothing.
	 */
	private void initializeImpl(String profileName) {
		if (DEBUG) android.util.Log.d(TAG, "initializeImpl: " + profileName);
		try {
			OnDolbyAudioProcessingEventListener listener = 
				new OnDolbyAudioProcessingEventListener() {
					@Override
					public void onDolbyAudioProcessingClientConnected() {
						if(DEBUG) android.util.Log.d(TAG,  "onDolbyAudioProcessingClientConnected");
						// The flag is set before the native notification, so native code reacting
						// to the connection can already use setEnabled, setProfile and the other
						// calls.
						isDolbyAudioProcessingConnected = true;
						nativeOnClientConnected();
					}
					
					@Override
					public void onDolbyAudioProcessingClientDisconnected() {
						if(DEBUG) android.util.Log.d(TAG,  "onDolbyAudioProcessingClientDisconnected");
						isDolbyAudioProcessingConnected = false;
						nativeOnClientDisconnected();
					}
					
					@Override
					public void onDolbyAudioProcessingEnabled(boolean on) {
						if(DEBUG) android.util.Log.d(TAG, "onDolbyAudioProcessingEnabled is received : " + on);
						nativeOnProcessingEnabled(on);
					}
					
					@Override
					public void onDolbyAudioProcessingProfileSelected(DolbyAudioProcessing.PROFILE profile) {
						if(DEBUG) android.util.Log.d(TAG, "onDolbyAudioProcessingProfileSelected is received: " + profile);
						// The profile is passed to native code as a String
						nativeOnProfileSelected(profile.toString());
					}
			};
			
			mDolbyAudioProcessing = DolbyAudioProcessing.getDolbyAudioProcessing(
					ClawActivityCommon.mActivity, 
					DolbyAudioProcessing.PROFILE.valueOf(profileName),
					listener);
		} catch (IllegalStateException ex) {
			handleIllegalStateException(ex);
		} catch (IllegalArgumentException ex) {
			handleIllegalArgumentException(ex);
		} catch (RuntimeException ex) {
			handleRuntimeException(ex);
		}
	}
	
	public static void setEnabled(boolean isEnable) {
		getInstance().setEnabledImpl(isEnable);
	}
	private void setEnabledImpl(boolean isEnable) {
		if (DEBUG) android.util.Log.d(TAG, "setEnabledImpl: " + isEnable);
		if (mDolbyAudioProcessing == null || !isDolbyAudioProcessingConnected) {
			return;
		}
		try {
			mDolbyAudioProcessing.setEnabled(isEnable);
		} catch (IllegalStateException ex) {
			handleIllegalStateException(ex);
		} catch (RuntimeException ex) {
			handleRuntimeException(ex);
		}
	}
	
	public static boolean isEnabled() {
		return getInstance().isEnabledImpl();
	}
	private boolean isEnabledImpl() {
		if (DEBUG) android.util.Log.d(TAG, "isEnabledImpl");
		if (mDolbyAudioProcessing == null || !isDolbyAudioProcessingConnected) {
			return false;
		}

		// Starts as false, so an exception from the library makes isEnabled() report disabled.
		boolean isEnable = false;
		try {
			isEnable = mDolbyAudioProcessing.isEnabled();
		} catch (IllegalStateException ex) {
			handleIllegalStateException(ex);
		} catch (IllegalArgumentException ex) {
			handleIllegalArgumentException(ex);
		} catch (RuntimeException ex) {
			handleRuntimeException(ex);
		}
		return isEnable;
	}
	
	public static void setProfile(String profileName) {
		getInstance().setProfileImpl(profileName);
	}
	private void setProfileImpl(String profileName) {
		if (DEBUG) android.util.Log.d(TAG, "setProfileImpl: " + profileName);
		if (mDolbyAudioProcessing == null || !isDolbyAudioProcessingConnected) {
			return;
		}
		try {
			// The same name rule as initialize() applies. An unknown name is logged, and the
			// current profile is left unchanged.
			mDolbyAudioProcessing.setProfile(DolbyAudioProcessing.PROFILE.valueOf(profileName));
		} catch (IllegalStateException ex) {
			handleIllegalStateException(ex);
		} catch (IllegalArgumentException ex) {
			handleIllegalArgumentException(ex);
		} catch (RuntimeException ex) {
			handleRuntimeException(ex);
		}
	}
	
	public static String getProfile() {
		return getInstance().getProfileImpl();
	}
	private String getProfileImpl() {
		if (DEBUG) android.util.Log.d(TAG, "getProfileImpl");
		if (mDolbyAudioProcessing == null || !isDolbyAudioProcessingConnected) {
			return null;
		}
		
		// Stays null when the library throws, so callers get the same null as they would before
		// connecting.
		String profileName = null;
		try {
			profileName = mDolbyAudioProcessing.getSelectedProfile().toString();
		} catch (IllegalStateException ex) {
			handleIllegalStateException(ex);
		} catch (RuntimeException ex) {
			handleRuntimeException(ex);
		}
		
		return profileName;
	}
	
	public static void onFocusChanged(boolean isFocused) {
		getInstance().onFocusChangedImpl(isFocused);
	}
	private void onFocusChangedImpl(boolean isFocused) {
		if (DEBUG) android.util.Log.d(TAG, "onFocusChangedImpl: " + isFocused);
		if (mDolbyAudioProcessing == null || !isDolbyAudioProcessingConnected) {
			return;
		}

		try {
			// Gaining focus restarts the processing session, and losing focus suspends it.
			if (isFocused) {
				mDolbyAudioProcessing.restartSession();
			} else {
				mDolbyAudioProcessing.suspendSession();
			}
		} catch (IllegalStateException ex) {
			handleIllegalStateException(ex);
		} catch (IllegalArgumentException ex) {
			handleIllegalArgumentException(ex);
			return;
		} catch (RuntimeException ex) {
			handleRuntimeException(ex);
		}
	}
	
	/**
	 * Each specific handler logs a one-line description, then passes the exception on to have its
	 * stack trace logged.
	 */
	private void handleIllegalStateException(Exception e) {
		android.util.Log.e(TAG, "Dolby Audio Processing has a wrong state");
		handleGenericException(e);
	}
	
	private void handleIllegalArgumentException(Exception e) {
		android.util.Log.e(TAG, "One of the passed arguments is invalid");
		handleGenericException(e);
	}
	
	private void handleRuntimeException(Exception e) {
		android.util.Log.e(TAG, "Internal error occured in Dolby Audio Processing");
		handleGenericException(e);
	}
	
	private void handleGenericException(Exception e) {
		android.util.Log.e(TAG, android.util.Log.getStackTraceString(e));
	}
	
	/* Native callbacks */
	public static native void nativeOnClientConnected();
	public static native void nativeOnClientDisconnected();
	public static native void nativeOnProfileSelected(String profileName);
	public static native void nativeOnProcessingEnabled(boolean enabled);
}
