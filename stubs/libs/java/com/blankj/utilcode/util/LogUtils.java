// Stand-in for utilcode 1.x LogUtils (com.blankj.utilcode.util): logcat output behind a switch.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "LogUtils";
    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, contents);
    }

    private static void log(int priority, Object... contents) {
        if (!CONFIG.logSwitch) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (contents != null) {
            for (Object content : contents) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(content instanceof Throwable
                        ? Log.getStackTraceString((Throwable) content) : String.valueOf(content));
            }
        }
        // All output is one plain line under the fixed tag LogUtils, unlike utilcode, which tags
        // by calling file and adds borders with thread and caller headers.
        Log.println(priority, TAG, sb.toString());
    }

    public static final class Config {
        private boolean logSwitch = true;

        private Config() {
        }

        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }
    }
}
