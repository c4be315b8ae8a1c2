/*
 * Sets a ViewStructure's id from a resource id and a package name, leaving the type and entry
 * names null.
 */
package app.ads;

import android.view.ViewStructure;

public final class ViewStructureUtils {
    public static void setViewId(ViewStructure viewStructure, int idRes, String packageInfo) {
        viewStructure.setId(idRes, packageInfo, null, null);
    }
}
