/*
 * Reports crashes along two paths. Building the ERImpl at class load replaces the default
 * uncaught-exception handler and keeps the previous one. On its first call, init sets up native
 * handling in the cache directory and starts a worker thread that asks native code for a minidump;
 * every call stores the activity and flags. A Java exception, or a minidump found by the worker,
 * becomes an intent for either the Uploader service (with FLAG_DO_NOT_ASK_USER) or the
 * ReportRequest activity. The log is attached when it is non-empty.
 */
package com.soltenia.er;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.FileFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.TreeMap;

/**Manages error reporting - handles C/C++ crashes (minidumps) and
 * Java (uncaught) exceptions, and is able to report them
 * at other times if necessary.
 */
public class ER {

    // Native crash
    public static final int CRASH_NATIVE = 0;
    // Java crash
    public static final int CRASH_JAVA = 1;
    // Uncategorized report code
    public static final int CRASH_REPORT = 2;

    /**
     * Bit flags combined with |; flags 3 sets both, so a Java exception is uploaded without asking
     * and the process is then killed.
     */
    public static final int FLAG_TERMINATE_ON_EXCEPTION = 1;
    public static final int FLAG_DO_NOT_ASK_USER = 2;

    /**
     * Created when ER is first loaded, so the handler is installed before any init call runs.
     */
    private static ERImpl er = new ERImpl();

    private static final String TAG = "ER";

    /** Initialize ER
     * @param activity usually a reference to main activity
     */
    public static void init(Activity activity) {
        // With no flags, the user is asked through ReportRequest before anything is uploaded.
        er.init(activity, 0);
    }

    /** Initialize ER
     * @param activity usually a reference to main activity
     * @param flags a combination of FLAG_*
     */
    public static void init(Activity activity, int flags) {
        er.init(activity, flags);
    }


    public static void dispose() {
        // Only the native side is released; the Java handler and the worker thread stay in place.
        cleanup();
    }

    public static void sendReport(Context ctx) {
        // Sends only the log under CRASH_REPORT, with no stack trace or minidump; the Uploader
        // component is resolved in ctx's own package.
        byte[] log = Log.getLog();

        Intent intent = new Intent();
        intent.setClassName(ctx.getPackageName(), Uploader.class.getName());
        intent.putExtra("crash_type", CRASH_REPORT);
        intent.putExtra("project_name", ctx.getPackageName());
        if (log != null && log.length > 0) intent.putExtra("log", log); // Include log
        ctx.startService(intent);
    }

    /**
     * Captures the printStackTrace output, including any cause chain, as a string for the
     * stack_trace extra.
     */
    static String getStackTrace(Throwable e) {
        StringWriter buf = new StringWriter();
        PrintWriter err = new PrintWriter(buf);
        e.printStackTrace(err);
        return buf.getBuffer().toString();
    }

    /** Collect general device and package properties,
     * can be used to enhance the default upload service behavior.
     * @param ctx mandatory
     * @return a map, hopefully - not empty
     */
    static Map<String, String> collectInfo(Context ctx) {
        // A TreeMap keeps the keys sorted, so callers iterate them in alphabetical order.
        TreeMap<String, String> properties = new TreeMap<>();
        properties.put("sdk_version", String.valueOf(android.os.Build.VERSION.SDK_INT));
        properties.put("os_version", System.getProperty("os.version"));
        properties.put("build_type", android.os.Build.TYPE);
        properties.put("device", android.os.Build.DEVICE);
        properties.put("device_model", android.os.Build.MODEL);
        properties.put("abi", android.os.Build.CPU_ABI);

        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);

            properties.put("app_version", pi.versionName);
            properties.put("app_version_code", String.valueOf(pi.versionCode));
        }
        catch (Throwable e) {
            properties.put("app_version", "-");
            properties.put("app_version_code", "-1");
        }

        return properties;
    }

    private static native void setup(String cachePath);
    private static native void cleanup();
    private static native String getMinidump();
    private static native void notifyMinidumpProcessed(String minidump);

    private static class ERImpl implements Thread.UncaughtExceptionHandler, Runnable {
        WeakReference<Activity> activity;
        UncaughtExceptionHandler defHandler;
        Thread thread;
        int flags;

        public ERImpl() {
            // Kept so that an exception can be passed on whenever ER does not kill the process
            // itself.
            defHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        public void init(Activity act, int flags) {
            synchronized (this) {
                // Held weakly so ER does not keep a finished activity alive; a cleared reference
                // means "no host activity". Set before the worker starts, which reads them.
                activity = new WeakReference<>(act);
                this.flags = flags;

                // thread doubles as a once-only guard: later init calls only swap the activity and
                // flags, and the first activity's cache directory stays in use.
                if (thread == null) {
                    // First call?
                    ER.setup(act.getCacheDir().toString());
                    thread = new Thread(this);
                    thread.start();
                }
            }
        }

        /** Catching of unhandled Java exception */
        public void uncaughtException(Thread t, Throwable e) {
            // activity stays null until init runs, so an exception raised before init goes to the
            // else branch.
            Activity act = activity != null ? activity.get() : null;
            if (act != null) {
                byte[] log = Log.getLog();
                String stackTrace = getStackTrace(e);
                // A Java crash keeps no dump, so null here deletes every .dmp file in the external
                // files directory.
                cleanupMinidumps(null);

                if (FLAG_DO_NOT_ASK_USER == (flags & FLAG_DO_NOT_ASK_USER)) {
                    Intent intent = new Intent();
                    intent.setClassName(act.getPackageName(), Uploader.class.getName());
                    intent.putExtra("crash_type", CRASH_JAVA);
                    intent.putExtra("project_name", act.getPackageName());
                    intent.putExtra("stack_trace", stackTrace); // Upload java exception
                    if (log != null && log.length > 0) intent.putExtra("log", log); // Upload log
                    act.startService(intent);
                    // Without FLAG_TERMINATE_ON_EXCEPTION, the exception goes to the handler that
                    // was installed before ER.
                    if (FLAG_TERMINATE_ON_EXCEPTION == (flags & FLAG_TERMINATE_ON_EXCEPTION)) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                    else defHandler.uncaughtException(t, e);
                }
                else {
                    // The request screen opens in a new task left out of recents and gets all its
                    // data from extras; the crashed activity is finished and the process killed
                    // whatever the flags say.
                    Intent intent = new Intent();
                    intent.setClassName(act.getPackageName(), ReportRequest.class.getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.putExtra("crash_type", CRASH_JAVA);
                    intent.putExtra("project_name", act.getPackageName());
                    intent.putExtra("stack_trace", stackTrace); // Upload java exception
                    if (log != null && log.length > 0) intent.putExtra("log", log); // Upload log
                    act.finish();
                    act.startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
            else {
                // Without a host activity nothing is reported, only logged; the flags then decide
                // between killing and passing the exception on.
                Log.w(TAG, "No host activity - cannot start uploader/request");

                if (FLAG_TERMINATE_ON_EXCEPTION == (flags & FLAG_TERMINATE_ON_EXCEPTION)) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                else defHandler.uncaughtException(t, e);
            }
        }

        /**
         * Runs on the worker thread. It keeps only this dump and marks it processed, then kills the
         * process whether or not an activity was found.
         */
        private void handleNativeCrash(String minidump) {
            try {
                // init sets activity before starting this thread, so the reference is non-null;
                // only its referent may have been collected.
                Activity act = activity.get();
                if (act != null) {
                    byte[] log = Log.getLog();
                    // Keeps the new dump and deletes every other .dmp file beside it.
                    cleanupMinidumps(minidump);

                    if (FLAG_DO_NOT_ASK_USER == (flags & FLAG_DO_NOT_ASK_USER)) {
                        Intent intent = new Intent(act, Uploader.class);
                        intent.putExtra("crash_type", CRASH_NATIVE);
                        intent.putExtra("project_name", act.getPackageName());
                        intent.putExtra("minidump_path", minidump); // Upload minidump
                        if (log != null && log.length > 0) intent.putExtra("log", log); // Upload log
                        act.startService(intent);
                    }
                    else {
                        Intent intent = new Intent(act, ReportRequest.class);
                        intent.putExtra("crash_type", CRASH_NATIVE);
                        intent.putExtra("project_name", act.getPackageName());
                        intent.putExtra("minidump_path", minidump); // Upload minidump
                        if (log != null && log.length > 0) intent.putExtra("log", log); // Upload log
                        act.startActivity(intent);
                    }
                }
                else Log.w(TAG, "No host activity - cannot start uploader/request");
                // Native code is told the dump is handled before the process ends; a Throwable
                // thrown earlier skips both steps and is only printed.
                ER.notifyMinidumpProcessed(minidump);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }

        private void cleanupMinidumps(final String newMinidumpPath) {
            try {
                File newMinidump = null;
                // With no activity or no external files directory this throws, the catch below
                // swallows it, and nothing is deleted.
                File rootDir = activity.get().getExternalFilesDir(null);
                if (newMinidumpPath != null) newMinidump = new File(newMinidumpPath);
                File[] fs = rootDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.getName().endsWith(".dmp");
                    }
                });
                if (fs != null) {
                    // File.equals compares paths; for a Java crash newMinidump is null and matches
                    // no file, so all are deleted.
                    for (File f : fs) if (!f.equals(newMinidump)) f.delete();
                }
            }
            catch (Throwable e) {
                // Ignore
            }
        }

        public void run() {
            // A null result ends the worker without any report.
            String minidump = getMinidump();
            if (minidump != null) {
                handleNativeCrash(minidump);
                // Reached when handleNativeCrash failed before it could kill the process.
                ER.notifyMinidumpProcessed(minidump);
            }
        }
    }
}
