/*
 * Stand-in for the device's Dolby audio processing (com.dolby.dap; not on these machines), see
 * README.
 */
package com.dolby.dap;

public interface OnDolbyAudioProcessingEventListener {
    void onDolbyAudioProcessingClientConnected();
    void onDolbyAudioProcessingClientDisconnected();
    void onDolbyAudioProcessingEnabled(boolean on);
    void onDolbyAudioProcessingProfileSelected(DolbyAudioProcessing.PROFILE profile);
}
