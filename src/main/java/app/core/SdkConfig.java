/*
 * Holds process-wide static SDK name, version and UiModeManager settings that any code may read or
 * replace.
 */
package app.core;

import android.app.UiModeManager;



public final class SdkConfig {
    public static String sdkName = "";
    public static String sdkVersion = "";
    public static UiModeManager uiModeManager;

    /**
     * The argument is ignored.
     */
    public SdkConfig(Object inPlayAdinfo) {
    }
}
