/*
 * Stand-in for the Tapjoy SDK (not served here), see README.
 */
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
    void earnedTapPoints(int pointsEarned);
}
