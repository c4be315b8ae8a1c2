/*
 * Empty final class; it holds no fields and defines no constants.
 */
package com.google.android.exoplayerx.common;

public final class R$color {
    }
