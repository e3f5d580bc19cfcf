// Stand-in for KLog (com.socks.library.KLog), a logging helper: hands each message on to
// android.util.Log, tagged with the calling class's simple name.
package com.socks.library;

import android.util.Log;

public class KLog {

    private KLog() {
    }

    /**
     * Unlike KLog, no file:line or method is prefixed.
     */
    public static void i(Object msg) {
        Log.i(callerTag(), String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(callerTag(), String.valueOf(msg));
    }

    private static String callerTag() {
        // [0] is callerTag, [1] is i/e, [2] is the caller.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length < 3) {
            return "KLog";
        }
        String className = stack[2].getClassName();
        String simple = className.substring(className.lastIndexOf('.') + 1);
        int inner = simple.indexOf('$');
        return inner > 0 ? simple.substring(0, inner) : simple;
    }
}
