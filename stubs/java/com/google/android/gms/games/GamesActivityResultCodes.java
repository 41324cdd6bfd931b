/*
 * Stand-in for Google Play services (games and Plus sign-in; not served here), see README.
 */
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    /** A games screen's result: the client has to connect again. */
    public static final int RESULT_RECONNECT_REQUIRED = 10001;
}
