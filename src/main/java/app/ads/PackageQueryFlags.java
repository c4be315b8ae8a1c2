/*
 * Supplies the long-based ResolveInfoFlags object that PackageManager's flag-object query methods
 * take.
 */
package app.ads;

import android.content.pm.PackageManager;

public final class PackageQueryFlags {
    // 65536 is PackageManager.MATCH_DEFAULT_ONLY.
    public static final PackageManager.ResolveInfoFlags defaultResolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(65536L);
    }
}
