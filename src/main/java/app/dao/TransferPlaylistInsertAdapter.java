/*
 * Room insertion adapter for TransferPlaylistInfo. createQuery gives an INSERT OR REPLACE over six
 * transfer_playlist_info columns. bind fills placeholders 1 to 6 in that same order, so an entity
 * conflicting with a stored row replaces it.
 */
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
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `transfer_playlist_info` (`id`,`playlist_name`,`song_count`,`transfer_app`,`transfer_time`,`transfer_status`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object obj) {
        TransferPlaylistInfo value = (TransferPlaylistInfo) obj;
        // The three string fields bind SQL NULL when null; the three numeric fields go through
        // bindLong with no null check.
        if (value.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.id);
        }
        if (value.playlistName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.playlistName);
        }
        statement.bindLong(3, value.songCount);
        if (value.transferApp == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.transferApp);
        }
        statement.bindLong(5, value.transferTime);
        statement.bindLong(6, value.transferStatus);
    }
}
