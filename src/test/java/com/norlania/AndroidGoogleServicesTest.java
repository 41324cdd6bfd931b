/*
 * Drives AndroidGoogleServices from the engine thread, as native code would, on a Robolectric
 * device that holds one Google account. It checks the calls the services make back to native code.
 * Sign-in passes through a consent screen whose result the test supplies. The cases are silent
 * failure, consent accepted, consent cancelled, avatar URLs before and after sign-in, and
 * achievements.
 */
package com.norlania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.norlania.aiw.GameTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;
import java.util.Collections;

public class AndroidGoogleServicesTest extends GameTestBase {

    private static final String PLAYER = "player@example.com";
    private AndroidGoogleServices services;

    @Before
    public void makeServicesOnTheEngineThread() throws Throwable {
        // This is the account that sign-in picks up; its name becomes the user id.
        shadowOf(AccountManager.get(activity)).addAccount(new Account(PLAYER, "com.google"));
        fromEngine(() -> services = new AndroidGoogleServices());
    }

    /** authenticate(true) up to the consent screen, which answers resultCode. */
    private void signIn(int resultCode) throws Throwable {
        // Interactive sign-in starts the consent screen for a result instead of failing.
        fromEngine(() -> services.authenticate(true));
        IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ConnectionResult.ACTION_CONSENT, consent.intent.getAction());
        // MainActivity forwards the result through ClawActivityCommon to the listeners. idle then
        // runs the callbacks posted to the main looper.
        shadowOf(activity).receiveResult(consent.intent, resultCode, null);
        idle();
    }

    @Test
    public void silentSignInWithoutConsentFails() throws Throwable {
        fromEngine(() -> services.authenticate(false));
        // Without a user-initiated sign-in no screen opens. Native code hears false exactly once,
        // and the user fields stay empty strings.
        assertEquals(Collections.singletonList("onAuthenticationChanged(false)"), nativeCalls());
        assertEquals("", services.getUserId());
        assertEquals("", services.getUserName());
    }

    @Test
    public void consentSignsThePlayerIn() throws Throwable {
        signIn(Activity.RESULT_OK);
        assertEquals(Collections.singletonList("onAuthenticationChanged(true)"), nativeCalls());
        assertEquals(PLAYER, services.getUserId());
        // The user name is the part of the account name before the at sign.
        assertEquals("player", services.getUserName());
    }

    @Test
    public void cancelledConsentFailsTheSignIn() throws Throwable {
        signIn(Activity.RESULT_CANCELED);
        assertEquals(Collections.singletonList("onAuthenticationChanged(false)"), nativeCalls());
        assertEquals("", services.getUserId());
    }

    @Test
    public void avatarUrlLosesItsQueryAndSignedOutIsBuiltFromTheId() throws Throwable {
        // Asked while signed out, the avatar URL is built from the given id.
        fromEngine(() -> services.getAvatar("42"));
        signIn(Activity.RESULT_OK);
        fromEngine(() -> services.getAvatar(PLAYER));
        // The order shows that the signed-out avatar is answered at once. The signed-in URL has
        // its query dropped and the @ in the id escaped.
        assertEquals(Arrays.asList("onAvatarsReceived(42,http://profiles.google.com/s2/photos/profile/42)",
                "onAuthenticationChanged(true)",
                "onAvatarsReceived(" + PLAYER + ",http://lh3.googleusercontent.com/player%40example.com/photo.jpg)"),
                nativeCalls());
    }

    @Test
    public void achievementsUnlockOpenAndReconnectResultSignsOut() throws Throwable {
        signIn(Activity.RESULT_OK);
        fromEngine(() -> services.unlockAchievement("first_win"));
        assertTrue(Games.Achievements.isUnlocked("first_win"));

        fromEngine(services::openAchievementsUI);
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // The achievements screen is started with request code 10001. A result for it, here with
        // 10001 as the result code too, ends in sign-out.
        assertEquals(10001, screen.requestCode);
        assertEquals(Games.AchievementsApi.ACTION_SHOW_ACHIEVEMENTS, screen.intent.getAction());

        shadowOf(activity).receiveResult(screen.intent, 10001, null);
        idle();
        assertEquals("onAuthenticationChanged(false)", nativeCalls().get(nativeCalls().size() - 1));
        assertEquals("", services.getUserId());
        assertEquals("", services.getUserName());
    }
}
