/*
 * Stand-in for the device's Dolby audio processing (com.dolby.dap; not on these machines), see
 * README. The client connects later, on the main looper, unless release() comes first; setEnabled
 * and setProfile report to the listener.
 */
package com.dolby.dap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DolbyAudioProcessing {
    public enum PROFILE { GAME, MOVIE, MUSIC, VOICE }

    private final OnDolbyAudioProcessingEventListener listener;
    private PROFILE profile;
    private boolean enabled;
    private volatile boolean released;

    private DolbyAudioProcessing(PROFILE profile, OnDolbyAudioProcessingEventListener listener) {
        this.profile = profile;
        this.listener = listener;
    }

    public static DolbyAudioProcessing getDolbyAudioProcessing(Context context, PROFILE profile,
            final OnDolbyAudioProcessingEventListener listener) {
        final DolbyAudioProcessing session = new DolbyAudioProcessing(profile, listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!session.released) listener.onDolbyAudioProcessingClientConnected();
            }
        });
        return session;
    }

    public void release() {
        released = true;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
        listener.onDolbyAudioProcessingEnabled(enable);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setProfile(PROFILE profile) {
        this.profile = profile;
        listener.onDolbyAudioProcessingProfileSelected(profile);
    }

    public PROFILE getSelectedProfile() {
        return profile;
    }

    // The stand-in processes no audio, so a suspended session answers as a running one does.
    public void restartSession() {
    }

    public void suspendSession() {
    }
}
