package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import com.raldanor.ta.database.entity.PlaylistCrossRef;

/**
 * Binds a PlaylistCrossRef. The pair playlistId and videoId is both set (1, 2) and used as the
 * WHERE key (7, 8).
 */
public final class PlaylistCrossRefUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public PlaylistCrossRefUpdateAdapter(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    public final void d(@NonNull androidx.sqlite.db.SupportSQLiteStatement sqLiteStatement, @NonNull Object obj) {
        PlaylistCrossRef playlistCrossRef = (PlaylistCrossRef) obj;
        if (playlistCrossRef.getPlaylistId() == null) {
            sqLiteStatement.x0(1);
        } else {
            sqLiteStatement.b0(1, playlistCrossRef.getPlaylistId());
        }
        if (playlistCrossRef.getVideoId() == null) {
            sqLiteStatement.x0(2);
        } else {
            sqLiteStatement.b0(2, playlistCrossRef.getVideoId());
        }
        // These numeric fields are bound without null checks, in the SET order addDate, playOrder,
        // playCount, sync_status.
        sqLiteStatement.j0(3, playlistCrossRef.getAddDate());
        sqLiteStatement.j0(4, playlistCrossRef.getPlayOrder());
        sqLiteStatement.j0(5, playlistCrossRef.getPlayCount());
        sqLiteStatement.j0(6, playlistCrossRef.getSyncStatus());
        if (playlistCrossRef.getPlaylistId() == null) {
            sqLiteStatement.x0(7);
        } else {
            sqLiteStatement.b0(7, playlistCrossRef.getPlaylistId());
        }
        if (playlistCrossRef.getVideoId() == null) {
            sqLiteStatement.x0(8);
        } else {
            sqLiteStatement.b0(8, playlistCrossRef.getVideoId());
        }
    }

    @Override
    @NonNull
    public final String b() {
        return "UPDATE OR ABORT `playlist_video_cross_ref` SET `playlistId` = ?,`videoId` = ?,`addDate` = ?,`playOrder` = ?,`playCount` = ?,`sync_status` = ? WHERE `playlistId` = ? AND `videoId` = ?";
    }
}
