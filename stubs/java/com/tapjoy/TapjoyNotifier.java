/*
 * Stand-in for the Tapjoy SDK (not served here), see README.
 */
package com.tapjoy;

public interface TapjoyNotifier {
    void getUpdatePoints(String currencyName, int pointTotal);
    void getUpdatePointsFailed(String error);
}
