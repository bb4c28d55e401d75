/*
 * Holds the app's custom permission names as string constants. They sit in a nested class so code
 * can write Manifest.permission.X instead of repeating the literals.
 */
package com.qualenix.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.qualenix.app.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.qualenix.app.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.qualenix.app.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.qualenix.app.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.qualenix.app.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.qualenix.app.permission.PUSH_WRITE_PROVIDER";
        /**
         * Unlike the other names, this value does not start with the package prefix, and its
         * lowercase field name is referenced as permission.app.
         */
        public static final String app = "getui.permission.GetuiService.com.qualenix.app";
    }
}
