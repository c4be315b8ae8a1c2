/*
 * Empty final class; it declares no fields, so no constants exist.
 */
package com.google.android.exoplayerx.common;

public final class R$attr {
    }
