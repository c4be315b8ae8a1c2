/*
 * Empty final class with no fields, therefore it defines no constants.
 */
package com.google.android.exoplayerx.common;

public final class R$layout {
    }
