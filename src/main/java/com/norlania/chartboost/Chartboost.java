package com.norlania.chartboost;

import com.chartboost.sdk.ChartboostDelegate;

/** The game's side of the Chartboost SDK: the delegate that the activity hands to the session.
 */
public class Chartboost
{
	public static ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {};
}
