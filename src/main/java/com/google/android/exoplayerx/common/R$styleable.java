/*
 * Empty final class; it has no fields and defines no constant values.
 */
package com.google.android.exoplayerx.common;

public final class R$styleable {
    }
