package com.raldanor.musicplayer.ui.room;

import androidx.annotation.Keep;

import app.activityresult.j_2;

import java.io.Serializable;

import kotlin.enums.EnumEntries;

@Keep
public enum RoomType implements Serializable {
    Sys,
    User,
    Empty;

    private static final EnumEntries<RoomType> ENTRIES = j_2.r(values());

    public static EnumEntries<RoomType> getEntries() {
        return ENTRIES;
    }
}
