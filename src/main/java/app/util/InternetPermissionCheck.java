/*
 * Returns the platform grant code for the INTERNET permission on the given context.
 */
package app.util;

import android.Manifest;
import android.content.Context;

public final class InternetPermissionCheck {
    public static int hasInternetPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.INTERNET);
    }
}
