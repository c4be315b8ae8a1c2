package app.dao;

import androidx.annotation.NonNull;

import app.database.entity.TransferPlaylistInfo;

import com.raldanor.musicplayer.db.BaseDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TransferPlaylistInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public TransferPlaylistInsertAdapter(BaseDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String b() {
        // Six bind positions follow this column order. A conflicting row is replaced instead of
        // causing an error.
        return "INSERT OR REPLACE INTO `transfer_playlist_info` (`id`,`playlist_name`,`song_count`,`transfer_app`,`transfer_time`,`transfer_status`) VALUES (?,?,?,?,?,?)";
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
        // Song count, transfer time and status are bound as integers and are never null.
        statement.j0(3, value.songCount);
        if (value.transferApp == null) {
            statement.x0(4);
        } else {
            statement.b0(4, value.transferApp);
        }
        statement.j0(5, value.transferTime);
        statement.j0(6, value.transferStatus);
    }
}
