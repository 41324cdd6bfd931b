package com.Nornetia.Android;

import com.norlania.aiw.R;

/** Application-specific configuration for the Claw library.
 */
public class ClawConfig {
    //Resource IDs are not compile-time constants here,
    //so each of these items comes with a getFoo() method
    //instead of a constant field.

    //Layout holding the 'Downloader' - related UI items
    public static final int dlMainLayout() { return R.layout.main; }

    // Ids (see note, above).
    public static final int dlStatusText() { return R.id.statusText; }
    /**
     * Each getter returns an id from the com.norlania.aiw R class, so renaming a view in the
     * layout means renaming it here too.
     */
    public static final int dlProgressAsFraction() { return R.id.progressAsFraction; }
    public static final int dlProgressAsPercentage() { return R.id.progressAsPercentage; }
    public static final int dlProgressAverageSpeed() { return R.id.progressAverageSpeed; }
    public static final int dlProgressTimeRemaining() { return R.id.progressTimeRemaining; }
    public static final int dlDownloaderDashboard() { return R.id.downloaderDashboard; }
    public static final int dlApproveCellular() { return R.id.approveCellular; }
    public static final int dlPauseButton() { return R.id.pauseButton; }
    public static final int dlWifiSettingsButton() { return R.id.wifiSettingsButton; }
    public static final int dlProgressBar() { return R.id.progressBar; }
    public static final int dlResumeOverCellular() { return R.id.resumeOverCellular; }
    public static final int dlProgressErrorMsg() { return R.id.progressErrorMsg; }

    // ..and strings
    public static final int dlTextButtonResume() { return R.string.text_button_resume; }
    public static final int dlTextButtonPause() { return R.string.text_button_pause; }
    /**
     * These are string resource ids, not text; callers still resolve them through a Context.
     */
    public static final int dlKBps() { return R.string.kilobytes_per_second; }
    public static final int dlTimeRemaining() { return R.string.time_remaining; }

    /**
     * Tags for the OpenGL ES major version; mGl starts at GL_ES2 and should hold one of the two.
     */
    public static int GL_ES1 = 1;
    public static int GL_ES2 = 2;
    /**
     * Either ({@link #GL_ES1} or {@link #GL_ES2}
     */
    public static int mGl = GL_ES2;


    /** Whether the license check is enabled.
     */
    public static final boolean mLicenseCheck = false;
    /** The license key for this application.
     */
    public static String getLicenseKey() { return null; }
    /** Salt used by the license check.
     */
    public static final byte[] mLicenseSalt = {0};

    /** If set, the app will try to access the users' Google Account names.
     */
    public static boolean mGetAccounts = false;

    /** If set, the app is made up entirely of native code, not Java.
     */
    public static boolean mNativeActivity = false;


}
