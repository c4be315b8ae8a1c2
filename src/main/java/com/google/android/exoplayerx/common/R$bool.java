/*
 * Empty final class with no members and therefore no constant values.
 */
package com.google.android.exoplayerx.common;

public final class R$bool {
    }
