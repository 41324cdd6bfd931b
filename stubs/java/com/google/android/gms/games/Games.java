/*
 * Stand-in for Google Play services (games and Plus sign-in; not served here), see README.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashSet;
import java.util.Set;

public final class Games {
    public static final Api API = new Api();
    public static final AchievementsApi Achievements = new AchievementsApi();

    public static class AchievementsApi {
        /** The action of the achievements screen. */
        public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

        private final Set<String> unlocked = new HashSet<String>();

        /**
         * Ignores the client, so it unlocks even when not connected, where Play services throws
         * IllegalStateException.
         */
        public synchronized void unlock(GoogleApiClient client, String id) {
            unlocked.add(id);
        }

        public synchronized boolean isUnlocked(String id) {
            return unlocked.contains(id);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent(ACTION_SHOW_ACHIEVEMENTS);
        }
    }
}
