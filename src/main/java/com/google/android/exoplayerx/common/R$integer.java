/*
 * Empty final class holding no fields, so no constant values exist.
 */
package com.google.android.exoplayerx.common;

public final class R$integer {
    }
