/*
 * Part of the native engine stand-in (stubs/native/ClawApp.c, see README): reads back the calls
 * that the Java layer made into libClawApp, in order, as "name(arg,arg)".
 */
package com.norlania.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EngineRecord {
    static {
        System.loadLibrary("ClawApp");
    }

    private static native String recorded();

    public static native void clear();

    public static List<String> calls() {
        String all = recorded();
        return all.isEmpty() ? new ArrayList<String>() : Arrays.asList(all.split("\n"));
    }
}
