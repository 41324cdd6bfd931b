/*
 * Stand-in for Google Play services (games and Plus sign-in; not served here), see README.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The player is the device's first Google account. connect() answers later, on the main looper:
 * it fails, sign-in required, until a resolution has been started (the consent screen), and
 * signs the player in after that.
 */
public class GoogleApiClient {
    private static final String ACCOUNT_TYPE = "com.google";

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final GoogleApiClient client;

        public Builder(Context context) {
            client = new GoogleApiClient(context);
        }

        public Builder addApi(Api api) {
            client.apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }

    private final Context context;
    private final List<Api> apis = new ArrayList<Api>();
    private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
    private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
    private volatile boolean consented;
    private volatile Account player;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
                Account account = accounts.length > 0 ? accounts[0] : null;
                if (account != null && consented) {
                    player = account;
                    for (ConnectionCallbacks c : callbacks) c.onConnected(null);
                } else {
                    ConnectionResult result = new ConnectionResult(account != null ? GoogleApiClient.this : null);
                    for (OnConnectionFailedListener l : failedListeners) l.onConnectionFailed(result);
                }
            }
        });
    }

    public void disconnect() {
        player = null;
    }

    public boolean isConnected() {
        return player != null;
    }

    /** The signed-in account, or null. */
    public Account getPlayer() {
        return player;
    }

    /**
     * Not part of the Play services client: ConnectionResult's resolution calls it, and nothing
     * clears the flag, disconnect() included.
     */
    public void giveConsent() {
        consented = true;
    }
}
