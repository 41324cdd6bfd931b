/*
 * Stand-in for Google Play services (games and Plus sign-in; not served here), see README.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/** A failed connection: the player has to sign in. */
public class ConnectionResult {
    /** The action of the consent screen that a resolution opens. */
    public static final String ACTION_CONSENT = "com.google.android.gms.SIGN_IN_CONSENT";

    private final GoogleApiClient resolvable;

    /** resolvable: the client that consent would sign in, or null where nothing can be resolved. */
    public ConnectionResult(GoogleApiClient resolvable) {
        this.resolvable = resolvable;
    }

    public boolean hasResolution() {
        return resolvable != null;
    }

    /** Opens the consent screen for a result; from then on the client's connect() signs in. */
    public void startResolutionForResult(Activity activity, int requestCode) {
        resolvable.giveConsent();
        activity.startActivityForResult(new Intent(ACTION_CONSENT), requestCode);
    }
}
