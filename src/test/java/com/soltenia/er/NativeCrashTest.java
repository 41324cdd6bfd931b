package com.soltenia.er;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norlania.aiw.GameTestBase;

import org.junit.Test;

import java.io.File;

/** Runs alone in its JVM, so that ER's worker still waits for the first minidump. */
public class NativeCrashTest extends GameTestBase {

    @Test
    public void minidumpInTheCacheFolderIsOfferedForReport() throws Exception {
        File dump = new File(activity.getCacheDir(), "crash.dmp");
        assertTrue(dump.createNewFile());
        String processed = "notifyMinidumpProcessed(" + dump.getPath() + ")";
        for (int i = 0; i < 200 && !nativeCalls().contains(processed); i++) Thread.sleep(50);
        assertTrue(nativeCalls().contains(processed));

        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportRequest.class.getName(), request.getComponent().getClassName());
        assertEquals(ER.CRASH_NATIVE, request.getIntExtra("crash_type", -1));
        assertEquals(dump.getPath(), request.getStringExtra("minidump_path"));
    }
}
