/*
 * Rewrites a whole video_info row from a VideoInfo for Room's update adapter, matching the row by
 * id. The first twenty-five slots bind exactly as VideoInfoInserter binds them, and slot 26
 * repeats the key for the WHERE clause, so the two classes must change together.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import com.raldanor.ta.database.entity.video.VideoInfo;

public final class VideoInfoUpdater extends androidx.room.EntityDeletionOrUpdateAdapter {
    public VideoInfoUpdater(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // OR ABORT stops this statement and undoes only its own changes on a constraint violation,
        // leaving earlier statements of the transaction in place. id is both set and matched, so
        // with the same key in slots 1 and 26 the row keeps its id.
        return "UPDATE OR ABORT `video_info` SET `id` = ?,`duration_time` = ?,`parent_folder` = ?,`date_modify` = ?,`resolution` = ?,`width` = ?,`height` = ?,`rotation_degrees` = ?,`size` = ?,`mime_type` = ?,`is_external_sd` = ?,`is_encrpypted` = ?,`is_new` = ?,`is_load_detail` = ?,`audio_path` = ?,`thumbnail_path` = ?,`is_hidden` = ?,`no_meida` = ?,`md5` = ?,`hide_status` = ?,`path` = ?,`title` = ?,`media_id` = ?,`ext` = ?,`insert_time` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object entity) {
        VideoInfo info = (VideoInfo)entity;
        // Slot 1 sets id from getRealId; slot 26 matches on it again.
        String value = info.getRealId();
        if(value == null) {
            statement.bindNull(1);
        }
        else {
            statement.bindString(1, value);
        }

        // Numeric fields bind with no null branch.
        statement.bindLong(2, info.durationTime);
        value = info.parentFolder;
        if(value == null) {
            statement.bindNull(3);
        }
        else {
            statement.bindString(3, value);
        }

        statement.bindLong(4, info.dateModify);
        value = info.resolution;
        if(value == null) {
            statement.bindNull(5);
        }
        else {
            statement.bindString(5, value);
        }

        statement.bindLong(6, info.width);
        statement.bindLong(7, info.height);
        statement.bindLong(8, info.rotationDegrees);
        statement.bindLong(9, info.size);
        value = info.mimeType;
        if(value == null) {
            statement.bindNull(10);
        }
        else {
            statement.bindString(10, value);
        }

        // isExternalSD, isNew and isLoadDetail are stored as 1 or 0.
        statement.bindLong(11, ((long)(info.isExternalSD ? 1 : 0)));
        // The null-to-NULL, TRUE-to-1, FALSE-to-0 mapping keeps an unknown encryption state
        // unknown after an update.
        Boolean encrypted = info.isEncrypted;
        Integer encryptedFlag = encrypted == null ? null : (encrypted.booleanValue() ? 1 : 0);
        if(encryptedFlag == null) {
            statement.bindNull(12);
        }
        else {
            statement.bindLong(12, ((long)encryptedFlag.intValue()));
        }

        statement.bindLong(13, ((long)(info.isNew ? 1 : 0)));
        statement.bindLong(14, ((long)(info.isLoadDetail ? 1 : 0)));
        value = info.audioPath;
        if(value == null) {
            statement.bindNull(15);
        }
        else {
            statement.bindString(15, value);
        }

        value = info.thumbnailPath;
        if(value == null) {
            statement.bindNull(16);
        }
        else {
            statement.bindString(16, value);
        }

        statement.bindLong(17, info.isHidden);
        statement.bindLong(18, info.noMedia);
        value = info.md5;
        if(value == null) {
            statement.bindNull(19);
        }
        else {
            statement.bindString(19, value);
        }

        statement.bindLong(20, info.hideStatus);
        // Each getter is called twice; a different value on the second call would bind something
        // other than what was checked.
        if(info.getPath() == null) {
            statement.bindNull(21);
        }
        else {
            statement.bindString(21, info.getPath());
        }

        if(info.getTitle() == null) {
            statement.bindNull(22);
        }
        else {
            statement.bindString(22, info.getTitle());
        }

        if(info.getMediaId() == null) {
            statement.bindNull(23);
        }
        else {
            statement.bindString(23, info.getMediaId());
        }

        if(info.getExt() == null) {
            statement.bindNull(24);
        }
        else {
            statement.bindString(24, info.getExt());
        }

        statement.bindLong(25, info.getInsertTime());
        // getRealId is read a second time for the WHERE key; a null key binds NULL, which matches
        // no row, so nothing is updated.
        String whereId = info.getRealId();
        if(whereId == null) {
            statement.bindNull(26);
        }
        else {
            statement.bindString(26, whereId);
        }
    }
}
