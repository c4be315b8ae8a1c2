package app.ads;

import android.content.pm.PackageManager;

/**
 * Helper for package manager flags.
 */
public final class PackageFlags {
    /**
     * Returns package info flags with no options set.
     */
    public static PackageManager.PackageInfoFlags getDefaultFlags() {
        // Zero requests no extra package info; PackageInfoFlags needs API 33 or later.
        return PackageManager.PackageInfoFlags.of(0L);
    }
}
