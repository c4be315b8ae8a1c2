/*
 * Supplies Room with the update SQL for video_convert_history and binds one AudioFileInfo into
 * seven parameters: six SET values, then the id for WHERE.
 */
package app.dao;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;
import app.database.entity.AudioFileInfo;

public final class VideoConvertUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public VideoConvertUpdateAdapter(final BaseDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    @NonNull
    public final String createQuery() {
        // OR REPLACE removes another row whose unique key would clash with the new values rather
        // than aborting.
        return "UPDATE OR REPLACE `video_convert_history` SET `id` = ?,`path` = ?,`audio_path` = ?,`status` = ?,`ad_time` = ?,`title` = ? WHERE `id` = ?";
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement db, @NonNull final Object obj) {
        final AudioFileInfo video = (AudioFileInfo) obj;
        final String id = video.id;
        if (id == null) {
            db.bindNull(1);
        } else {
            db.bindString(1, id);
        }
        final String path = video.path;
        if (path == null) {
            db.bindNull(2);
        } else {
            db.bindString(2, path);
        }
        final String audioPath = video.audioPath;
        if (audioPath == null) {
            db.bindNull(3);
        } else {
            db.bindString(3, audioPath);
        }
        // Slots 4 and 5 take the same fields as the insertion adapter's slots 4 and 5; if the two
        // adapters diverge, the same record is stored differently depending on which wrote it
        // last.
        db.bindLong(4, video.flags);
        db.bindLong(5, video.addTime);
        final String title = video.title;
        if (title == null) {
            db.bindNull(6);
        } else {
            db.bindString(6, title);
        }
        // Slot 7 is the WHERE id and reads the same video.id as slot 1, so the id column is
        // rewritten with its own value; a null id gives WHERE id = NULL and updates nothing.
        final String id2 = video.id;
        if (id2 == null) {
            db.bindNull(7);
        } else {
            db.bindString(7, id2);
        }
    }
}
