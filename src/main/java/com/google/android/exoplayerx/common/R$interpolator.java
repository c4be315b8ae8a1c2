/*
 * Empty final class; it declares no members and so no constants.
 */
package com.google.android.exoplayerx.common;

public final class R$interpolator {
    }
