package com.raldanor.musicplayer.ui.room;

import androidx.annotation.Keep;

import app.activityresult.j_2;

import java.io.Serializable;

import pr.a_2;

@Keep
public enum RoomType implements Serializable {
    Sys,
    User,
    Empty;

    private static final a_2<RoomType> ENTRIES = j_2.r(values());

    public static a_2<RoomType> getEntries() {
        return ENTRIES;
    }
}
