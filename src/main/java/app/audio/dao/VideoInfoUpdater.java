package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;
import com.raldanor.ta.database.entity.video.VideoInfo;

/**
 * UPDATE OR ABORT: a constraint clash ends the statement and undoes its changes instead of
 * replacing rows.
 */
public final class VideoInfoUpdater extends androidx.room.EntityDeletionOrUpdateAdapter {
    public VideoInfoUpdater(MediaDatabase mediaDatabase) {
        super(mediaDatabase);
    }

    @Override
    @NonNull
    public final String b() {
        return "UPDATE OR ABORT `video_info` SET `id` = ?,`duration_time` = ?,`parent_folder` = ?,`date_modify` = ?,`resolution` = ?,`width` = ?,`height` = ?,`rotation_degrees` = ?,`size` = ?,`mime_type` = ?,`is_external_sd` = ?,`is_encrpypted` = ?,`is_new` = ?,`is_load_detail` = ?,`audio_path` = ?,`thumbnail_path` = ?,`is_hidden` = ?,`no_meida` = ?,`md5` = ?,`hide_status` = ?,`path` = ?,`title` = ?,`media_id` = ?,`ext` = ?,`insert_time` = ? WHERE `id` = ?";
    }

    @Override
    public final void d(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object entity) {
        // The first 25 indices follow the SET list in SQL order, and 26 is the WHERE id.
        VideoInfo info = (VideoInfo)entity;
        String value = info.realId;
        if(value == null) {
            statement.x0(1);
        }
        else {
            statement.b0(1, value);
        }

        statement.j0(2, info.durationTime);
        value = info.parentFolder;
        if(value == null) {
            statement.x0(3);
        }
        else {
            statement.b0(3, value);
        }

        statement.j0(4, info.dateModify);
        value = info.resolution;
        if(value == null) {
            statement.x0(5);
        }
        else {
            statement.b0(5, value);
        }

        statement.j0(6, info.width);
        statement.j0(7, info.height);
        statement.j0(8, info.rotationDegrees);
        statement.j0(9, info.size);
        value = info.mimeType;
        if(value == null) {
            statement.x0(10);
        }
        else {
            statement.b0(10, value);
        }

        statement.j0(11, ((long)(info.isExternalSD ? 1 : 0)));
        Boolean encrypted = info.isEncrypted;
        // A null isEncrypted takes its own branch rather than being written as 0, so a missing
        // value stays apart from false.
        Integer encryptedFlag = encrypted == null ? null : (encrypted.booleanValue() ? 1 : 0);
        if(encryptedFlag == null) {
            statement.x0(12);
        }
        else {
            statement.j0(12, ((long)encryptedFlag.intValue()));
        }

        statement.j0(13, ((long)(info.isNew ? 1 : 0)));
        statement.j0(14, ((long)(info.isLoadDetail ? 1 : 0)));
        value = info.audioPath;
        if(value == null) {
            statement.x0(15);
        }
        else {
            statement.b0(15, value);
        }

        value = info.thumbnailPath;
        if(value == null) {
            statement.x0(16);
        }
        else {
            statement.b0(16, value);
        }

        statement.j0(17, info.isHidden);
        statement.j0(18, info.noMedia);
        value = info.md5;
        if(value == null) {
            statement.x0(19);
        }
        else {
            statement.b0(19, value);
        }

        statement.j0(20, info.hideStatus);
        // path, title, mediaId and ext are read through getters. Each getter is called twice: once
        // for the null check and once for the value.
        if(info.getPath() == null) {
            statement.x0(21);
        }
        else {
            statement.b0(21, info.getPath());
        }

        if(info.getTitle() == null) {
            statement.x0(22);
        }
        else {
            statement.b0(22, info.getTitle());
        }

        if(info.getMediaId() == null) {
            statement.x0(23);
        }
        else {
            statement.b0(23, info.getMediaId());
        }

        if(info.getExt() == null) {
            statement.x0(24);
        }
        else {
            statement.b0(24, info.getExt());
        }

        statement.j0(25, info.getInsertTime());
        // The WHERE value reads realId again, the same field written to id. This update therefore
        // never changes a row's id, and it only touches the row whose stored id equals realId.
        String whereId = info.realId;
        if(whereId == null) {
            statement.x0(26);
        }
        else {
            statement.b0(26, whereId);
        }
    }
}
