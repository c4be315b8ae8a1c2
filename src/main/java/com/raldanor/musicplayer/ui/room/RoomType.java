/*
 * Lists three room kinds, Sys, User and Empty, and exposes them as a Kotlin EnumEntries list built
 * once from values().
 */
package com.raldanor.musicplayer.ui.room;

import androidx.annotation.Keep;

import java.io.Serializable;

import kotlin.enums.EnumEntries;

@Keep
public enum RoomType implements Serializable {
    Sys,
    User,
    Empty;

    private static final EnumEntries<RoomType> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RoomType> getEntries() {
        return ENTRIES;
    }
}
