/*
 * Binds a Playlist into an UPDATE OR ABORT on video_play_list that rewrites the eleven columns of
 * the row found by id. Indices 1 to 11 follow the SET list and index 12 repeats the id for the
 * WHERE clause. The id column is therefore set to the value it already holds, so a playlist cannot
 * be given a new id through this adapter.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import com.raldanor.ta.database.entity.Playlist;

public final class VideoPlaylistUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public VideoPlaylistUpdateAdapter(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement sqLiteStatement, @NonNull Object obj) {
        Playlist playlist = (Playlist) obj;
        if (playlist.getId() == null) {
            sqLiteStatement.bindNull(1);
        } else {
            sqLiteStatement.bindString(1, playlist.getId());
        }
        if (playlist.getName() == null) {
            sqLiteStatement.bindNull(2);
        } else {
            sqLiteStatement.bindString(2, playlist.getName());
        }
        if (playlist.getCover() == null) {
            sqLiteStatement.bindNull(3);
        } else {
            sqLiteStatement.bindString(3, playlist.getCover());
        }
        // dateAdd, sortType and syncStatus go straight to bindLong, and is_desc is stored as 1 or
        // 0 because SQLite has no boolean type.
        sqLiteStatement.bindLong(4, playlist.getDateAdd());
        sqLiteStatement.bindLong(5, playlist.getSortType());
        sqLiteStatement.bindLong(6, playlist.isDesc() ? 1L : 0L);
        if (playlist.getLastPlayVideoId() == null) {
            sqLiteStatement.bindNull(7);
        } else {
            sqLiteStatement.bindString(7, playlist.getLastPlayVideoId());
        }
        // The file type is a boxed Integer. Only a non-null value is unboxed for bindLong;
        // otherwise NULL is stored, which avoids a NullPointerException.
        if (playlist.getFileType() == null) {
            sqLiteStatement.bindNull(8);
        } else {
            sqLiteStatement.bindLong(8, playlist.getFileType().intValue());
        }
        if (playlist.getDescription() == null) {
            sqLiteStatement.bindNull(9);
        } else {
            sqLiteStatement.bindString(9, playlist.getDescription());
        }
        sqLiteStatement.bindLong(10, playlist.getSyncStatus());
        if (playlist.getServerId() == null) {
            sqLiteStatement.bindNull(11);
        } else {
            sqLiteStatement.bindString(11, playlist.getServerId());
        }
        // A null id binds NULL in the WHERE clause, which matches no row, so such an update
        // changes nothing.
        if (playlist.getId() == null) {
            sqLiteStatement.bindNull(12);
        } else {
            sqLiteStatement.bindString(12, playlist.getId());
        }
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "UPDATE OR ABORT `video_play_list` SET `id` = ?,`name` = ?,`cover` = ?,`dateAdd` = ?,`sortType` = ?,`is_desc` = ?,`last_play_video_id` = ?,`file_type` = ?,`description` = ?,`sync_status` = ?,`server_id` = ? WHERE `id` = ?";
    }
}
