package app.audio.dao;

import android.database.Cursor;
import app.audio.model.AudioFolderInfo;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import com.raldanor.ta.database.entity.FileInfo;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads and updates the audio_info table through database. Every query method closes its cursor
 * and releases its query in a finally block, even when reading fails.
 */
public final class AudioInfoDaoImpl implements AudioInfoDao {
    public final RoomDatabase database;
    public final AudioInfoInsertAdapter insertAdapter;
    public final UpdateUserInfoStatement updateUserInfoStatement;

    @Override
    public final List<AudioFolderInfo> getAudioSummaries() {
        // Only folders that appear in ignore_path with path_type 6 are summarised, one row per
        // parent_folder, in folder order. id is a bare column in an aggregate query, so SQLite
        // takes it from one arbitrary row of each group.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT id , parent_folder as path, count(*) as audioCount FROM audio_info where parent_folder != '' AND parent_folder is NOT NULL\n        AND parent_folder in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6)\n        group by parent_folder\n        ORDER BY parent_folder\n    ", 0);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        ArrayList<AudioFolderInfo> list;
        try {
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                boolean idIsNull = cursor.isNull(0);
                String path = null;
                String id = idIsNull ? null : cursor.getString(0);
                if (!cursor.isNull(1)) {
                    path = cursor.getString(1);
                }
                int audioCount = cursor.getInt(2);
                // AudioFolderInfo takes the count before the path, unlike the column order id,
                // path, audioCount.
                list.add(new AudioFolderInfo(id, audioCount, path));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public final ArrayList queryByKeyword(long minDuration, String album, String artist, List hiddenLevels,
            String order, int limit, List skipDirs, List noMedia, boolean scanAllAudio) {
        // The duration clause also passes rows with duration_time 0, rows with song_status 2, and
        // rows whose parent folder is listed in ignore_path with type 6. Folders listed with type
        // 9 or 11 are dropped further down unless song_status is 2.
        StringBuilder builder = QueryBuilders.start("\n        SELECT * FROM audio_info where (is_hidden IN (");
        int hiddenCount = PlaceholderUtil.a(hiddenLevels, builder,
                ")) AND ( duration_time = 0 OR duration_time >= ? OR ? OR song_status = 2  OR parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6))\n        AND LOWER(parent_folder) NOT IN (");
        // skipDirs must be an ArrayList, or this cast throws ClassCastException. Its entries are
        // compared against LOWER(parent_folder), so an entry containing upper-case ASCII letters
        // never matches.
        ArrayList skipDirList = (ArrayList) skipDirs;
        int skipCount = skipDirList.size();
        PlaceholderUtil.appendPlaceholders(skipCount, builder);
        builder.append(")\n        AND no_meida IN (");
        int noMediaCount = PlaceholderUtil.a(noMedia, builder,
                ")\n        AND (album = ? OR user_album = ? OR fix_album = ? OR artist = ? OR user_artist = ? OR fix_artist = ?)\n        AND parent_folder != '' AND parent_folder is NOT NULL\n        AND song_status IN (0,2)\n        AND (parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (9,11)) OR song_status = 2)\n        ORDER BY \n        CASE ?  \n            WHEN 'date_modify' THEN date_modify \n            WHEN 'duration_time' THEN duration_time \n            WHEN 'title' THEN LOWER(title) \n            WHEN 'size' THEN size \n        END\n        DESC LIMIT ?\n    ");
        String sql = builder.toString();
        // The limit is bound at argCount, so argCount must equal hiddenCount + skipCount +
        // noMediaCount + 10. The 10 covers two duration slots, six album and artist slots, the
        // order key and the limit. For example, 2 hidden levels, 1 skip dir and 2 no-media flags
        // give 15 slots: hidden 1–2, minDuration 3, flag 4, skip dir 5, no-media 6–7, album 8–10,
        // artist 11–13, order 14, limit 15.
        int argCount = androidx.appcompat.widget.c_2.b(hiddenCount, 10, skipCount, noMediaCount);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argCount);
        // Arguments are bound in the order of the placeholders in the SQL above.
        int index = 1;
        // Hidden levels fill slots 1 through hiddenCount in list order. A null element is bound as
        // SQL NULL, which never matches inside IN. The same holds for null skip dirs and no-media
        // flags below.
        for (Integer level : (List<Integer>) hiddenLevels) {
            if (level == null) {
                query.bindNull(index);
            } else {
                query.bindLong(index, level.intValue());
            }
            index++;
        }
        query.bindLong(hiddenCount + 1, minDuration);
        // The flag fills the bare "OR ?" after the duration test. Passing true lets every row
        // through the duration filter whatever minDuration is.
        query.bindLong(hiddenCount + 2, (long) (scanAllAudio ? 1 : 0));
        int skipStart = hiddenCount + 3;
        Iterator skipIterator = skipDirList.iterator();
        int skipIndex = skipStart;
        while (skipIterator.hasNext()) {
            String dir = (String) skipIterator.next();
            if (dir == null) {
                query.bindNull(skipIndex);
            } else {
                query.bindString(skipIndex, dir);
            }
            skipIndex++;
        }
        int noMediaStart = skipStart + skipCount;
        Iterator noMediaIterator = noMedia.iterator();
        int noMediaIndex = noMediaStart;
        while (noMediaIterator.hasNext()) {
            Integer noMediaFlag = (Integer) noMediaIterator.next();
            if (noMediaFlag == null) {
                query.bindNull(noMediaIndex);
            } else {
                query.bindLong(noMediaIndex, noMediaFlag.intValue());
            }
            noMediaIndex++;
        }
        // The album is compared with album, user_album and fix_album, and the artist with artist,
        // user_artist and fix_artist. A row matches when any one of the six equals its argument.
        // noMediaStart + noMediaCount is the same slot as hiddenCount + 3 + skipCount +
        // noMediaCount, which keeps it in line with the next five lines.
        query.bindString(noMediaStart + noMediaCount, album);
        query.bindString(hiddenCount + 4 + skipCount + noMediaCount, album);
        query.bindString(hiddenCount + 5 + skipCount + noMediaCount, album);
        query.bindString(hiddenCount + 6 + skipCount + noMediaCount, artist);
        query.bindString(hiddenCount + 7 + skipCount + noMediaCount, artist);
        query.bindString(hiddenCount + 8 + skipCount + noMediaCount, artist);
        // From here on, hiddenCount no longer holds the number of hidden levels. Adding 9 puts
        // orderIndex right after the six album and artist slots.
        hiddenCount += 9;
        // The order key is matched by the CASE in ORDER BY. Only 'date_modify', 'duration_time',
        // 'title' and 'size' give a sort key, and title is compared in lower case. Any other
        // value, or null, makes every key NULL, so rows are cut by LIMIT in no defined order.
        // Every key sorts descending.
        int orderIndex = hiddenCount + skipCount + noMediaCount;
        if (order == null) {
            query.bindNull(orderIndex);
        } else {
            query.bindString(orderIndex, order);
        }
        // In SQLite a negative LIMIT means no limit, so a negative value returns every matching
        // row.
        query.bindLong(argCount, limit);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        ArrayList result;
        try {
            // Column positions are looked up by name once, before the row loop, so reading does
            // not depend on the column order that SELECT * returns.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int durationTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date_modify");
            int sizeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int isExternalSdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_external_sd");
            int isNewColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
            int isHiddenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_hidden");
            int artistColumn = CursorUtil.getColumnIndexOrThrow(cursor, "artist");
            int artistIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "artist_id");
            int albumColumn = CursorUtil.getColumnIndexOrThrow(cursor, "album");
            int albumIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "album_id");
            int noMediaColumn = CursorUtil.getColumnIndexOrThrow(cursor, "no_meida");
            int isLoadDetailColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_load_detail");
            int songStatusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "song_status");
            int songHideTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "song_hide_time");
            int songNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "song_name");
            int userSongCoverColumn = CursorUtil.getColumnIndexOrThrow(cursor, "user_song_cover");
            int userArtistColumn = CursorUtil.getColumnIndexOrThrow(cursor, "user_artist");
            int userAlbumColumn = CursorUtil.getColumnIndexOrThrow(cursor, "user_album");
            int userSongNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "user_song_name");
            int tagColumn = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            int albumCoverColumn = CursorUtil.getColumnIndexOrThrow(cursor, "album_cover");
            int languageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int issuedTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "issued_time");
            int scoreColumn = CursorUtil.getColumnIndexOrThrow(cursor, "score");
            int dorreRixStatusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_status");
            int dorreRixCoverColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_cover");
            int fixArtistColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fix_artist");
            int fixAlbumColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fix_album");
            int dorreRixNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_name");
            int fixMatchTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fix_match_type");
            int fixIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fix_id");
            int hasEmbeddedCoverColumn = CursorUtil.getColumnIndexOrThrow(cursor, "has_embedded_cover");
            int md5Column = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            int clarifySongCoverColumn = CursorUtil.getColumnIndexOrThrow(cursor, "clarify_song_cover");
            int pathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "insert_time");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                boolean idIsNull = cursor.isNull(idColumn);
                String ext = null;
                String id = idIsNull ? null : cursor.getString(idColumn);
                long durationTime = cursor.getLong(durationTimeColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean isExternalSd = cursor.getInt(isExternalSdColumn) != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                int isHidden = cursor.getInt(isHiddenColumn);
                String artistValue = cursor.isNull(artistColumn) ? null : cursor.getString(artistColumn);
                long artistId = cursor.getLong(artistIdColumn);
                String albumValue = cursor.isNull(albumColumn) ? null : cursor.getString(albumColumn);
                long albumId = cursor.getLong(albumIdColumn);
                int noMediaValue = cursor.getInt(noMediaColumn);
                boolean isLoadDetail;
                if (cursor.getInt(isLoadDetailColumn) != 0) {
                    isLoadDetail = true;
                } else {
                    isLoadDetail = false;
                }
                int songStatus = cursor.getInt(songStatusColumn);
                long songHideTime = cursor.getLong(songHideTimeColumn);
                String songName;
                if (cursor.isNull(songNameColumn)) {
                    songName = null;
                } else {
                    songName = cursor.getString(songNameColumn);
                }
                String userSongCover;
                if (cursor.isNull(userSongCoverColumn)) {
                    userSongCover = null;
                } else {
                    userSongCover = cursor.getString(userSongCoverColumn);
                }
                String userArtist;
                if (cursor.isNull(userArtistColumn)) {
                    userArtist = null;
                } else {
                    userArtist = cursor.getString(userArtistColumn);
                }
                String userAlbum;
                if (cursor.isNull(userAlbumColumn)) {
                    userAlbum = null;
                } else {
                    userAlbum = cursor.getString(userAlbumColumn);
                }
                String userSongName;
                if (cursor.isNull(userSongNameColumn)) {
                    userSongName = null;
                } else {
                    userSongName = cursor.getString(userSongNameColumn);
                }
                String tag;
                if (cursor.isNull(tagColumn)) {
                    tag = null;
                } else {
                    tag = cursor.getString(tagColumn);
                }
                String albumCover;
                if (cursor.isNull(albumCoverColumn)) {
                    albumCover = null;
                } else {
                    albumCover = cursor.getString(albumCoverColumn);
                }
                String language;
                if (cursor.isNull(languageColumn)) {
                    language = null;
                } else {
                    language = cursor.getString(languageColumn);
                }
                String issuedTime;
                if (cursor.isNull(issuedTimeColumn)) {
                    issuedTime = null;
                } else {
                    issuedTime = cursor.getString(issuedTimeColumn);
                }
                // score, fix_match_type and fix_id are checked with isNull first and kept boxed,
                // so a NULL column stays null rather than being read as a number.
                Float score;
                if (cursor.isNull(scoreColumn)) {
                    score = null;
                } else {
                    score = cursor.getFloat(scoreColumn);
                }
                int dorreRixStatus = cursor.getInt(dorreRixStatusColumn);
                String dorreRixCover;
                if (cursor.isNull(dorreRixCoverColumn)) {
                    dorreRixCover = null;
                } else {
                    dorreRixCover = cursor.getString(dorreRixCoverColumn);
                }
                String fixArtist;
                if (cursor.isNull(fixArtistColumn)) {
                    fixArtist = null;
                } else {
                    fixArtist = cursor.getString(fixArtistColumn);
                }
                String fixAlbum;
                if (cursor.isNull(fixAlbumColumn)) {
                    fixAlbum = null;
                } else {
                    fixAlbum = cursor.getString(fixAlbumColumn);
                }
                String dorreRixName;
                if (cursor.isNull(dorreRixNameColumn)) {
                    dorreRixName = null;
                } else {
                    dorreRixName = cursor.getString(dorreRixNameColumn);
                }
                Integer fixMatchType;
                if (cursor.isNull(fixMatchTypeColumn)) {
                    fixMatchType = null;
                } else {
                    fixMatchType = cursor.getInt(fixMatchTypeColumn);
                }
                Integer fixId;
                if (cursor.isNull(fixIdColumn)) {
                    fixId = null;
                } else {
                    fixId = cursor.getInt(fixIdColumn);
                }
                boolean hasEmbeddedCover;
                if (cursor.getInt(hasEmbeddedCoverColumn) != 0) {
                    hasEmbeddedCover = true;
                } else {
                    hasEmbeddedCover = false;
                }
                String md5;
                if (cursor.isNull(md5Column)) {
                    md5 = null;
                } else {
                    md5 = cursor.getString(md5Column);
                }
                String clarifySongCover;
                if (cursor.isNull(clarifySongCoverColumn)) {
                    clarifySongCover = null;
                } else {
                    clarifySongCover = cursor.getString(clarifySongCoverColumn);
                }
                FileInfo info = new AudioInfo(id, durationTime, parentFolder, dateModify, fileSize, mimeType,
                        isExternalSd, isNew, isHidden, artistValue, artistId, albumValue, albumId, noMediaValue,
                        isLoadDetail, songStatus, songHideTime, songName, userSongCover, userArtist, userAlbum,
                        userSongName, tag, albumCover, language, issuedTime, score, dorreRixStatus, dorreRixCover,
                        fixArtist, fixAlbum, dorreRixName, fixMatchType, fixId, hasEmbeddedCover, md5,
                        clarifySongCover);
                // path, title, media_id, ext and insert_time are not AudioInfo constructor
                // arguments, so they are set through the FileInfo setters after construction.
                String path;
                if (cursor.isNull(pathColumn)) {
                    path = null;
                } else {
                    path = cursor.getString(pathColumn);
                }
                info.setPath(path);
                String title;
                if (cursor.isNull(titleColumn)) {
                    title = null;
                } else {
                    title = cursor.getString(titleColumn);
                }
                info.setTitle(title);
                String mediaId;
                if (cursor.isNull(mediaIdColumn)) {
                    mediaId = null;
                } else {
                    mediaId = cursor.getString(mediaIdColumn);
                }
                info.setMediaId(mediaId);
                if (!cursor.isNull(extColumn)) {
                    ext = cursor.getString(extColumn);
                }
                info.setExt(ext);
                info.setInsertTime(cursor.getLong(insertTimeColumn));
                result.add(info);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public final int countAll() {
        int defaultCount = 0;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM audio_info", 0);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            // count(*) always yields exactly one row, so the 0 fallback only guards against an
            // empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : defaultCount;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Binds value to the first placeholder, where null is allowed, and folder to the second.
     * setTransactionSuccessful is reached only if executeUpdateDelete returns, so a failing update
     * is rolled back by endTransaction. The statement goes back to the pool in the outer finally,
     * after the transaction has ended.
     */
    @Override
    public final void updateUserInfo(String folder, String value) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement statementPool = this.updateUserInfoStatement;
        SupportSQLiteStatement statement = statementPool.acquire();
        if (value == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value);
        }
        statement.bindString(2, folder);
        try {
            db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            statementPool.release(statement);
        }
    }
}
