/*
 * Stand-in for Google Play services (games and Plus sign-in; not served here), see README.
 */
package com.google.android.gms.common.api;

/** An API that a GoogleApiClient is built for. */
public final class Api {
}
