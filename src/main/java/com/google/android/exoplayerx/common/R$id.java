/*
 * Empty final class with no members; it defines no constants at all.
 */
package com.google.android.exoplayerx.common;

public final class R$id {
    }
