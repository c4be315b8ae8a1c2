/*
 * Room update adapter for TransferPlaylistInfo. bind writes all six fields into the SET
 * placeholders, then the entity's id into placeholder 7, the WHERE key. The stored row with that
 * id takes the entity's values. With OR REPLACE, a uniqueness conflict raised by the new values
 * deletes the conflicting row instead of failing.
 */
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
    public final String createQuery() {
        return "UPDATE OR REPLACE `transfer_playlist_info` SET `id` = ?,`playlist_name` = ?,`song_count` = ?,`transfer_app` = ?,`transfer_time` = ?,`transfer_status` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object obj) {
        TransferPlaylistInfo value = (TransferPlaylistInfo) obj;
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
        statement.bindLong(6, (long) value.transferStatus);
        // A null id binds NULL as the key, which matches no row, so the update changes nothing.
        if (value.id == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, value.id);
        }
    }
}
