/*
 * Dialog button listener that hands the stored geolocation permission callback and origin, plus
 * the dialog and the clicked button, to rc_2.a; PermissionClickListener2 differs only by calling
 * rc_2.b.
 */
package app.bootstrap;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.rc_2;

public final class PermissionClickListener implements DialogInterface.OnClickListener {
    public final GeolocationPermissions.Callback callback;
    public final String origin;

    public PermissionClickListener(String origin, GeolocationPermissions.Callback callback) {
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        rc_2.a(callback, origin, dialog, which);
    }
}
