package com.norlania.aiw;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.Nornetia.Android.ClawActivityBase;
import com.Nornetia.Android.ClawActivityCommon;
import com.norlania.AndroidPlatform;

/** The launcher activity: hosts the game and the platform services that its native code calls.
 */
public class MainActivity extends ClawActivityBase
{
	static {
		// Before onCreate: Activity.onCreate calls ER.init, whose natives live in this library.
		System.loadLibrary("ClawApp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ClawActivityCommon.mActivity = this;
		ClawActivityCommon.mLayout = new RelativeLayout(this);
		setContentView(ClawActivityCommon.mLayout);
		AndroidPlatform.Init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		ClawActivityCommon.onActivityResult(requestCode, resultCode, data);
	}
}
