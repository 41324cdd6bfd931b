/*
 * Asks the user whether to send a crash report. Cancel or Back deletes the minidump file of a
 * native crash and closes the screen. Send copies every incoming extra into an intent for the
 * Uploader service and adds the typed description if it is non-empty. The screen closes once that
 * service has started.
 */
package com.soltenia.er;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norlania.aiw.R;

import java.io.File;

public class ReportRequest extends Activity {

	private static final String TAG = "ER::ReportRequest";

    private void cleanup() {
        // Only native crashes have a file to delete; Java crash data exists only in the extras,
        // and a missing crash_type reads as -1.
        if (getIntent().getIntExtra("crash_type", -1) == ER.CRASH_NATIVE) {
            // Cleanup - delete processed minidump
            new File(getIntent().getStringExtra("minidump_path")).delete();
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error_report);

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
                android.util.Log.d(TAG, "User canceled report send");
                cleanup();
                finish();
			}

		});

		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
                android.util.Log.d(TAG, "Sending report");

				EditText edit = findViewById(R.id.feedback);
                String desc = null;
                if (edit.getText() != null) {
                    desc = edit.getText().toString();
                }

                Intent intent = new Intent(ReportRequest.this, Uploader.class);
                intent.putExtras(getIntent().getExtras());

                // An empty feedback field adds no problem_description extra.
                if (desc != null && desc.length() > 0) {
                    intent.putExtra("problem_description", desc);
                }

                // Any other crash_type, including CRASH_REPORT or a missing one (-1), throws
                // before the upload starts.
                switch (getIntent().getIntExtra("crash_type", -1)) {
                    case ER.CRASH_NATIVE:
                        intent.putExtra("minidump_path", getIntent().getStringExtra("minidump_path"));
                        break;
                    case ER.CRASH_JAVA:
                        intent.putExtra("stack_trace", getIntent().getStringExtra("stack_trace"));
                        break;
                    default:
                        throw new RuntimeException("Invalid crash code");
                }

                android.util.Log.d(TAG, "Starting upload service");
                ComponentName cn = startService(intent);
                // startService returns null when the service cannot be found; the handler then
                // throws instead of finishing.
                if (cn != null) {
                    android.util.Log.d(TAG, "Uploader started " + cn);
                }
                else {
                    throw new RuntimeException("Unable to start serice");
                }

				finish();
			}

		});
	}

    @Override
	public void onBackPressed() {
        android.util.Log.d(TAG, "User canceled report send (back key)");
        // Back works like Cancel: the dump is deleted and nothing is uploaded.
        cleanup();
		finish();
	}
}
