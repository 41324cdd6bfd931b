package com.norlania.aiw;

public final class Manifest {
    public static final class permission {
        /**
         * Full permission string, prefixed with this app's package com.norlania.aiw.
         */
        public static final String C2D_MESSAGE="com.norlania.aiw.permission.C2D_MESSAGE";
    }
}
