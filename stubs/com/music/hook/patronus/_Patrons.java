package com.music.hook.patronus;

import java.util.regex.Pattern;

/**
 * Stand-in for Patrons, the 32-bit heap tuner of the native `music-hook` library, which can't load
 * here. Its init reports failure (-1); the config is empty.
 */
public final class _Patrons {
    /** The pattern the library matches its target lines with (here: matches nothing). */
    public static final Pattern a = Pattern.compile("(?!)");
    /** The library's config, logged at init. */
    public static final Object b = "{}";

    private _Patrons() {
    }

    public static void enableLog(boolean enable) {
    }

    /** Starts the native heap tuner; -1: the native library is not there. */
    public static int a() {
        return -1;
    }
}
