package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import com.raldanor.ta.database.entity.Playlist;

/**
 * Binds a Playlist to the UPDATE OR ABORT below. Indices 1 to 11 follow the SET list, and 12 is
 * the WHERE id.
 */
public final class VideoPlaylistUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public VideoPlaylistUpdateAdapter(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    public final void d(@NonNull androidx.sqlite.db.SupportSQLiteStatement sqLiteStatement, @NonNull Object obj) {
        Playlist playlist = (Playlist) obj;
        if (playlist.getId() == null) {
            sqLiteStatement.x0(1);
        } else {
            sqLiteStatement.b0(1, playlist.getId());
        }
        if (playlist.getName() == null) {
            sqLiteStatement.x0(2);
        } else {
            sqLiteStatement.b0(2, playlist.getName());
        }
        if (playlist.getCover() == null) {
            sqLiteStatement.x0(3);
        } else {
            sqLiteStatement.b0(3, playlist.getCover());
        }
        sqLiteStatement.j0(4, playlist.getDateAdd());
        sqLiteStatement.j0(5, playlist.getSortType());
        // isDesc is stored as 1 or 0.
        sqLiteStatement.j0(6, playlist.isDesc() ? 1L : 0L);
        if (playlist.getLastPlayVideoId() == null) {
            sqLiteStatement.x0(7);
        } else {
            sqLiteStatement.b0(7, playlist.getLastPlayVideoId());
        }
        if (playlist.getFileType() == null) {
            sqLiteStatement.x0(8);
        } else {
            sqLiteStatement.j0(8, playlist.getFileType().intValue());
        }
        if (playlist.getDescription() == null) {
            sqLiteStatement.x0(9);
        } else {
            sqLiteStatement.b0(9, playlist.getDescription());
        }
        sqLiteStatement.j0(10, playlist.getSyncStatus());
        if (playlist.getServerId() == null) {
            sqLiteStatement.x0(11);
        } else {
            sqLiteStatement.b0(11, playlist.getServerId());
        }
        // The id is bound a second time. The row is found by it and its id is set to the same
        // value, so the key stays unchanged.
        if (playlist.getId() == null) {
            sqLiteStatement.x0(12);
        } else {
            sqLiteStatement.b0(12, playlist.getId());
        }
    }

    @Override
    @NonNull
    public final String b() {
        // OR ABORT means a constraint failure aborts this statement.
        return "UPDATE OR ABORT `video_play_list` SET `id` = ?,`name` = ?,`cover` = ?,`dateAdd` = ?,`sortType` = ?,`is_desc` = ?,`last_play_video_id` = ?,`file_type` = ?,`description` = ?,`sync_status` = ?,`server_id` = ? WHERE `id` = ?";
    }
}
