/*
 * Supplies the reusable Room statement that deletes the transfer_playlist_info row whose id equals
 * the single bound parameter.
 */
package app.dao;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;

public final class TransferPlaylistDeleteQuery extends androidx.room.SharedSQLiteStatement {
    public TransferPlaylistDeleteQuery(BaseDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public final String createQuery() {
        return "DELETE FROM transfer_playlist_info WHERE id = ?";
    }
}
