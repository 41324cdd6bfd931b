package com.Nornetia.Android;

import android.content.Intent;

/**
 * Receives the host activity's events, handed on by ClawActivityCommon.
 */
public interface ClawActivityListener
{
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
