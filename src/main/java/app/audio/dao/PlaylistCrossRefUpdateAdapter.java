/*
 * Binds a PlaylistCrossRef into an UPDATE OR ABORT on playlist_video_cross_ref that finds the row
 * by its playlistId and videoId pair. Indices 1 to 6 fill the SET list and 7 to 8 the WHERE
 * clause, all read from the same object. The key columns are therefore rewritten with the values
 * they already hold, so this adapter cannot move a row to a new pair.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import com.raldanor.ta.database.entity.PlaylistCrossRef;

public final class PlaylistCrossRefUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public PlaylistCrossRefUpdateAdapter(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement sqLiteStatement, @NonNull Object obj) {
        PlaylistCrossRef playlistCrossRef = (PlaylistCrossRef) obj;
        if (playlistCrossRef.getPlaylistId() == null) {
            sqLiteStatement.bindNull(1);
        } else {
            sqLiteStatement.bindString(1, playlistCrossRef.getPlaylistId());
        }
        if (playlistCrossRef.getVideoId() == null) {
            sqLiteStatement.bindNull(2);
        } else {
            sqLiteStatement.bindString(2, playlistCrossRef.getVideoId());
        }
        sqLiteStatement.bindLong(3, playlistCrossRef.getAddDate());
        sqLiteStatement.bindLong(4, playlistCrossRef.getPlayOrder());
        sqLiteStatement.bindLong(5, playlistCrossRef.getPlayCount());
        sqLiteStatement.bindLong(6, playlistCrossRef.getSyncStatus());
        // The WHERE key reads the getters a second time. A null playlistId or videoId binds NULL,
        // and a comparison with NULL is never true, so that object updates no row.
        if (playlistCrossRef.getPlaylistId() == null) {
            sqLiteStatement.bindNull(7);
        } else {
            sqLiteStatement.bindString(7, playlistCrossRef.getPlaylistId());
        }
        if (playlistCrossRef.getVideoId() == null) {
            sqLiteStatement.bindNull(8);
        } else {
            sqLiteStatement.bindString(8, playlistCrossRef.getVideoId());
        }
    }

    @Override
    @NonNull
    public final String createQuery() {
        // OR ABORT makes a constraint violation abort this statement and undo its changes, while
        // earlier statements in the same transaction are kept.
        return "UPDATE OR ABORT `playlist_video_cross_ref` SET `playlistId` = ?,`videoId` = ?,`addDate` = ?,`playOrder` = ?,`playCount` = ?,`sync_status` = ? WHERE `playlistId` = ? AND `videoId` = ?";
    }
}
