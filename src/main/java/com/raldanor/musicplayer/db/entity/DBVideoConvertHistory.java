/*
 * Room entity for the video_convert_history table, one row per id holding a source path, an audio
 * path, a status code and a time. Unlike the search history entity, every field can be changed
 * through a setter, and the string setters reject null.
 */
package com.raldanor.musicplayer.db.entity;

import java.util.Objects;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "video_convert_history")
@StabilityInferred(parameters = 0)
public final class DBVideoConvertHistory {
    public static final int $stable = 8;

    @PrimaryKey
    private String id;

    @ColumnInfo(name = "path")
    private String path;

    @ColumnInfo(name = "audio_path")
    private String audioPath;

    @ColumnInfo(name = "status")
    private int status;

    /**
     * Mapped to the column ad_time, not add_time, so raw queries on this table must use that name.
     */
    @ColumnInfo(name = "ad_time")
    private long addTime;

    public DBVideoConvertHistory(String id, String path, String audioPath, int status, long addTime) {
        // A null id, path or audioPath throws NullPointerException, with the parameter name as the
        // message.
        Objects.requireNonNull(id, "id"); Objects.requireNonNull(path, "path"); Objects.requireNonNull(audioPath, "audioPath");
        this.id = id;
        this.path = path;
        this.audioPath = audioPath;
        this.status = status;
        this.addTime = addTime;
    }

    public /* synthetic */ DBVideoConvertHistory(String id, String path, String audioPath, int status, long addTime, int mask, DefaultConstructorMarker marker) {
        // Mask bit 1 is never checked, so id always comes from the argument; bits 2, 4, 8 and 16
        // default path and audioPath to empty strings, status to 0 and addTime to 0 rather than
        // the current time. Example: mask 24 keeps id, path and audioPath but zeroes status and
        // addTime.
        this(id, (mask & 2) != 0 ? "" : path, (mask & 4) != 0 ? "" : audioPath, (mask & 8) != 0 ? 0 : status, (mask & 16) != 0 ? 0L : addTime);
    }

    public final long getAddTime() {
        return this.addTime;
    }

    public final String getAudioPath() {
        return this.audioPath;
    }

    public final String getId() {
        return this.id;
    }

    public final String getPath() {
        return this.path;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public final void setAudioPath(String audioPath) {
        Intrinsics.checkNotNullParameter(audioPath, "<set-?>");
        this.audioPath = audioPath;
    }

    public final void setId(String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public final void setPath(String path) {
        Intrinsics.checkNotNullParameter(path, "<set-?>");
        this.path = path;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}
