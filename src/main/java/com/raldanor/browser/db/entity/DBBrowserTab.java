package com.raldanor.browser.db.entity;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The unique index spans id and url together; since id is already the primary key, each id can
 * appear only once anyway.
 */
@Entity(indices = {@Index(unique = true, value = {"id", "url"})}, tableName = "browser_tab")
@StabilityInferred(parameters = 0)
public final class DBBrowserTab {
    public static final int $stable = 8;
    @ColumnInfo(name = "history")
    private byte[] history;
    // Room treats an id of 0 on insert as unset and generates a new one, so tabs built with the
    // defaults get fresh ids.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private final long id;
    @ColumnInfo(name = "parentId")
    private final Long parentId;
    @ColumnInfo(name = "title")
    private String title;
    @ColumnInfo(name = "url")
    private String url;

    // All five default bits are set (31 = 1+2+4+8+16): id 0, empty url and title, null history and
    // parentId.
    public DBBrowserTab() {
        this(0, (String) null, (String) null, (byte[]) null, (Long) null, 31, (DefaultConstructorMarker) null);
    }

    public final byte[] getHistory() {
        return this.history;
    }

    public final long getId() {
        return this.id;
    }

    public final Long getParentId() {
        return this.parentId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    // Null is accepted here and ends up as a null history column.
    public final void setHistory(byte[] history) {
        this.history = history;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public final void setUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "<set-?>");
        this.url = url;
    }

    public DBBrowserTab(long id, String url, String title, byte[] history, Long parentId) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(title, "title");
        this.id = id;
        this.url = url;
        this.title = title;
        this.history = history;
        this.parentId = parentId;
    }

    public DBBrowserTab(long id, String url, String title, byte[] history, Long parentId, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? "" : url, (mask & 4) != 0 ? "" : title, (mask & 8) != 0 ? null : history, (mask & 16) != 0 ? null : parentId);
    }
}
