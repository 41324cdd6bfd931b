/*
 * Stand-in for the Chartboost ad SDK (not served here); see README. The SDK calls back through a
 * delegate; this stand-in shows no ads, so it calls none of it.
 */
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
}
