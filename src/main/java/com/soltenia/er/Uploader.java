/*
 * Runs as a started service. Each start hands its intent to a background thread, which writes one
 * POST body and then reads the status. The body holds the device info from ER.collectInfo, then
 * the intent's text fields, then the optional log, then the optional minidump file. When the
 * thread ends, the service stops itself for that start.
 */
package com.soltenia.er;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norlania.aiw.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends a report that ER or ReportRequest hands over, as one multipart/form-data POST to the
 * report server that R.string.er_report_url names. The minidump is deleted once the server took
 * it; on a failure it is kept and the failure logged.
 */
public class Uploader extends Service {

    private static final String TAG = "ER::Uploader";

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so it offers no binder.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // onStartCommand runs on the main thread, where network I/O is not allowed, so the upload
        // runs on its own thread named after TAG.
        new Thread(new Runnable() {
            public void run() {
                if (intent != null) upload(intent);
                // stopSelf(startId) stops the service only if no newer start has arrived, so an
                // upload running for a later start is not cut off.
                stopSelf(startId);
            }
        }, TAG).start();
        // If the process is killed, the service is not restarted for this intent.
        return START_NOT_STICKY;
    }

    private void upload(Intent intent) {
        String minidumpPath = intent.getStringExtra("minidump_path");
        // Each report gets a fresh boundary: "ER-" followed by the hex of the nanosecond clock.
        // The boundary must not occur inside any part's data.
        String boundary = "ER-" + Long.toHexString(System.nanoTime());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(getString(R.string.er_report_url)).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = connection.getOutputStream();
            for (Map.Entry<String, String> info : ER.collectInfo(this).entrySet()) {
                writeField(out, boundary, info.getKey(), info.getValue());
            }
            writeField(out, boundary, "crash_type", String.valueOf(intent.getIntExtra("crash_type", ER.CRASH_REPORT)));
            writeField(out, boundary, "project_name", intent.getStringExtra("project_name"));
            writeField(out, boundary, "stack_trace", intent.getStringExtra("stack_trace"));
            writeField(out, boundary, "problem_description", intent.getStringExtra("problem_description"));
            byte[] log = intent.getByteArrayExtra("log");
            if (log != null) {
                writeFileHeader(out, boundary, "log", "log.txt");
                out.write(log);
            }
            if (minidumpPath != null) {
                File minidump = new File(minidumpPath);
                writeFileHeader(out, boundary, "minidump", minidump.getName());
                InputStream in = new FileInputStream(minidump);
                try {
                    byte[] buf = new byte[8192];
                    // The file is copied in 8 KiB chunks, so the whole dump is never held in
                    // memory.
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                } finally {
                    in.close();
                }
            }
            // The closing delimiter, with its trailing dashes, ends the last part and the body.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            out.close();

            int status = connection.getResponseCode();
            connection.disconnect();
            // Integer division groups the status codes. 200 or 204 give 2 and go on to the delete.
            // 404 gives 4 and 500 gives 5; both are logged and the minidump stays on disk.
            if (status / 100 != 2) {
                Log.w(TAG, "Report server answered " + status);
                return;
            }
            if (minidumpPath != null) new File(minidumpPath).delete();
        }
        catch (IOException e) {
            Log.w(TAG, "Report upload failed: " + e);
        }
    }

    /** Starts a part; each part ends where the next boundary, with its leading CRLF, begins. */
    private static void writePartHeader(OutputStream out, String boundary, String disposition, String type) throws IOException {
        // With disposition name="a" and no type, this writes CRLF, --boundary, CRLF, the
        // Content-Disposition line and an empty line. The part's data follows directly after.
        String header = "\r\n--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n"
                + (type != null ? "Content-Type: " + type + "\r\n" : "") + "\r\n";
        out.write(header.getBytes(StandardCharsets.UTF_8));
    }

    private static void writeField(OutputStream out, String boundary, String name, String value) throws IOException {
        // A null extra, such as a report without a stack trace, adds no part at all.
        if (value == null) return;
        writePartHeader(out, boundary, "name=\"" + name + "\"", null);
        out.write(value.getBytes(StandardCharsets.UTF_8));
    }

    private static void writeFileHeader(OutputStream out, String boundary, String name, String fileName) throws IOException {
        writePartHeader(out, boundary, "name=\"" + name + "\"; filename=\"" + fileName + "\"", "application/octet-stream");
    }
}
