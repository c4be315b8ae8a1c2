/*
 * Empty final class; no members are declared and no constants exist.
 */
package com.google.android.exoplayerx.common;

public final class R$string {
    }
