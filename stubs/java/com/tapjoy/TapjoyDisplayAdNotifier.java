/*
 * Stand-in for the Tapjoy SDK (not served here), see README.
 */
package com.tapjoy;

import android.view.View;

public interface TapjoyDisplayAdNotifier {
    void getDisplayAdResponse(View view);
    void getDisplayAdResponseFailed(String error);
}
