package com.music.hook.patronus;

/** Stand-in for the init flag of the native `music-hook` library's Patrons (set once init succeeded). */
public final class a_2 {
    public static boolean a;

    private a_2() {
    }
}
