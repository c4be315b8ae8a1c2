/*
 * Supplies Room with the insert SQL for video_convert_history and binds one AudioFileInfo into its
 * six parameters, binding each null string as SQL NULL.
 */
package app.dao;

import androidx.annotation.NonNull;

import com.raldanor.musicplayer.db.BaseDatabase;
import app.database.entity.AudioFileInfo;

public final class VideoConvertInsertionAdapter extends androidx.room.EntityInsertionAdapter {
    public VideoConvertInsertionAdapter(final BaseDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityInsertionAdapter
    @NonNull
    public final String createQuery() {
        // OR REPLACE deletes an existing row that clashes on a unique key and inserts this one, so
        // inserting a record with the same key overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `video_convert_history` (`id`,`path`,`audio_path`,`status`,`ad_time`,`title`) VALUES (?,?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement db, @NonNull final Object obj) {
        // The entity arrives as Object; passing any other type fails here with ClassCastException.
        final AudioFileInfo audioOrVideo = (AudioFileInfo) obj;
        final String id = audioOrVideo.id;
        if (id == null) {
            db.bindNull(1);
        } else {
            db.bindString(1, id);
        }
        final String path = audioOrVideo.path;
        if (path == null) {
            db.bindNull(2);
        } else {
            db.bindString(2, path);
        }
        final String audioPath = audioOrVideo.audioPath;
        if (audioPath == null) {
            db.bindNull(3);
        } else {
            db.bindString(3, audioPath);
        }
        // Column status receives flags and ad_time receives addTime, so the SQL names differ from
        // the field names. Indexes follow createQuery()'s column order.
        db.bindLong(4, audioOrVideo.flags);
        db.bindLong(5, audioOrVideo.addTime);
        final String title = audioOrVideo.title;
        if (title == null) {
            db.bindNull(6);
        } else {
            db.bindString(6, title);
        }
    }
}
