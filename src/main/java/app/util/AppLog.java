/*
 * Static logging entry points at info, debug and verbose levels, each taking a tag and a message,
 * two also taking a Throwable.
 */
package app.util;

public class AppLog {
  public AppLog() {
  }

  public static void info(final String tag, final String message) {
  }

  public static void infoWithError(String tag, String message, Throwable e) {
  }

  public static void debug(String tag, String message) {
  }

  public static void debugWithError(String tag, String message, Throwable e) {
  }

  public static void verbose(String tag, String message) {
  }
}
