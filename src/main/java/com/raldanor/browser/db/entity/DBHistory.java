package com.raldanor.browser.db.entity;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The unique index on addTime plus url rejects a second row for the same url at the same addTime,
 * while visits to one url at different times are all kept.
 */
@Entity(indices = {@Index(unique = true, value = {"addTime", "url"})}, tableName = "browser_history")
@StabilityInferred(parameters = 0)
public final class DBHistory {
    public static final int $stable = 8;
    @ColumnInfo(name = "addTime")
    private final long addTime;
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private final long id;
    @ColumnInfo(name = "title")
    private String title;
    @ColumnInfo(name = "url")
    private final String url;

    // Mask 15 sets all four default bits, so id and addTime are 0 and url and title are empty; an
    // id of 0 lets Room generate one on insert.
    public DBHistory() {
        this(0, 0, (String) null, (String) null, 15, (DefaultConstructorMarker) null);
    }

    public final long getAddTime() {
        return this.addTime;
    }

    public final long getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public DBHistory(long id, long addTime, String url, String title) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(title, "title");
        this.id = id;
        this.addTime = addTime;
        this.url = url;
        this.title = title;
    }

    public DBHistory(long id, long addTime, String url, String title, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? 0 : addTime, (mask & 4) != 0 ? "" : url, (mask & 8) != 0 ? "" : title);
    }
}
