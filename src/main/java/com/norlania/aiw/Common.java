package com.norlania.aiw;

import android.content.Context;
import android.os.Environment;

import java.util.Vector;

/**
 * Common constants and/or functions.
 */
public class Common {
	/**
	 * Name of the file used to hold a player's GUID.
	 */
	public static final String PLAYER_GUID_SAVE_FILE = "9qfu8te3mu";
	
	
	/**
	 * Produce a list of names of possible locations in which to look for, or stash,
	 * the player's GUID.
	 * @return			A vector containing the possible locations.
	 */
	public static Vector<String> listGuidSaveLocations(Context appContext) {
		// Entries are in order of preference. The external app directory comes first but only
		// while mounted, then internal files, then an empty string last. The vector always holds 2
		// or 3 entries.
		Vector<String> result = new Vector<String>();
		String state = Environment.getExternalStorageState();
		boolean mounted = Environment.MEDIA_MOUNTED.equals(state);
		if (mounted) {
			result.add(Environment.getExternalStorageDirectory().getAbsolutePath() +
				"/Android/data/" + appContext.getPackageName() + "/files");
		}
		result.add(appContext.getFilesDir().getAbsolutePath());
		result.add("");
		return result;
	}
}
