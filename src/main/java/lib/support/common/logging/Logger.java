/*
 * A static wrapper over android.util.Log that writes every line under LogTags.TAG. enabled gates
 * all output, and debugEnabled additionally gates debug(). Both flags are volatile, so a change is
 * seen by other threads.
 */
package lib.support.common.logging;

import android.util.Log;

import lib.support.common.core.LogTags;

/**
 * Logger
 */

public final class Logger {

  public static volatile boolean enabled = true;
  public static volatile boolean debugEnabled;

  public static void setDebugEnabled(boolean debugEnabled) {
    Logger.debugEnabled = debugEnabled;
  }

  public static void error(Throwable t) {
    log(Log.ERROR, t, null);
  }

  public static void debug(String message, Object... args) {
    if (debugEnabled) log(Log.DEBUG, null, message, args);
  }

  public static void warn(String message, Object... args) {
    log(Log.WARN, null, message, args);
  }

  public static void info(String message, Object... args) {
    log(Log.INFO, null, message, args);
  }

  public static void log(int priority, Throwable t, String message, Object... args) {
    if (!enabled) return;

    // The message is formatted only when args are given; without them it passes through unchanged,
    // so a "%" in a plain message is not parsed.
    if (args.length > 0) message = String.format(message, args);
    // With a throwable, prints the message, or t.getMessage() when the message is null, then the
    // stack trace on the next line.
    Log.println(priority, LogTags.TAG, t != null ? String.format("%1$s\n%2$s", message != null ? message : t.getMessage(), Log.getStackTraceString(t)) : message);
  }
}
