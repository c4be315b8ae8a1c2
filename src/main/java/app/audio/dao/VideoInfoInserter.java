/*
 * Maps VideoInfo objects onto the twenty-five columns of video_info for Room's insert adapter.
 * String fields and the boxed isEncrypted flag become SQL NULL when absent, booleans become 1 or
 * 0, and the rest are bound as integers. The bind order here must follow the column list in
 * createQuery.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import com.raldanor.ta.database.entity.video.VideoInfo;

public final class VideoInfoInserter extends androidx.room.EntityInsertionAdapter {
    public VideoInfoInserter(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String createQuery() {
        // Twenty-five placeholders, one per listed column; OR REPLACE replaces a stored row that
        // clashes on a unique or primary key instead of failing.
        return "INSERT OR REPLACE INTO `video_info` (`id`,`duration_time`,`parent_folder`,`date_modify`,`resolution`,`width`,`height`,`rotation_degrees`,`size`,`mime_type`,`is_external_sd`,`is_encrpypted`,`is_new`,`is_load_detail`,`audio_path`,`thumbnail_path`,`is_hidden`,`no_meida`,`md5`,`hide_status`,`path`,`title`,`media_id`,`ext`,`insert_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object entity) {
        VideoInfo info = (VideoInfo)entity;
        // The id column takes getRealId, the same value VideoInfoDeleter and VideoInfoUpdater use
        // as their key.
        String value = info.getRealId();
        if(value == null) {
            statement.bindNull(1);
        }
        else {
            statement.bindString(1, value);
        }

        // Numeric fields are bound directly, with no null branch.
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

        // Booleans are stored as integers: isExternalSD true gives 1, false gives 0.
        statement.bindLong(11, ((long)(info.isExternalSD ? 1 : 0)));
        // isEncrypted is a boxed Boolean with three states: null stays NULL, TRUE gives 1, FALSE
        // gives 0.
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

        // isHidden and noMedia go straight to is_hidden and no_meida as integers.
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
        // Getters are called twice, once for the null test and once to bind, so they must return
        // the same value on both calls.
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

        // insertTime takes the last slot, matching insert_time at the end of the column list.
        statement.bindLong(25, info.getInsertTime());
    }
}
