package com.music.hook;

/**
 * Stand-in for the hook manager of the native `music-hook` library (32-bit memory hooks), which
 * can't load here: there are no hooks to apply.
 */
public final class HookManager {
    private HookManager() {
    }

    public static void tryApplyHooks() {
    }
}
