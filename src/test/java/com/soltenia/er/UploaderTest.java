/*
 * Checks that Uploader posts a native crash report as multipart form data to the er_report_url
 * address and deletes the minidump only after a successful post. A first start with no server
 * listening must log a failure and keep the dump; a second start with ReportServer running must
 * leave the body in a folder and remove the dump.
 */
package com.soltenia.er;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.norlania.aiw.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import reportserver.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class UploaderTest {

    @Test
    public void reportIsPostedToTheServerAndTheDumpDeletedOnlyThen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dump = new File(app.getCacheDir(), "crash.dmp");
        Files.write(dump.toPath(), "MDMP-contents".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(app, Uploader.class).putExtra("crash_type", ER.CRASH_NATIVE)
                .putExtra("project_name", "com.norlania.aiw").putExtra("minidump_path", dump.getPath())
                .putExtra("log", "Game: level 3".getBytes(StandardCharsets.UTF_8));

        // No server yet: the dump is kept and the failure logged.
        Robolectric.buildService(Uploader.class, intent).create().startCommand(0, 1);
        // Uploader works off the test thread, so the test polls the kept log for up to 200 × 50 ms
        // = 10 s until an Uploader entry appears.
        String log = "";
        for (int i = 0; i < 200 && !log.contains("ER::Uploader"); i++) {
            Thread.sleep(50);
            log = new String(Log.getLog(), StandardCharsets.UTF_8);
        }
        assertTrue(log.contains("ER::Uploader: Report upload failed"));
        assertTrue(dump.exists());

        File folder = Files.createTempDirectory("reports").toFile();
        // The server listens on the port of the report URL, so the same intent now reaches it.
        HttpServer server = ReportServer.start(new URL(app.getString(R.string.er_report_url)).getPort(), folder);
        try {
            Robolectric.buildService(Uploader.class, intent).create().startCommand(0, 2);
            for (int i = 0; i < 200 && dump.exists(); i++) Thread.sleep(50);
            assertFalse(dump.exists());
            // The first file in the folder holds the request body as received.
            String body = new String(Files.readAllBytes(folder.listFiles()[0].toPath()), StandardCharsets.UTF_8);
            // Each field is its header, a blank line as CRLF CRLF, then its value; the file parts
            // are matched by name and filename.
            for (String part : new String[] {"name=\"crash_type\"\r\n\r\n0", "name=\"project_name\"\r\n\r\ncom.norlania.aiw",
                    "name=\"device_model\"", "filename=\"log.txt\"", "Game: level 3",
                    "name=\"minidump\"; filename=\"crash.dmp\"", "MDMP-contents"}) {
                assertTrue(part, body.contains(part));
            }
        } finally {
            server.stop(0);
        }
    }
}
