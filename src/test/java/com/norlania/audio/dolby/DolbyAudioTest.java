/*
 * Checks DolbyAudio's session: initialize with a known profile connects a client, after which
 * setEnabled and setProfile change state and report to native code. Before the connection, or with
 * an unknown profile, these calls change nothing, and release replaces the instance.
 */
package com.norlania.audio.dolby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norlania.aiw.GameTestBase;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class DolbyAudioTest extends GameTestBase {

    @Before
    public void startAfresh() {
        // The instance is static, so each test releases it first to begin with no client and no
        // profile.
        DolbyAudio.release();
    }

    @Test
    public void connectedClientIsEnabledAndTakesOnlyKnownProfiles() throws Throwable {
        fromEngine(() -> DolbyAudio.initialize("GAME"));
        fromEngine(() -> DolbyAudio.setEnabled(true));
        assertTrue(DolbyAudio.isEnabled());
        fromEngine(() -> DolbyAudio.setProfile("MUSIC"));
        assertEquals("MUSIC", DolbyAudio.getProfile());
        fromEngine(() -> DolbyAudio.setProfile("LOUDEST"));
        assertEquals("MUSIC", DolbyAudio.getProfile());
        // A focus loss is expected to add no native call, since the list ends at the profile.
        fromEngine(() -> DolbyAudio.onFocusChanged(false));
        assertEquals(Arrays.asList("nativeOnClientConnected()", "nativeOnProcessingEnabled(true)",
                "nativeOnProfileSelected(MUSIC)"), nativeCalls());
    }

    @Test
    public void unknownProfileAtInitializeLeavesAllOff() throws Throwable {
        fromEngine(() -> DolbyAudio.initialize("LOUDEST"));
        fromEngine(() -> DolbyAudio.setEnabled(true));
        assertFalse(DolbyAudio.isEnabled());
        assertNull(DolbyAudio.getProfile());
        // An unknown profile must not even report a client connection.
        assertEquals(Collections.emptyList(), nativeCalls());
    }

    @Test
    public void callsBeforeTheConnectionDoNothingAndReleaseStartsAfresh() throws Throwable {
        // Called outside fromEngine, the connection only arrives at idle(), so setEnabled and
        // setProfile run before it and are dropped; afterwards processing stays off and the
        // profile is the initial GAME.
        DolbyAudio.initialize("GAME");
        DolbyAudio.setEnabled(true);
        DolbyAudio.setProfile("MOVIE");
        assertFalse(DolbyAudio.isEnabled());
        assertNull(DolbyAudio.getProfile());
        idle();
        assertEquals(Collections.singletonList("nativeOnClientConnected()"), nativeCalls());
        assertEquals("GAME", DolbyAudio.getProfile());

        DolbyAudio old = DolbyAudio.getInstance();
        DolbyAudio.release();
        assertNotSame(old, DolbyAudio.getInstance());
        assertNull(DolbyAudio.getProfile());

        // A released session tells the engine nothing more.
        fromEngine(() -> {
            DolbyAudio.initialize("MUSIC");
            DolbyAudio.release();
        });
        assertEquals(Collections.singletonList("nativeOnClientConnected()"), nativeCalls());
    }
}
