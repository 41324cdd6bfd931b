/*
 * Stand-in for the AppLovin ad SDK (not served here), see README. The game passes no playback
 * listener, so the stand-in calls none.
 */
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
}
