/*
 * Returns the app's version as a fixed string.
 */
package app.util;

public class AppVersion {

    public static String getVersion() {
        return "2.0.2";
    }

}
