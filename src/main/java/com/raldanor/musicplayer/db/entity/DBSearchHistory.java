/*
 * Room entity for the search_history table, keyed by the search text itself, so one content string
 * maps to at most one row; fields cannot change after construction.
 */
package com.raldanor.musicplayer.db.entity;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "search_history")
@StabilityInferred(parameters = 0)
public final class DBSearchHistory {
    public static final int $stable = 0;

    @PrimaryKey
    @ColumnInfo(name = "content")
    private final String content;

    @ColumnInfo(name = "type")
    private final int type;

    @ColumnInfo(name = "add_time")
    private final long addTime;

    public DBSearchHistory() {
        // Mask 7 sets bits 1, 2 and 4, so every argument is replaced: empty content, type 0 and
        // the current time.
        this(null, 0, 0L, 7, null);
    }

    public DBSearchHistory(String content, int type, long addTime) {
        // Content is the primary key, so a null value throws here instead of reaching Room.
        Intrinsics.checkNotNullParameter(content, "content");
        this.content = content;
        this.type = type;
        this.addTime = addTime;
    }

    public /* synthetic */ DBSearchHistory(String content, int type, long addTime, int mask, DefaultConstructorMarker marker) {
        // Each set mask bit swaps its argument for a default; for example mask 4 keeps content and
        // type but stamps addTime with System.currentTimeMillis().
        this((mask & 1) != 0 ? "" : content, (mask & 2) != 0 ? 0 : type, (mask & 4) != 0 ? System.currentTimeMillis() : addTime);
    }

    public final long getAddTime() {
        return this.addTime;
    }

    public final String getContent() {
        return this.content;
    }

    public final int getType() {
        return this.type;
    }
}
