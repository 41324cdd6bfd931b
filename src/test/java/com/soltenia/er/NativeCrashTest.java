/*
 * Checks that a minidump appearing in the cache folder is reported to the engine as processed and
 * that ReportRequest is then started for it as a native crash. killProcess is shadowed to record
 * the engine calls made up to it, and the test polls for that record because the dump is picked up
 * on another thread.
 */
package com.soltenia.er;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norlania.aiw.GameTestBase;
import com.norlania.engine.EngineRecord;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.List;

/** Runs alone in its JVM, so that ER's worker still waits for the first minidump. */
@Config(shadows = NativeCrashTest.ShadowEndingProcess.class)
public class NativeCrashTest extends GameTestBase {

    /** On a device nothing runs after killProcess: keep what had reached the engine by then. */
    @Implements(android.os.Process.class)
    public static class ShadowEndingProcess extends ShadowProcess {
        /**
         * Written by the thread that kills and read by the polling test thread, hence volatile;
         * null until the kill.
         */
        static volatile List<String> callsWhenKilled;

        @Implementation
        protected static void killProcess(int pid) {
            callsWhenKilled = EngineRecord.calls();
        }
    }

    @Test
    public void minidumpInTheCacheFolderIsOfferedForReport() throws Exception {
        File dump = new File(activity.getCacheDir(), "crash.dmp");
        assertTrue(dump.createNewFile());
        // Waits at most 200 × 50 ms = 10 s for the kill.
        for (int i = 0; i < 200 && ShadowEndingProcess.callsWhenKilled == null; i++) Thread.sleep(50);
        assertTrue(ShadowEndingProcess.callsWhenKilled
                .contains("notifyMinidumpProcessed(" + dump.getPath() + ")"));

        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportRequest.class.getName(), request.getComponent().getClassName());
        assertEquals(ER.CRASH_NATIVE, request.getIntExtra("crash_type", -1));
        assertEquals(dump.getPath(), request.getStringExtra("minidump_path"));
    }
}
