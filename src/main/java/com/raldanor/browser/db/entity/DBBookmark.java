/*
 * Room entity for one row of the browser_bookmark table, keyed by its URL, so at most one row
 * exists per URL string. The url is fixed at construction. Title, logo, rank, type and addTime can
 * be changed through setters before the row is written again. Only url and title are checked for
 * null.
 */
package com.raldanor.browser.db.entity;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "browser_bookmark")
@StabilityInferred(parameters = 0)
public final class DBBookmark {
    public static final int $stable = 8;
    @ColumnInfo(name = "add_time")
    private long addTime;
    @ColumnInfo(name = "logo")
    private String logo;
    @ColumnInfo(name = "rank")
    private int rank;
    @ColumnInfo(name = "title")
    private String title;
    @ColumnInfo(name = "type")
    private int type;
    /**
     * As the primary key, the url has no setter, so moving a bookmark to another URL means writing
     * a new row.
     */
    @ColumnInfo(name = "url")
    @PrimaryKey
    private final String url;

    /**
     * Builds an all-default bookmark for Room (empty url and title, null logo, zeros) by setting
     * every default bit: 63 = 1+2+4+8+16+32.
     */
    public DBBookmark() {
        this((String) null, (String) null, (String) null, 0, 0, 0L, 63, (DefaultConstructorMarker) null);
    }

    public final long getAddTime() {
        return this.addTime;
    }

    public final String getLogo() {
        return this.logo;
    }

    public final int getRank() {
        return this.rank;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getType() {
        return this.type;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public final void setLogo(String logo) {
        this.logo = logo;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setTitle(String title) {
        // Throws at once on a null title, keeping the column non-null.
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public DBBookmark(String url, String title, String logo, int rank, int type, long addTime) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(title, "title");
        this.url = url;
        this.title = title;
        this.logo = logo;
        this.rank = rank;
        this.type = type;
        this.addTime = addTime;
    }

    /**
     * Each mask bit swaps one argument for its default: 1 url "", 2 title "", 4 logo null, 8 rank
     * 0, 16 type 0, 32 addTime 0. For example, mask 40 (8+32) zeroes rank and addTime and keeps
     * the rest as passed.
     */
    public DBBookmark(String url, String title, String logo, int rank, int type, long addTime, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : url, (mask & 2) != 0 ? "" : title, (mask & 4) != 0 ? null : logo, (mask & 8) != 0 ? 0 : rank, (mask & 16) != 0 ? 0 : type, (mask & 32) != 0 ? 0 : addTime);
    }
}
