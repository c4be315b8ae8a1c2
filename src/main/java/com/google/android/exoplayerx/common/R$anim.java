/*
 * Empty final class with no members, so it defines no constants.
 */
package com.google.android.exoplayerx.common;

public final class R$anim {
    }
