/*
 * Checks crash handling for the game's activity: an uncaught exception on a thread is expected to
 * start ReportRequest with the stack trace, or Uploader when the user is not asked, then finish
 * the activity and kill the process. A report sent on request carries the kept log.
 */
package com.soltenia.er;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norlania.aiw.GameTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.nio.charset.StandardCharsets;

public class ERTest extends GameTestBase {

    /**
     * The exception must escape a thread other than the test's to reach the default
     * uncaught-exception handler; that handler runs before the thread ends, so join waits for it.
     */
    private static void crashOnAThread() throws InterruptedException {
        Thread game = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        game.start();
        game.join();
    }

    @Test
    public void javaCrashAsksTheUserAndEndsTheGame() throws Throwable {
        crashOnAThread();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportRequest.class.getName(), request.getComponent().getClassName());
        assertEquals(ER.CRASH_JAVA, request.getIntExtra("crash_type", -1));
        assertTrue(request.getStringExtra("stack_trace").contains("IllegalStateException: boom"));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void javaCrashIsUploadedDirectlyWhenTheUserIsNotAsked() throws Throwable {
        // With FLAG_DO_NOT_ASK_USER the test expects Uploader to be started in place of
        // ReportRequest.
        ER.init(activity, ER.FLAG_DO_NOT_ASK_USER | ER.FLAG_TERMINATE_ON_EXCEPTION);
        crashOnAThread();
        Intent upload = shadowOf(activity).getNextStartedService();
        assertEquals(Uploader.class.getName(), upload.getComponent().getClassName());
        assertTrue(upload.getStringExtra("stack_trace").contains("IllegalStateException: boom"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void sendReportUploadsTheKeptLog() {
        // Log is the package's own class, not android.util.Log; its kept text reaches the log
        // extra as "tag: message".
        Log.w("Game", "entered level 3");
        ER.sendReport(activity);
        Intent upload = shadowOf(activity).getNextStartedService();
        assertEquals(Uploader.class.getName(), upload.getComponent().getClassName());
        assertEquals(ER.CRASH_REPORT, upload.getIntExtra("crash_type", -1));
        assertTrue(new String(upload.getByteArrayExtra("log"), StandardCharsets.UTF_8).contains("Game: entered level 3"));
    }
}
