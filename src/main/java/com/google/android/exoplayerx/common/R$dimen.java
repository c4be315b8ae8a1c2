/*
 * Empty final class with no members, so no constant values exist.
 */
package com.google.android.exoplayerx.common;

public final class R$dimen {
    }
