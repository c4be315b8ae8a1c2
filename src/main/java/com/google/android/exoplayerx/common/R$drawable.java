/*
 * Empty final class; no fields are declared, so it defines nothing.
 */
package com.google.android.exoplayerx.common;

public final class R$drawable {
    }
