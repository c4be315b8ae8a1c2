/*
 * Immutable Room entity for browser_search_history, holding an entry's content, a type code and
 * its addTime; no field has a setter.
 */
package com.raldanor.browser.db.entity;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "browser_search_history")
@StabilityInferred(parameters = 0)
public final class DBSearchHistory {
    public static final int $stable = 0;
    @ColumnInfo(name = "addTime")
    private final long addTime;
    /**
     * As the primary key, content allows one row per distinct string, so two rows with the same
     * text cannot coexist.
     */
    @ColumnInfo(name = "content")
    @PrimaryKey
    private final String content;
    @ColumnInfo(name = "type")
    private final int type;

    public DBSearchHistory() {
        this((String) null, 0, 0, 7, (DefaultConstructorMarker) null);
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

    public DBSearchHistory(String content, int type, long addTime) {
        Intrinsics.checkNotNullParameter(content, "content");
        this.content = content;
        this.type = type;
        this.addTime = addTime;
    }

    /**
     * Mask bits 1, 2 and 4 default content to "", type to 0 and addTime to 0; the no-arg
     * constructor passes 7 to set all three.
     */
    public DBSearchHistory(String content, int type, long addTime, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : content, (mask & 2) != 0 ? 0 : type, (mask & 4) != 0 ? 0 : addTime);
    }
}
