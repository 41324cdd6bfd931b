/*
 * Checks ReportRequest on its own: Send finishes it and starts Uploader with the crash extras and
 * any typed feedback, while Cancel and Back delete a native minidump and start nothing. ask builds
 * the activity from an intent with the extras a crash passes, and send types the feedback and
 * presses Send.
 */
package com.soltenia.er;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.norlania.aiw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ReportRequestTest {

    private static ReportRequest ask(int crashType, String payloadKey, String payload) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportRequest.class)
                .putExtra("crash_type", crashType).putExtra("project_name", "com.norlania.aiw")
                .putExtra(payloadKey, payload);
        // setup runs create, start and resume, so the buttons exist and respond to performClick.
        return Robolectric.buildActivity(ReportRequest.class, intent).setup().get();
    }

    private static Intent send(String feedback) {
        ReportRequest request = ask(ER.CRASH_JAVA, "stack_trace", "java.lang.Error: x");
        ((EditText) request.findViewById(R.id.feedback)).setText(feedback);
        request.findViewById(R.id.send).performClick();
        assertTrue(request.isFinishing());
        return shadowOf(request).getNextStartedService();
    }

    @Test
    public void sendStartsTheUploaderWithTheFeedbackIfAny() {
        Intent upload = send("It froze on level 3");
        assertEquals(Uploader.class.getName(), upload.getComponent().getClassName());
        assertEquals("java.lang.Error: x", upload.getStringExtra("stack_trace"));
        assertEquals("It froze on level 3", upload.getStringExtra("problem_description"));
        // Empty feedback must leave the problem_description extra out altogether rather than send
        // it empty.
        assertFalse(send("").hasExtra("problem_description"));
    }

    @Test
    public void cancelAndBackDeleteTheNativeDump() throws Exception {
        File dump = File.createTempFile("crash", ".dmp");
        ReportRequest request = ask(ER.CRASH_NATIVE, "minidump_path", dump.getPath());
        request.findViewById(R.id.cancel).performClick();
        assertFalse(dump.exists());
        assertTrue(request.isFinishing());

        // The file is made again so that Back is checked on a dump that exists.
        assertTrue(dump.createNewFile());
        request = ask(ER.CRASH_NATIVE, "minidump_path", dump.getPath());
        request.onBackPressed();
        assertFalse(dump.exists());
        // Back must not start Uploader either.
        assertNull(shadowOf(request).getNextStartedService());
    }
}
