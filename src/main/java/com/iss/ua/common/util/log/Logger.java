/*
 * Logging front end. Every method funnels into print with a priority: d, debug and debugWithArgs
 * map to DEBUG, trace to VERBOSE, i, info, log, infoWithArgs and infoTagged to INFO, and warn to
 * WARN. All remaining methods log at ERROR. Arguments are joined into one message, and a
 * Throwable's stack trace is appended after a newline.
 */
package com.iss.ua.common.util.log;

import android.util.Log;

/**
 * 日志工具：所有参数依次拼接成一条日志，数组逐项展开，Throwable 附上堆栈。
 */
public final class Logger {
    /**
     * Every message goes out under this one tag. A tag passed by a caller, as BaseTask does,
     * becomes the first word of the text; for example, exception(TAG, e, msg) prints "BaseTask msg
     * " followed by the stack.
     */
    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void d(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void debug(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void debugWithArgs(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void trace(Object... args) {
        print(Log.VERBOSE, args);
    }

    public static void i(Object... args) {
        print(Log.INFO, args);
    }

    public static void info(Object... args) {
        print(Log.INFO, args);
    }

    public static void log(Object... args) {
        print(Log.INFO, args);
    }

    public static void infoWithArgs(Object... args) {
        print(Log.INFO, args);
    }

    public static void infoTagged(Object... args) {
        print(Log.INFO, args);
    }

    public static void warn(Object... args) {
        print(Log.WARN, args);
    }

    public static void e(Object... args) {
        print(Log.ERROR, args);
    }

    public static void error(Object... args) {
        print(Log.ERROR, args);
    }

    public static void errorWithArgs(Object... args) {
        print(Log.ERROR, args);
    }

    public static void errorMessages(Object... args) {
        print(Log.ERROR, args);
    }

    public static void errorWithTag(Object... args) {
        print(Log.ERROR, args);
    }

    public static void errorTagged(Object... args) {
        print(Log.ERROR, args);
    }

    public static void exception(Object... args) {
        print(Log.ERROR, args);
    }

    public static void logException(Object... args) {
        print(Log.ERROR, args);
    }

    private static void print(int priority, Object[] args) {
        StringBuilder msg = new StringBuilder();
        Throwable tr = null;
        for (Object arg : args) {
            // Throwables are not added to the text; if several are passed, only the last one's
            // stack trace is printed.
            if (arg instanceof Throwable) {
                tr = (Throwable) arg;
            } else if (arg instanceof Object[]) {
                for (Object item : (Object[]) arg) {
                    msg.append(item).append(' ');
                }
            } else {
                // Each piece is followed by a space, so the message ends with a trailing space. A
                // null argument appears as "null".
                msg.append(arg).append(' ');
            }
        }
        if (tr != null) {
            msg.append('\n').append(Log.getStackTraceString(tr));
        }
        Log.println(priority, TAG, msg.toString());
    }
}
