package app.dao;

import androidx.annotation.NonNull;

import app.database.entity.TransferPlaylistInfo;

import com.raldanor.musicplayer.db.BaseDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TransferPlaylistUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public TransferPlaylistUpdateAdapter(BaseDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String b() {
        // Seven slots: six SET values, then the id again for WHERE. Both id slots come from the
        // same field, so a row's id is never changed here.
        return "UPDATE OR REPLACE `transfer_playlist_info` SET `id` = ?,`playlist_name` = ?,`song_count` = ?,`transfer_app` = ?,`transfer_time` = ?,`transfer_status` = ? WHERE `id` = ?";
    }

    @Override
    public final void d(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object obj) {
        TransferPlaylistInfo value = (TransferPlaylistInfo) obj;
        if (value.id == null) {
            statement.x0(1);
        } else {
            statement.b0(1, value.id);
        }
        if (value.playlistName == null) {
            statement.x0(2);
        } else {
            statement.b0(2, value.playlistName);
        }
        statement.j0(3, value.songCount);
        if (value.transferApp == null) {
            statement.x0(4);
        } else {
            statement.b0(4, value.transferApp);
        }
        statement.j0(5, value.transferTime);
        statement.j0(6, (long) value.transferStatus);
        // A null id binds NULL at slot 7, which matches no row, so nothing is updated.
        if (value.id == null) {
            statement.x0(7);
        } else {
            statement.b0(7, value.id);
        }
    }
}
