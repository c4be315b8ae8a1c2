package app.audio.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.audio.model.AudioFolderInfo;


import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.raldanor.ta.database.MediaDatabase;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.raldanor.ta.database.entity.FileInfo;
import app.audio.model.AudioHistoryInfo;
import kotlin.Unit;
import com.raldanor.ta.database.entity.PathCountEntry;
import app.audio.model.AudioWithPlayCountInfo;


/**
 * Data access for the audio_info table. Each pooled statement field is acquired for one call and
 * released in a finally block, so a failed call does not hold the statement.
 */
public final class AudioInfoDaoImpl implements AudioInfoDao {
    public final RoomDatabase database;
    public final AudioInfoInsertAdapter audioInfoInserter;
    public final AudioInfoDeleteAdapter audioInfoDeleter;
    public final AudioInfoUpdateAdapter audioInfoUpdater;
    public final AudioInfoMediaIdUpdater audioMediaIdUpdater;
    public final AudioDurationUpdateQuery audioDurationUpdateQuery;
    public final AudioNoMediaUpdater audioNoMediaUpdater;
    public final AudioUserInfoUpdater audioUserInfoUpdater;
    public final AudioFixInfoUpdater audioFixInfoUpdater;
    public final AudioFixInfoResetter audioFixInfoResetter;
    public final AudioFixRestorer audioFixRestorer;
    public final AudioClarifyCoverUpdater audioClarifyCoverUpdater;
    public final AudioInfoInsertAdapter audioInfoInsertAdapter;
    public final AudioInfoExtUpdater updateUserInfoStatement;
   public final androidx.room.RoomDatabase __db;

    public final SongCoverUpdateStatement songCoverUpdateStatement;

    public final AudioFixInfoUpdater clearStatement;

    public final AudioFixRestorer deleteStatement;

    public final AudioFixInfoResetter audioSongDao;
    public final AudioClarifyCoverUpdater audioCoverDao;

    /**
     * Every pool is built against the same database, so all statements share its transactions.
     */
    public AudioInfoDaoImpl(@NonNull MediaDatabase mediaDatabase) {
        database = mediaDatabase;
        audioInfoInserter = new AudioInfoInsertAdapter(mediaDatabase);
        audioInfoDeleter = new AudioInfoDeleteAdapter(mediaDatabase);
        audioInfoUpdater = new AudioInfoUpdateAdapter(mediaDatabase);
        new AudioInfoPathTitleUpdater(mediaDatabase);
        audioMediaIdUpdater = new AudioInfoMediaIdUpdater(mediaDatabase);
        new AudioInfoPathByMediaIdUpdater(mediaDatabase);
        new AudioInfoExtUpdater(mediaDatabase);
        audioDurationUpdateQuery = new AudioDurationUpdateQuery(mediaDatabase);
        new AudioNoMediaUpdateQuery(mediaDatabase);
        audioNoMediaUpdater = new AudioNoMediaUpdater(mediaDatabase);
        audioUserInfoUpdater = new AudioUserInfoUpdater(mediaDatabase);
        audioFixInfoUpdater = new AudioFixInfoUpdater(mediaDatabase);
        audioFixInfoResetter = new AudioFixInfoResetter(mediaDatabase);
        audioFixRestorer = new AudioFixRestorer(mediaDatabase);
        audioClarifyCoverUpdater = new AudioClarifyCoverUpdater(mediaDatabase);
            audioInfoInsertAdapter = audioInfoInserter;
        updateUserInfoStatement = new AudioInfoExtUpdater(mediaDatabase);
        __db = database;
        songCoverUpdateStatement = new SongCoverUpdateStatement(mediaDatabase);
        clearStatement = audioFixInfoUpdater;
        deleteStatement = audioFixRestorer;
        audioSongDao = audioFixInfoResetter;
        audioCoverDao = audioClarifyCoverUpdater;
    }

    /**
     * Returns the number of rows changed by the pooled audioFixInfoUpdater statement, not a new
     * row id.
     */
    @Override // app.audio.dao.AudioInfoDao
    public final int insertAudioInfo(String str, int i, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, Float f, Integer num, Integer num2) {
        this.database.assertNotSuspendingTransaction();
        SharedSQLiteStatement statementPool = this.audioFixInfoUpdater;
        // Binding slots follow the statement's SQL, not the parameter order: str5 goes to slot 1,
        // str3 to 2, str4 to 3, str2 to 4, str7 to 5, str8 to 6, str9 to 7, f to 8, str6 to 9, i
        // to 10, num to 11, num2 to 12 and str to 13. Reordering either side shifts every value
        // into the wrong column.
        final SupportSQLiteStatement sqlStatementA = statementPool.acquire();
        if (str5 == null) {
            sqlStatementA.bindNull(1);
        } else {
            sqlStatementA.bindString(1, str5);
        }
        if (str3 == null) {
            sqlStatementA.bindNull(2);
        } else {
            sqlStatementA.bindString(2, str3);
        }
        if (str4 == null) {
            sqlStatementA.bindNull(3);
        } else {
            sqlStatementA.bindString(3, str4);
        }
        if (str2 == null) {
            sqlStatementA.bindNull(4);
        } else {
            sqlStatementA.bindString(4, str2);
        }
        if (str7 == null) {
            sqlStatementA.bindNull(5);
        } else {
            sqlStatementA.bindString(5, str7);
        }
        if (str8 == null) {
            sqlStatementA.bindNull(6);
        } else {
            sqlStatementA.bindString(6, str8);
        }
        if (str9 == null) {
            sqlStatementA.bindNull(7);
        } else {
            sqlStatementA.bindString(7, str9);
        }
        if (f == null) {
            sqlStatementA.bindNull(8);
        } else {
            sqlStatementA.bindDouble(8, f.floatValue());
        }
        if (str6 == null) {
            sqlStatementA.bindNull(9);
        } else {
            sqlStatementA.bindString(9, str6);
        }
        sqlStatementA.bindLong(10, i);
        if (num == null) {
            sqlStatementA.bindNull(11);
        } else {
            sqlStatementA.bindLong(11, num.intValue());
        }
        if (num2 == null) {
            sqlStatementA.bindNull(12);
        } else {
            sqlStatementA.bindLong(12, num2.intValue());
        }
        if (str == null) {
            sqlStatementA.bindNull(13);
        } else {
            sqlStatementA.bindString(13, str);
        }
        // The statement is released in the outer finally, so it goes back to the pool even if
        // beginTransaction or the update throws.
        try {
            this.database.beginTransaction();
            try {
                int iE = sqlStatementA.executeUpdateDelete();
                // Only reached when the update did not throw, so a failure ends the transaction
                // without marking it successful.
                this.database.setTransactionSuccessful();
                return iE;
            } finally {
                this.database.endTransaction();
            }
        } finally {
            statementPool.release(sqlStatementA);
        }
    }

    /**
     * Binding null yields "parent_folder = NULL", which SQL never treats as true, so a null path
     * returns an empty list.
     */
    @Override // app.audio.dao.AudioInfoDao
    public final List<AudioInfo> findAudiosByPath(String str) {
        final RoomSQLiteQuery sqlQueryB = RoomSQLiteQuery.acquire("SELECT * FROM audio_info where parent_folder  = ?", 1);
        if (str == null) {
            sqlQueryB.bindNull(1);
        } else {
            sqlQueryB.bindString(1, str);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursorB = DBUtil.query(this.database, sqlQueryB, false, null);
        try {
            // Columns are looked up by name, so the order of columns in SELECT * does not matter
            // here.
            int iB = CursorUtil.getColumnIndex(cursorB, "id");
            int iB2 = CursorUtil.getColumnIndex(cursorB, "duration_time");
            int iB3 = CursorUtil.getColumnIndex(cursorB, "parent_folder");
            int iB4 = CursorUtil.getColumnIndex(cursorB, "date_modify");
            int iB5 = CursorUtil.getColumnIndex(cursorB, "size");
            int iB6 = CursorUtil.getColumnIndex(cursorB, "mime_type");
            int iB7 = CursorUtil.getColumnIndex(cursorB, "is_external_sd");
            int iB8 = CursorUtil.getColumnIndex(cursorB, "is_new");
            int iB9 = CursorUtil.getColumnIndex(cursorB, "is_hidden");
            int iB10 = CursorUtil.getColumnIndex(cursorB, "artist");
            int iB11 = CursorUtil.getColumnIndex(cursorB, "artist_id");
            int iB12 = CursorUtil.getColumnIndex(cursorB, "album");
            int iB13 = CursorUtil.getColumnIndex(cursorB, "album_id");
            int iB14 = CursorUtil.getColumnIndex(cursorB, "no_meida");
            int iB15 = CursorUtil.getColumnIndex(cursorB, "is_load_detail");
            int iB16 = CursorUtil.getColumnIndex(cursorB, "song_status");
            int iB17 = CursorUtil.getColumnIndex(cursorB, "song_hide_time");
            int iB18 = CursorUtil.getColumnIndex(cursorB, "song_name");
            int iB19 = CursorUtil.getColumnIndex(cursorB, "user_song_cover");
            int iB20 = CursorUtil.getColumnIndex(cursorB, "user_artist");
            int iB21 = CursorUtil.getColumnIndex(cursorB, "user_album");
            int iB22 = CursorUtil.getColumnIndex(cursorB, "user_song_name");
            int iB23 = CursorUtil.getColumnIndex(cursorB, "tag");
            int iB24 = CursorUtil.getColumnIndex(cursorB, "album_cover");
            int iB25 = CursorUtil.getColumnIndex(cursorB, "language");
            int iB26 = CursorUtil.getColumnIndex(cursorB, "issued_time");
            int iB27 = CursorUtil.getColumnIndex(cursorB, "score");
            int iB28 = CursorUtil.getColumnIndex(cursorB, "fix_song_status");
            int iB29 = CursorUtil.getColumnIndex(cursorB, "fix_song_cover");
            int iB30 = CursorUtil.getColumnIndex(cursorB, "fix_artist");
            int iB31 = CursorUtil.getColumnIndex(cursorB, "fix_album");
            int iB32 = CursorUtil.getColumnIndex(cursorB, "fix_song_name");
            int iB33 = CursorUtil.getColumnIndex(cursorB, "fix_match_type");
            int iB34 = CursorUtil.getColumnIndex(cursorB, "fix_id");
            int iB35 = CursorUtil.getColumnIndex(cursorB, "has_embedded_cover");
            int iB36 = CursorUtil.getColumnIndex(cursorB, "md5");
            int iB37 = CursorUtil.getColumnIndex(cursorB, "clarify_song_cover");
            int iB38 = CursorUtil.getColumnIndex(cursorB, "path");
            int iB39 = CursorUtil.getColumnIndex(cursorB, "title");
            int iB40 = CursorUtil.getColumnIndex(cursorB, "media_id");
            int iB41 = CursorUtil.getColumnIndex(cursorB, "ext");
            int iB42 = CursorUtil.getColumnIndex(cursorB, "insert_time");
            // Sized from the row count so the list does not regrow while it is filled.
            ArrayList arrayList = new ArrayList(cursorB.getCount());
            while (cursorB.moveToNext()) {
                String string = cursorB.isNull(iB) ? null : cursorB.getString(iB);
                long j = cursorB.getLong(iB2);
                String string2 = cursorB.isNull(iB3) ? null : cursorB.getString(iB3);
                long j2 = cursorB.getLong(iB4);
                long j3 = cursorB.getLong(iB5);
                String string3 = cursorB.isNull(iB6) ? null : cursorB.getString(iB6);
                boolean z = cursorB.getInt(iB7) != 0;
                boolean z2 = cursorB.getInt(iB8) != 0;
                int i = cursorB.getInt(iB9);
                String string4 = cursorB.isNull(iB10) ? null : cursorB.getString(iB10);
                long j4 = cursorB.getLong(iB11);
                String string5 = cursorB.isNull(iB12) ? null : cursorB.getString(iB12);
                long j5 = cursorB.getLong(iB13);
                int i2 = cursorB.getInt(iB14);
                boolean z3 = cursorB.getInt(iB15) != 0;
                int i3 = cursorB.getInt(iB16);
                long j6 = cursorB.getLong(iB17);
                String string6 = cursorB.isNull(iB18) ? null : cursorB.getString(iB18);
                String string7 = cursorB.isNull(iB19) ? null : cursorB.getString(iB19);
                String string8 = cursorB.isNull(iB20) ? null : cursorB.getString(iB20);
                String string9 = cursorB.isNull(iB21) ? null : cursorB.getString(iB21);
                String string10 = cursorB.isNull(iB22) ? null : cursorB.getString(iB22);
                String string11 = cursorB.isNull(iB23) ? null : cursorB.getString(iB23);
                String string12 = cursorB.isNull(iB24) ? null : cursorB.getString(iB24);
                String string13 = cursorB.isNull(iB25) ? null : cursorB.getString(iB25);
                String string14 = cursorB.isNull(iB26) ? null : cursorB.getString(iB26);
                Float fValueOf = cursorB.isNull(iB27) ? null : Float.valueOf(cursorB.getFloat(iB27));
                int i4 = cursorB.getInt(iB28);
                String string15 = cursorB.isNull(iB29) ? null : cursorB.getString(iB29);
                String string16 = cursorB.isNull(iB30) ? null : cursorB.getString(iB30);
                String string17 = cursorB.isNull(iB31) ? null : cursorB.getString(iB31);
                String string18 = cursorB.isNull(iB32) ? null : cursorB.getString(iB32);
                Integer numValueOf = cursorB.isNull(iB33) ? null : Integer.valueOf(cursorB.getInt(iB33));
                Integer numValueOf2 = cursorB.isNull(iB34) ? null : Integer.valueOf(cursorB.getInt(iB34));
                boolean z4 = cursorB.getInt(iB35) != 0;
                String string19 = cursorB.isNull(iB36) ? null : cursorB.getString(iB36);
                String string20 = cursorB.isNull(iB37) ? null : cursorB.getString(iB37);
                // The constructor does not take path, title, media_id, ext or insert_time, so
                // those are set separately below.
                AudioInfo audioInfo = new AudioInfo(string, j, string2, j2, j3, string3, z, z2, i, string4, j4, string5, j5, i2, z3, i3, j6, string6, string7, string8, string9, string10, string11, string12, string13, string14, fValueOf, i4, string15, string16, string17, string18, numValueOf, numValueOf2, z4, string19, string20);
                audioInfo.setPath(cursorB.isNull(iB38) ? null : cursorB.getString(iB38));
                audioInfo.setTitle(cursorB.isNull(iB39) ? null : cursorB.getString(iB39));
                audioInfo.setMediaId(cursorB.isNull(iB40) ? null : cursorB.getString(iB40));
                audioInfo.setExt(cursorB.isNull(iB41) ? null : cursorB.getString(iB41));
                audioInfo.setInsertTime(cursorB.getLong(iB42));
                arrayList.add(audioInfo);
            }
            return arrayList;
        } finally {
            cursorB.close();
            sqlQueryB.release();
        }
    }

    @Override // app.audio.dao.AudioInfoDao
    public final int insertAudios(AudioInfo... audioInfoArr) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All updates run in one transaction, so either every row is written or, on an
            // exception, the whole batch is left unmarked as successful.
            int result = this.audioInfoUpdater.handleMultiple(audioInfoArr);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // app.audio.dao.AudioInfoDao
    public final List queryAudios(long j, List list, List list2, List list3, List emptyItems, boolean z, List list5) {
        StringBuilder sbB = QueryBuilders.newBuilder("\n        SELECT id , parent_folder as path, count(*) as audioCount FROM audio_info where ( duration_time = 0 OR duration_time >= ? OR ? OR song_status = 2  OR parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6))\n        AND LOWER(parent_folder) NOT IN (");
        // These are matched against LOWER(parent_folder), so an entry only excludes a folder if it
        // is given in lower case.
        ArrayList folders = (ArrayList) list2;
        int size = folders.size();
        PlaceholderUtil.appendPlaceholders(size, sbB);
        sbB.append(")\n        AND song_status IN (");
        // The binding loops below take this returned count as the number of list5 placeholders. If
        // it differs from list5's size, every later slot is shifted.
        int size2 = PlaceholderUtil.a(list5, sbB, ")\n        AND parent_folder != '' AND parent_folder is NOT NULL\n        AND ((is_hidden IN (");
        int size3 = PlaceholderUtil.a(list, sbB, ") AND no_meida IN (");
        int size4 = list3.size();
        PlaceholderUtil.appendPlaceholders(size4, sbB);
        sbB.append(")) OR LOWER(parent_folder) in(");
        // only checked for null; the empty list adds no placeholders
        emptyItems.getClass();
        PlaceholderUtil.appendPlaceholders(0, sbB);
        // The 2 covers the duration bound and the flag. The final 0 is the empty list's share,
        // matching the zero placeholders appended above.
        int i = size + 2 + size2 + size3 + size4 + 0;
        RoomSQLiteQuery sqlQueryB = RoomSQLiteQuery.acquire(sbB.append("))\n        AND path not in (select ignore_path.path from ignore_path WHERE ignore_path.path_type = 2)\n        AND (parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (9,11)) OR song_status = 2)\n        group by parent_folder\n        ORDER BY parent_folder\n    ").toString(), i);
        sqlQueryB.bindLong(1, j);
        // Stored as 0 or 1, so the bare "? " in the WHERE clause acts as a switch that admits
        // every duration when z is true.
        sqlQueryB.bindLong(2, z ? 1L : 0L);
        int i2 = 3;
        for (String str : (ArrayList<String>) folders) {
            if (str == null) {
                sqlQueryB.bindNull(i2);
            } else {
                sqlQueryB.bindString(i2, str);
            }
            i2++;
        }
        // From here size holds the first slot after the folders, which is where list5 starts.
        size += 3;
        Iterator it = list5.iterator();
        int i3 = size;
        while (it.hasNext()) {
            Integer next = (Integer) it.next();
            if (next == null) {
                sqlQueryB.bindNull(i3);
            } else {
                sqlQueryB.bindLong(i3, next.intValue());
            }
            i3++;
        }
        // Hidden values start after the folders and the list5 values.
        int hiddenStart = size + size2;
        Iterator it2 = list.iterator();
        int i4 = hiddenStart;
        while (it2.hasNext()) {
            Integer next2 = (Integer) it2.next();
            if (next2 == null) {
                sqlQueryB.bindNull(i4);
            } else {
                sqlQueryB.bindLong(i4, next2.intValue());
            }
            i4++;
        }
        // no_meida values follow the hidden values. Their count must match size4, which sized the
        // placeholders.
        int i5 = hiddenStart + size3;
        for (Integer num : (List<Integer>) list3) {
            if (num == null) {
                sqlQueryB.bindNull(i5);
            } else {
                sqlQueryB.bindLong(i5, num.intValue());
            }
            i5++;
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursorB = DBUtil.query(this.database, sqlQueryB, false, null);
        try {
            ArrayList arrayList = new ArrayList(cursorB.getCount());
            // Columns come by position from the SELECT: 0 is id, 1 is parent_folder aliased as
            // path, and 2 is audioCount. The constructor takes them in the order id, count, path.
            while (cursorB.moveToNext()) {
                arrayList.add(new AudioFolderInfo(cursorB.isNull(0) ? null : cursorB.getString(0), cursorB.getInt(2), cursorB.isNull(1) ? null : cursorB.getString(1)));
            }
            return arrayList;
        } finally {
            cursorB.close();
            // The pooled query is released only after the cursor is closed, including when reading
            // fails.
            sqlQueryB.release();
        }
    }

    /**
     * Despite the name, this runs the pooled audioFixRestorer statement as an update inside a
     * transaction and returns the number of rows it changed.
     */
    @Override // app.audio.dao.AudioInfoDao
    public final int countAll() {
        this.database.assertNotSuspendingTransaction();
        SharedSQLiteStatement statementPool = this.audioFixRestorer;
        final SupportSQLiteStatement sqlStatementA = statementPool.acquire();
        try {
            this.database.beginTransaction();
            try {
                int iE = sqlStatementA.executeUpdateDelete();
                this.database.setTransactionSuccessful();
                return iE;
            } finally {
                this.database.endTransaction();
            }
        } finally {
            statementPool.release(sqlStatementA);
        }
    }

    /**
     * All rows are removed in one transaction. If the deleter throws, the transaction ends without
     * being marked successful.
     */
    @Override // app.audio.dao.AudioInfoDao
    public final void deleteAudios(AudioInfo... audioInfoArr) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.audioInfoDeleter.handleMultiple(audioInfoArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }



    /**
     * Returns up to limit rows of the playlist playlistId, most played first. Only song_status 0
     * or 2 is returned. Unlike getAllAudioInfosV3, the duration test has no song_status 2 or
     * mp3_convert_info bypass.
     */
    @Override
    public final List queryPage(int limit, long minDuration, String playlistId, boolean containAudioBookAndClipFolder) {
        // The count 4 must equal the number of placeholders in the SQL. A placeholder added
        // without raising it leaves the binds out of step.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM audio_info\n            INNER JOIN playlist_video_cross_ref \n            ON audio_info.id=playlist_video_cross_ref.videoId \n            WHERE  (duration_time = 0 OR duration_time >= ? OR ?  OR parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6)) AND playlist_video_cross_ref.playlistId=? \n            AND audio_info.song_status IN (0,2) \n            AND (parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (9,11)) OR song_status = 2)\n            ORDER BY playlist_video_cross_ref.playCount DESC\n            LIMIT ?\n            ", 4);
        query.bindLong(1, minDuration);
        // Bound as 1 or 0 because the parameter stands alone as a condition; 1 turns off the
        // duration filter.
        query.bindLong(2, (long) (containAudioBookAndClipFolder ? 1 : 0));
        query.bindString(3, playlistId);
        // SQLite treats a negative LIMIT as no upper bound.
        query.bindLong(4, limit);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        ArrayList list;
        try {
            // Column names here must match the table exactly, including no_meida. A missing column
            // fails before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int durationTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration_time");
            int parentFolderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_folder");
            int dateModifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modify");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int isExternalSdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_external_sd");
            int isNewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
            int isHiddenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_hidden");
            int artistIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist");
            int artistIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist_id");
            int albumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album");
            int albumIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album_id");
            int noMediaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "no_meida");
            int isLoadDetailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_load_detail");
            int songStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "song_status");
            int songHideTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "song_hide_time");
            int songNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "song_name");
            int userSongCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_song_cover");
            int userArtistIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_artist");
            int userAlbumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_album");
            int userSongNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_song_name");
            int tagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            int albumCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album_cover");
            int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int issuedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "issued_time");
            int scoreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "score");
            int dorreRixStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_status");
            int dorreRixCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_cover");
            int fixArtistIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_artist");
            int fixAlbumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_album");
            int dorreRixNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_name");
            int fixMatchTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_match_type");
            int fixIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_id");
            int hasEmbeddedCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "has_embedded_cover");
            int md5Index = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            int clarifySongCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clarify_song_cover");
            int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
            int extIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int insertTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "insert_time");
            // getCount only sizes the list. One entry is added for each row the cursor moves
            // through.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                boolean idNull = cursor.isNull(idIndex);
                String ext = null;
                String id = idNull ? null : cursor.getString(idIndex);
                long durationTime = cursor.getLong(durationTimeIndex);
                String parentFolder = cursor.isNull(parentFolderIndex) ? null : cursor.getString(parentFolderIndex);
                long dateModify = cursor.getLong(dateModifyIndex);
                long fileSize = cursor.getLong(sizeIndex);
                String mimeType = cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex);
                boolean isExternalSd = cursor.getInt(isExternalSdIndex) != 0;
                boolean isNew = cursor.getInt(isNewIndex) != 0;
                int isHidden = cursor.getInt(isHiddenIndex);
                String artist = cursor.isNull(artistIndex) ? null : cursor.getString(artistIndex);
                long artistId = cursor.getLong(artistIdIndex);
                String album = cursor.isNull(albumIndex) ? null : cursor.getString(albumIndex);
                long albumId = cursor.getLong(albumIdIndex);
                int noMedia = cursor.getInt(noMediaIndex);
                boolean isLoadDetail = cursor.getInt(isLoadDetailIndex) != 0;
                int songStatus = cursor.getInt(songStatusIndex);
                long songHideTime = cursor.getLong(songHideTimeIndex);
                String songName;
                if (cursor.isNull(songNameIndex)) {
                    songName = null;
                } else {
                    songName = cursor.getString(songNameIndex);
                }
                String userSongCover;
                if (cursor.isNull(userSongCoverIndex)) {
                    userSongCover = null;
                } else {
                    userSongCover = cursor.getString(userSongCoverIndex);
                }
                String userArtist;
                if (cursor.isNull(userArtistIndex)) {
                    userArtist = null;
                } else {
                    userArtist = cursor.getString(userArtistIndex);
                }
                String userAlbum;
                if (cursor.isNull(userAlbumIndex)) {
                    userAlbum = null;
                } else {
                    userAlbum = cursor.getString(userAlbumIndex);
                }
                String userSongName;
                if (cursor.isNull(userSongNameIndex)) {
                    userSongName = null;
                } else {
                    userSongName = cursor.getString(userSongNameIndex);
                }
                String tag;
                if (cursor.isNull(tagIndex)) {
                    tag = null;
                } else {
                    tag = cursor.getString(tagIndex);
                }
                String albumCover;
                if (cursor.isNull(albumCoverIndex)) {
                    albumCover = null;
                } else {
                    albumCover = cursor.getString(albumCoverIndex);
                }
                String language;
                if (cursor.isNull(languageIndex)) {
                    language = null;
                } else {
                    language = cursor.getString(languageIndex);
                }
                String issuedTime;
                if (cursor.isNull(issuedTimeIndex)) {
                    issuedTime = null;
                } else {
                    issuedTime = cursor.getString(issuedTimeIndex);
                }
                // score, fix_match_type and fix_id are boxed so that NULL stays distinct from 0.
                // The other numeric columns have no such distinction.
                Float score;
                if (cursor.isNull(scoreIndex)) {
                    score = null;
                } else {
                    score = cursor.getFloat(scoreIndex);
                }
                int dorreRixStatus = cursor.getInt(dorreRixStatusIndex);
                String dorreRixCover;
                if (cursor.isNull(dorreRixCoverIndex)) {
                    dorreRixCover = null;
                } else {
                    dorreRixCover = cursor.getString(dorreRixCoverIndex);
                }
                String fixArtist;
                if (cursor.isNull(fixArtistIndex)) {
                    fixArtist = null;
                } else {
                    fixArtist = cursor.getString(fixArtistIndex);
                }
                String fixAlbum;
                if (cursor.isNull(fixAlbumIndex)) {
                    fixAlbum = null;
                } else {
                    fixAlbum = cursor.getString(fixAlbumIndex);
                }
                String dorreRixName;
                if (cursor.isNull(dorreRixNameIndex)) {
                    dorreRixName = null;
                } else {
                    dorreRixName = cursor.getString(dorreRixNameIndex);
                }
                Integer fixMatchType;
                if (cursor.isNull(fixMatchTypeIndex)) {
                    fixMatchType = null;
                } else {
                    fixMatchType = cursor.getInt(fixMatchTypeIndex);
                }
                Integer fixId;
                if (cursor.isNull(fixIdIndex)) {
                    fixId = null;
                } else {
                    fixId = cursor.getInt(fixIdIndex);
                }
                boolean hasEmbeddedCover;
                if (cursor.getInt(hasEmbeddedCoverIndex) != 0) {
                    hasEmbeddedCover = true;
                } else {
                    hasEmbeddedCover = false;
                }
                String md5;
                if (cursor.isNull(md5Index)) {
                    md5 = null;
                } else {
                    md5 = cursor.getString(md5Index);
                }
                String clarifySongCover;
                if (cursor.isNull(clarifySongCoverIndex)) {
                    clarifySongCover = null;
                } else {
                    clarifySongCover = cursor.getString(clarifySongCoverIndex);
                }
                // path, title, media id, ext and insert time are not constructor arguments. They
                // are set on the FileInfo after construction.
                FileInfo info = new AudioInfo(id, durationTime, parentFolder, dateModify, fileSize, mimeType, isExternalSd,
                        isNew, isHidden, artist, artistId, album, albumId, noMedia, isLoadDetail, songStatus, songHideTime,
                        songName, userSongCover, userArtist, userAlbum, userSongName, tag, albumCover, language, issuedTime,
                        score, dorreRixStatus, dorreRixCover, fixArtist, fixAlbum, dorreRixName, fixMatchType, fixId,
                        hasEmbeddedCover, md5, clarifySongCover);
                String path;
                if (cursor.isNull(pathIndex)) {
                    path = null;
                } else {
                    path = cursor.getString(pathIndex);
                }
                info.setPath(path);
                String title;
                if (cursor.isNull(titleIndex)) {
                    title = null;
                } else {
                    title = cursor.getString(titleIndex);
                }
                info.setTitle(title);
                String mediaId;
                if (cursor.isNull(mediaIdIndex)) {
                    mediaId = null;
                } else {
                    mediaId = cursor.getString(mediaIdIndex);
                }
                info.setMediaId(mediaId);
                // ext starts as null and is replaced only when the column holds a value.
                if (!cursor.isNull(extIndex)) {
                    ext = cursor.getString(extIndex);
                }
                info.setExt(ext);
                info.setInsertTime(cursor.getLong(insertTimeIndex));
                list.add(info);
            }
        } finally {
            // The cursor is closed and the query released even when a column lookup or row read
            // throws; release pairs with acquire above.
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Inserts all given rows inside one transaction.
     */
    @Override
    public final void updateAudios(AudioInfo... infos) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            audioInfoInsertAdapter.insert(infos);
            // Reached only when insert returns normally. endTransaction runs on both paths, so an
            // exception from the adapter ends the transaction without marking it successful.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns one page of audio_info rows, sorted descending by the named column. It skips offset
     * rows and returns at most limit rows.
     */
    @Override
    public final ArrayList queryFiltered(List hiddenList, int hasMediaId, List allSongFolders, String sortColumnName,
            int limit, int offset, long minDuration, List noMediaList, List activeSongFolders, List songStatusList,
            boolean containAudioBookAndClipFolder) {
        StringBuilder builder = QueryBuilders.newStringBuilder("SELECT * FROM audio_info where  ((is_hidden IN (");
        // The counts returned here and below fix every later bind index. The order of these
        // appends must match the order of the bind blocks. Moving a list in the SQL without moving
        // its binds shifts every argument after it.
        int hiddenCount = PlaceholderUtil.a(hiddenList, builder, ") AND no_meida IN (");
        // The active folder test is ORed with the is_hidden and no_meida pair. A row in an active
        // folder is kept whatever its hidden and no-media values are.
        int noMediaCount = PlaceholderUtil.a(noMediaList, builder, ")) OR LOWER(parent_folder) in(");
        // Callers must pass an ArrayList for activeSongFolders; any other List type fails this
        // cast.
        ArrayList activeFolders = (ArrayList) activeSongFolders;
        int activeFolderCount = activeFolders.size();
        // Folder lists are compared with LOWER(parent_folder), so entries must already be
        // lowercase. A mixed-case entry never matches.
        PlaceholderUtil.appendPlaceholders(activeFolderCount, builder);
        // The second placeholder is the raw 0/1 flag; when it is 1 the whole duration condition
        // holds. A row also passes this condition, whatever minDuration is, if any of these is
        // true: duration_time is 0, song_status is 2, its folder is in ignore_path type 6, or its
        // id is in mp3_convert_info. Rows with a NULL or empty parent_folder are always excluded.
        builder.append("))\n            AND ( duration_time = 0 OR duration_time >= ? OR ? OR song_status = 2  OR parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6) OR audio_info.id IN (SELECT mp3_convert_info.audioId FROM mp3_convert_info))\n            AND parent_folder != '' AND parent_folder is NOT NULL AND song_status IN (");
        // Folders in ignore_path types 9 or 11 are dropped unless song_status is 2. The CASE
        // yields 1 when media_id is set and 0 when it is NULL, and hasMediaId is compared against
        // that. Any other hasMediaId matches no row by that test, leaving only the allSongFolders
        // match.
        int songStatusCount = PlaceholderUtil.a(songStatusList, builder,
                ")\n            AND (parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (9,11)) OR song_status = 2)\n            AND  \n            ((CASE  \n            WHEN media_id IS NULL THEN 0  \n            ELSE  1  \n            END) = ?  \n            OR LOWER(parent_folder) IN (");
        // The sort column is a bound value compared inside CASE, not spliced into the SQL, so only
        // the four listed names order the rows. Any other name, or null, makes every sort key NULL
        // and leaves row order unspecified. Titles sort case-insensitively through LOWER.
        int allFolderCount = PlaceholderUtil.a(allSongFolders, builder,
                "))  \n            ORDER BY  \n            CASE ?   \n            WHEN 'date_modify' THEN date_modify  \n            WHEN 'duration_time' THEN duration_time  \n            WHEN 'title' THEN LOWER(title)  \n            WHEN 'size' THEN size  \n            END  \n            DESC LIMIT ? offset ?");
        String sql = builder.toString();
        // The list placeholders plus six single arguments: duration, flag, media id, sort column, limit, offset
        int argCount = hiddenCount + 6 + noMediaCount + activeFolderCount + songStatusCount + allFolderCount;
        // argCount is also the offset slot, because offset is the last placeholder. Example: list
        // sizes hidden 2, noMedia 1, active folders 3, song statuses 2, all folders 1 give 15
        // arguments. Hidden takes 1-2, noMedia 3, active folders 4-6, minDuration 7, flag 8,
        // statuses 9-10, hasMediaId 11, all folders 12, sort column 13, limit 14 and offset 15.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argCount);
        int hiddenArgIndex = 1;
        for (Integer hidden : (List<Integer>) hiddenList) {
            // A null element binds SQL NULL. NULL equals nothing in an IN list, so it never
            // matches a row. The same holds in the other list loops.
            if (hidden == null) {
                query.bindNull(hiddenArgIndex);
            } else {
                query.bindLong(hiddenArgIndex, hidden.intValue());
            }
            hiddenArgIndex++;
        }
        int noMediaStart = hiddenCount + 1;
        Iterator noMediaIterator = noMediaList.iterator();
        int noMediaArgIndex = noMediaStart;
        while (noMediaIterator.hasNext()) {
            Integer noMedia = (Integer) noMediaIterator.next();
            if (noMedia == null) {
                query.bindNull(noMediaArgIndex);
            } else {
                query.bindLong(noMediaArgIndex, noMedia.intValue());
            }
            noMediaArgIndex++;
        }
        int activeFolderStart = noMediaStart + noMediaCount;
        Iterator activeFolderIterator = activeFolders.iterator();
        int activeFolderArgIndex = activeFolderStart;
        while (activeFolderIterator.hasNext()) {
            String folder = (String) activeFolderIterator.next();
            if (folder == null) {
                query.bindNull(activeFolderArgIndex);
            } else {
                query.bindString(activeFolderArgIndex, folder);
            }
            activeFolderArgIndex++;
        }
        // minDuration sits right after the active folders, at hiddenCount + noMediaCount +
        // activeFolderCount + 1.
        query.bindLong(activeFolderStart + activeFolderCount, minDuration);
        // Bound as 1 or 0 because this parameter stands alone as a condition in the WHERE clause.
        query.bindLong(hiddenCount + 2 + noMediaCount + activeFolderCount, (long) (containAudioBookAndClipFolder ? 1 : 0));
        int songStatusStart = hiddenCount + 3 + noMediaCount + activeFolderCount;
        Iterator songStatusIterator = songStatusList.iterator();
        int songStatusArgIndex = songStatusStart;
        while (songStatusIterator.hasNext()) {
            Integer songStatus = (Integer) songStatusIterator.next();
            if (songStatus == null) {
                query.bindNull(songStatusArgIndex);
            } else {
                query.bindLong(songStatusArgIndex, songStatus.intValue());
            }
            songStatusArgIndex++;
        }
        // hasMediaId comes after the song status list and before allSongFolders, matching its
        // position in the SQL.
        query.bindLong(songStatusStart + songStatusCount, hasMediaId);
        int allFolderStart = hiddenCount + 4 + noMediaCount + activeFolderCount + songStatusCount;
        Iterator allFolderIterator = allSongFolders.iterator();
        int allFolderArgIndex = allFolderStart;
        while (allFolderIterator.hasNext()) {
            String folder = (String) allFolderIterator.next();
            if (folder == null) {
                query.bindNull(allFolderArgIndex);
            } else {
                query.bindString(allFolderArgIndex, folder);
            }
            allFolderArgIndex++;
        }
        // The sort column slot is argCount - 2.
        int sortColumnArgIndex = allFolderStart + allFolderCount;
        if (sortColumnName == null) {
            query.bindNull(sortColumnArgIndex);
        } else {
            query.bindString(sortColumnArgIndex, sortColumnName);
        }
        // From here on hiddenCount no longer holds the size of hiddenList. It now counts the
        // hidden slots plus the five single arguments before limit. With the sizes above it
        // becomes 7, so limit goes to 7+1+3+2+1 = 14, which is argCount - 1.
        hiddenCount += 5;
        query.bindLong(hiddenCount + noMediaCount + activeFolderCount + songStatusCount + allFolderCount, limit);
        query.bindLong(argCount, offset);
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        ArrayList result;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int durationTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration_time");
            int parentFolderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_folder");
            int dateModifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modify");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int isExternalSdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_external_sd");
            int isNewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
            int isHiddenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_hidden");
            int artistIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist");
            int artistIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist_id");
            int albumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album");
            int albumIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album_id");
            int noMediaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "no_meida");
            int isLoadDetailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_load_detail");
            int songStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "song_status");
            int songHideTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "song_hide_time");
            int songNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "song_name");
            int userSongCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_song_cover");
            int userArtistIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_artist");
            int userAlbumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_album");
            int userSongNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_song_name");
            int tagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            int albumCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album_cover");
            int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int issuedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "issued_time");
            int scoreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "score");
            int dorreRixStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_status");
            int dorreRixCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_cover");
            int fixArtistIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_artist");
            int fixAlbumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_album");
            int dorreRixNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_name");
            int fixMatchTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_match_type");
            int fixIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_id");
            int hasEmbeddedCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "has_embedded_cover");
            int md5Index = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            int clarifySongCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clarify_song_cover");
            int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
            int extIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int insertTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "insert_time");
            // The row mapping is the same as in queryPage; a change to one belongs in both.
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                boolean idNull = cursor.isNull(idIndex);
                String ext = null;
                String id = idNull ? null : cursor.getString(idIndex);
                long durationTime = cursor.getLong(durationTimeIndex);
                String parentFolder = cursor.isNull(parentFolderIndex) ? null : cursor.getString(parentFolderIndex);
                long dateModify = cursor.getLong(dateModifyIndex);
                long fileSize = cursor.getLong(sizeIndex);
                String mimeType = cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex);
                boolean isExternalSd = cursor.getInt(isExternalSdIndex) != 0;
                boolean isNew = cursor.getInt(isNewIndex) != 0;
                int isHidden = cursor.getInt(isHiddenIndex);
                String artist = cursor.isNull(artistIndex) ? null : cursor.getString(artistIndex);
                long artistId = cursor.getLong(artistIdIndex);
                String album = cursor.isNull(albumIndex) ? null : cursor.getString(albumIndex);
                long albumId = cursor.getLong(albumIdIndex);
                int noMedia = cursor.getInt(noMediaIndex);
                boolean isLoadDetail;
                if (cursor.getInt(isLoadDetailIndex) != 0) {
                    isLoadDetail = true;
                } else {
                    isLoadDetail = false;
                }
                int songStatus = cursor.getInt(songStatusIndex);
                long songHideTime = cursor.getLong(songHideTimeIndex);
                String songName;
                if (cursor.isNull(songNameIndex)) {
                    songName = null;
                } else {
                    songName = cursor.getString(songNameIndex);
                }
                String userSongCover;
                if (cursor.isNull(userSongCoverIndex)) {
                    userSongCover = null;
                } else {
                    userSongCover = cursor.getString(userSongCoverIndex);
                }
                String userArtist;
                if (cursor.isNull(userArtistIndex)) {
                    userArtist = null;
                } else {
                    userArtist = cursor.getString(userArtistIndex);
                }
                String userAlbum;
                if (cursor.isNull(userAlbumIndex)) {
                    userAlbum = null;
                } else {
                    userAlbum = cursor.getString(userAlbumIndex);
                }
                String userSongName;
                if (cursor.isNull(userSongNameIndex)) {
                    userSongName = null;
                } else {
                    userSongName = cursor.getString(userSongNameIndex);
                }
                String tag;
                if (cursor.isNull(tagIndex)) {
                    tag = null;
                } else {
                    tag = cursor.getString(tagIndex);
                }
                String albumCover;
                if (cursor.isNull(albumCoverIndex)) {
                    albumCover = null;
                } else {
                    albumCover = cursor.getString(albumCoverIndex);
                }
                String language;
                if (cursor.isNull(languageIndex)) {
                    language = null;
                } else {
                    language = cursor.getString(languageIndex);
                }
                String issuedTime;
                if (cursor.isNull(issuedTimeIndex)) {
                    issuedTime = null;
                } else {
                    issuedTime = cursor.getString(issuedTimeIndex);
                }
                Float score;
                if (cursor.isNull(scoreIndex)) {
                    score = null;
                } else {
                    score = cursor.getFloat(scoreIndex);
                }
                int dorreRixStatus = cursor.getInt(dorreRixStatusIndex);
                String dorreRixCover;
                if (cursor.isNull(dorreRixCoverIndex)) {
                    dorreRixCover = null;
                } else {
                    dorreRixCover = cursor.getString(dorreRixCoverIndex);
                }
                String fixArtist;
                if (cursor.isNull(fixArtistIndex)) {
                    fixArtist = null;
                } else {
                    fixArtist = cursor.getString(fixArtistIndex);
                }
                String fixAlbum;
                if (cursor.isNull(fixAlbumIndex)) {
                    fixAlbum = null;
                } else {
                    fixAlbum = cursor.getString(fixAlbumIndex);
                }
                String dorreRixName;
                if (cursor.isNull(dorreRixNameIndex)) {
                    dorreRixName = null;
                } else {
                    dorreRixName = cursor.getString(dorreRixNameIndex);
                }
                Integer fixMatchType;
                if (cursor.isNull(fixMatchTypeIndex)) {
                    fixMatchType = null;
                } else {
                    fixMatchType = cursor.getInt(fixMatchTypeIndex);
                }
                Integer fixId;
                if (cursor.isNull(fixIdIndex)) {
                    fixId = null;
                } else {
                    fixId = cursor.getInt(fixIdIndex);
                }
                boolean hasEmbeddedCover;
                if (cursor.getInt(hasEmbeddedCoverIndex) != 0) {
                    hasEmbeddedCover = true;
                } else {
                    hasEmbeddedCover = false;
                }
                String md5;
                if (cursor.isNull(md5Index)) {
                    md5 = null;
                } else {
                    md5 = cursor.getString(md5Index);
                }
                String clarifySongCover;
                if (cursor.isNull(clarifySongCoverIndex)) {
                    clarifySongCover = null;
                } else {
                    clarifySongCover = cursor.getString(clarifySongCoverIndex);
                }
                FileInfo info = new AudioInfo(id, durationTime, parentFolder, dateModify, fileSize, mimeType, isExternalSd,
                        isNew, isHidden, artist, artistId, album, albumId, noMedia, isLoadDetail, songStatus, songHideTime,
                        songName, userSongCover, userArtist, userAlbum, userSongName, tag, albumCover, language, issuedTime,
                        score, dorreRixStatus, dorreRixCover, fixArtist, fixAlbum, dorreRixName, fixMatchType, fixId,
                        hasEmbeddedCover, md5, clarifySongCover);
                String path;
                if (cursor.isNull(pathIndex)) {
                    path = null;
                } else {
                    path = cursor.getString(pathIndex);
                }
                info.setPath(path);
                String title;
                if (cursor.isNull(titleIndex)) {
                    title = null;
                } else {
                    title = cursor.getString(titleIndex);
                }
                info.setTitle(title);
                String mediaId;
                if (cursor.isNull(mediaIdIndex)) {
                    mediaId = null;
                } else {
                    mediaId = cursor.getString(mediaIdIndex);
                }
                info.setMediaId(mediaId);
                if (!cursor.isNull(extIndex)) {
                    ext = cursor.getString(extIndex);
                }
                info.setExt(ext);
                info.setInsertTime(cursor.getLong(insertTimeIndex));
                result.add(info);
            }
        } finally {
            // The cursor is closed and the query released even if mapping throws.
            cursor.close();
            query.release();
        }
        return result;
    }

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
        int argCount = hiddenCount + 10 + skipCount + noMediaCount;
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

    /**
     * Binds value to the first placeholder, where null is allowed, and folder to the second.
     * setTransactionSuccessful is reached only if executeUpdateDelete returns, so a failing update
     * is rolled back by endTransaction. The statement goes back to the pool in the outer finally,
     * after the transaction has ended.
     */
    /** Binds cover, artist, album and song name (each may be null), then the id. */
    @Override
    public final int updateUserEditInfo(String id, String cover, String artist, String album, String songName) {
        RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = audioUserInfoUpdater.acquire();
        String[] values = {cover, artist, album, songName, id};
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) {
                statement.bindNull(i + 1);
            } else {
                statement.bindString(i + 1, values[i]);
            }
        }
        try {
            db.beginTransaction();
            try {
                int changed = statement.executeUpdateDelete();
                db.setTransactionSuccessful();
                return changed;
            } finally {
                db.endTransaction();
            }
        } finally {
            audioUserInfoUpdater.release(statement);
        }
    }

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

    @Override
    public final ArrayList queryRecent(long durationQueryName, String query, String query1, List<Integer> ints, String orderQueryName, int limitQueryName, List<String> paths, List<Integer> ints1, boolean displayShort) {
        StringBuilder builder = QueryBuilders.newBuilder("\n        SELECT * FROM audio_info where (is_hidden IN (");
        // parent_folder is lowercased before the NOT IN test, so entries in paths only exclude a
        // folder when given in lower case.
        int hiddenCount = PlaceholderUtil.a(ints, builder, ")) AND ( duration_time = 0 OR duration_time >= ? OR ? OR song_status = 2  OR parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6))\n        AND LOWER(parent_folder) NOT IN (");
        // paths must be an ArrayList; any other List type fails this cast with a
        // ClassCastException.
        ArrayList<String> pathList = (ArrayList<String>) paths;
        int pathCount = pathList.size();
        PlaceholderUtil.c(pathCount, builder);
        builder.append(")\n        AND no_meida IN (");
        // Only rows with status 0 or 2 and a non-empty folder pass; folders listed in ignore_path
        // with type 9 or 11 are dropped unless the status is 2.
        int noMediaCount = PlaceholderUtil.a(ints1, builder, ")\n        AND (album = ? OR user_album = ? OR fix_album = ? OR artist = ? OR user_artist = ? OR fix_artist = ?)\n        AND parent_folder != '' AND parent_folder is NOT NULL\n        AND song_status IN (0,2)\n        AND (parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (9,11)) OR song_status = 2)\n        ORDER BY \n        CASE ?  \n            WHEN 'date_modify' THEN date_modify \n            WHEN 'duration_time' THEN duration_time \n            WHEN 'title' THEN LOWER(title) \n            WHEN 'size' THEN size \n        END\n        ASC LIMIT ?\n    ");
        String sql = builder.toString();
        // The SQL has 10 fixed placeholders (duration, short flag, six album and artist values,
        // sort key, limit) plus one per entry of ints, paths and ints1, and the LIMIT is bound at
        // argCount, so this total must equal that count. With 2 hidden values, 3 paths and 1
        // no-media value it is 16: duration 3, flag 4, paths 5 to 7, no-media 8, album values 9 to
        // 11, artist values 12 to 14, sort key 15, limit 16.
        int argCount = hiddenCount + 10 + pathCount + noMediaCount;
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire(sql, argCount);
        // arguments are bound in the order of their placeholders in the SQL above
        int argIndex = 1;
        for (Integer value : ints) {
            // A null value binds SQL NULL, which IN never matches.
            if (value == null) {
                statement.bindNull(argIndex);
            } else {
                statement.bindLong(argIndex, value.intValue());
            }
            argIndex++;
        }
        // These offsets assume hiddenCount equals the number of values the loop above bound; any
        // mismatch shifts every later argument onto the wrong placeholder.
        statement.bindLong(hiddenCount + 1, durationQueryName);
        // Bound to the bare ? in the duration group, where 1 lets every row past the
        // minimum-duration test.
        statement.bindLong(hiddenCount + 2, displayShort ? 1 : 0);
        int pathArgIndex = hiddenCount + 3;
        for (String pathQueryName : pathList) {
            if (pathQueryName == null) {
                // A null path binds SQL NULL, which makes NOT IN never true and so drops every
                // row.
                statement.bindNull(pathArgIndex);
            } else {
                statement.bindString(pathArgIndex, pathQueryName);
            }
            pathArgIndex++;
        }
        int noMediaArgIndex = (hiddenCount + 3) + pathCount;
        for (Integer payload : ints1) {
            if (payload == null) {
                statement.bindNull(noMediaArgIndex);
            } else {
                statement.bindLong(noMediaArgIndex, payload.intValue());
            }
            noMediaArgIndex++;
        }
        // query fills album, user_album and fix_album and query1 the three artist columns, in SQL
        // order; a row matches when any one of the six equals its value.
        statement.bindString(((hiddenCount + 3) + pathCount) + noMediaCount, query);
        statement.bindString((hiddenCount + 4 + pathCount) + noMediaCount, query);
        statement.bindString((hiddenCount + 5 + pathCount) + noMediaCount, query);
        statement.bindString((hiddenCount + 6 + pathCount) + noMediaCount, query1);
        statement.bindString((hiddenCount + 7 + pathCount) + noMediaCount, query1);
        statement.bindString((hiddenCount + 8 + pathCount) + noMediaCount, query1);
        int orderArgIndex = (hiddenCount + 9 + pathCount) + noMediaCount;
        // The CASE compares the sort key with four column names; null or any other name gives NULL
        // for every row, so no order is applied before the LIMIT.
        if (orderQueryName == null) {
            statement.bindNull(orderArgIndex);
        } else {
            statement.bindString(orderArgIndex, orderQueryName);
        }
        statement.bindLong(argCount, limitQueryName);
        androidx.room.RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(db, statement, false, null);
        ArrayList<FileInfo> result;
        try {
            // Column positions are resolved by name once, before the loop, so the reads below do
            // not depend on the column order of SELECT *.
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int durationTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "duration_time");
            int parentFolderIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "parent_folder");
            int dateModifyIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "date_modify");
            int sizeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int mimeTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int isExternalSdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "is_external_sd");
            int isNewIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
            int isHiddenIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "is_hidden");
            int artistIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "artist");
            int artistIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "artist_id");
            int albumIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "album");
            int albumIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "album_id");
            int noMeidaIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "no_meida");
            int isLoadDetailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "is_load_detail");
            int songStatusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "song_status");
            int songHideTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "song_hide_time");
            int songNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "song_name");
            int userSongCoverIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "user_song_cover");
            int userArtistIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "user_artist");
            int userAlbumIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "user_album");
            int userSongNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "user_song_name");
            int tagIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            int albumCoverIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "album_cover");
            int languageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int issuedTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "issued_time");
            int scoreIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "score");
            int dorreRixStatusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_status");
            int dorreRixCoverIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_cover");
            int fixArtistIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fix_artist");
            int fixAlbumIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fix_album");
            int dorreRixNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_name");
            int fixMatchTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fix_match_type");
            int fixIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fix_id");
            int hasEmbeddedCoverIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "has_embedded_cover");
            int md5Index = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            int clarifySongCoverIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "clarify_song_cover");
            int pathIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int titleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int mediaIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
            int extIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int insertTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "insert_time");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Arguments are positional and must follow the AudioInfo constructor order;
                // swapping two columns of the same type still compiles and misassigns values.
                // Nullable text, score, fix_match_type and fix_id become Java null, and integer
                // flags are true for any non-zero value.
                AudioInfo entity = new AudioInfo(cursor.isNull(idIndex) ? null : cursor.getString(idIndex), cursor.getLong(durationTimeIndex), cursor.isNull(parentFolderIndex) ? null : cursor.getString(parentFolderIndex), cursor.getLong(dateModifyIndex), cursor.getLong(sizeIndex), cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex), cursor.getInt(isExternalSdIndex) != 0, cursor.getInt(isNewIndex) != 0, cursor.getInt(isHiddenIndex), cursor.isNull(artistIndex) ? null : cursor.getString(artistIndex), cursor.getLong(artistIdIndex), cursor.isNull(albumIndex) ? null : cursor.getString(albumIndex), cursor.getLong(albumIdIndex), cursor.getInt(noMeidaIndex), cursor.getInt(isLoadDetailIndex) != 0, cursor.getInt(songStatusIndex), cursor.getLong(songHideTimeIndex), cursor.isNull(songNameIndex) ? null : cursor.getString(songNameIndex), cursor.isNull(userSongCoverIndex) ? null : cursor.getString(userSongCoverIndex), cursor.isNull(userArtistIndex) ? null : cursor.getString(userArtistIndex), cursor.isNull(userAlbumIndex) ? null : cursor.getString(userAlbumIndex), cursor.isNull(userSongNameIndex) ? null : cursor.getString(userSongNameIndex), cursor.isNull(tagIndex) ? null : cursor.getString(tagIndex), cursor.isNull(albumCoverIndex) ? null : cursor.getString(albumCoverIndex), cursor.isNull(languageIndex) ? null : cursor.getString(languageIndex), cursor.isNull(issuedTimeIndex) ? null : cursor.getString(issuedTimeIndex), cursor.isNull(scoreIndex) ? null : Float.valueOf(cursor.getFloat(scoreIndex)), cursor.getInt(dorreRixStatusIndex), cursor.isNull(dorreRixCoverIndex) ? null : cursor.getString(dorreRixCoverIndex), cursor.isNull(fixArtistIndex) ? null : cursor.getString(fixArtistIndex), cursor.isNull(fixAlbumIndex) ? null : cursor.getString(fixAlbumIndex), cursor.isNull(dorreRixNameIndex) ? null : cursor.getString(dorreRixNameIndex), cursor.isNull(fixMatchTypeIndex) ? null : Integer.valueOf(cursor.getInt(fixMatchTypeIndex)), cursor.isNull(fixIdIndex) ? null : Integer.valueOf(cursor.getInt(fixIdIndex)), cursor.getInt(hasEmbeddedCoverIndex) != 0, cursor.isNull(md5Index) ? null : cursor.getString(md5Index), cursor.isNull(clarifySongCoverIndex) ? null : cursor.getString(clarifySongCoverIndex));
                // path, title, media_id, ext and insert_time are not constructor parameters, so
                // they are set after construction.
                entity.setPath(cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex));
                entity.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                entity.setMediaId(cursor.isNull(mediaIdIndex) ? null : cursor.getString(mediaIdIndex));
                entity.setExt(cursor.isNull(extIndex) ? null : cursor.getString(extIndex));
                entity.setInsertTime(cursor.getLong(insertTimeIndex));
                result.add(entity);
            }
        } finally {
            // Runs even when mapping a row throws, so the cursor is closed and the statement
            // released on every exit once the query has run.
            cursor.close();
            statement.release();
        }
        return result;
    }

    /**
     * Returns rows shorter than the duration threshold plus the rows the two OR clauses admit,
     * newest song_hide_time first.
     */
    @Override
    public final List queryByIds(ArrayList<String> parentFolderList, boolean displayShort, long durationQueryName) {
        StringBuilder builder = QueryBuilders.newBuilder("\n        SELECT * FROM audio_info where ( duration_time != 0 AND duration_time < ? AND ? AND song_status !=2  AND parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6))\n        AND parent_folder != '' AND parent_folder is NOT NULL\n        AND parent_folder NOT IN (");
        int folderCount = parentFolderList.size();
        PlaceholderUtil.c(folderCount, builder);
        builder.append(")");
        builder.append("\n");
        builder.append("        AND parent_folder not in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 11)");
        // Because AND binds tighter than OR, this clause and the next stand apart from everything
        // above, so a row with song_status = 1 is returned whatever its duration, folder or the
        // displayShort flag.
        builder.append("\n        OR song_status = 1");
        builder.append("\n        OR (parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 9) AND song_status != 2)");
        builder.append("\n        ORDER BY song_hide_time DESC");
        builder.append("\n    ");
        String sql = builder.toString();
        // Two leading arguments (duration and short flag) plus one per folder; with 3 folders the
        // statement takes 5 arguments, folders at 3 to 5.
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire(sql, folderCount + 2);
        statement.bindLong(1, durationQueryName);
        // With 0 the whole first group is false, so only rows reached through the two OR clauses
        // are returned.
        statement.bindLong(2, displayShort ? 1 : 0);
        // folder placeholders follow the two leading arguments
        int argIndex = 3;
        for (String folder : parentFolderList) {
            // A null folder binds SQL NULL, which makes NOT IN never true for the first group;
            // rows can still match through the OR clauses.
            if (folder == null) {
                statement.bindNull(argIndex);
            } else {
                statement.bindString(argIndex, folder);
            }
            argIndex++;
        }
        androidx.room.RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(db, statement, false, null);
        ArrayList<FileInfo> result;
        try {
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int durationTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "duration_time");
            int parentFolderIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "parent_folder");
            int dateModifyIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "date_modify");
            int sizeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int mimeTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int isExternalSdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "is_external_sd");
            int isNewIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
            int isHiddenIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "is_hidden");
            int artistIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "artist");
            int artistIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "artist_id");
            int albumIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "album");
            int albumIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "album_id");
            int noMeidaIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "no_meida");
            int isLoadDetailIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "is_load_detail");
            int songStatusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "song_status");
            int songHideTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "song_hide_time");
            int songNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "song_name");
            int userSongCoverIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "user_song_cover");
            int userArtistIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "user_artist");
            int userAlbumIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "user_album");
            int userSongNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "user_song_name");
            int tagIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            int albumCoverIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "album_cover");
            int languageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int issuedTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "issued_time");
            int scoreIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "score");
            int dorreRixStatusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_status");
            int dorreRixCoverIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_cover");
            int fixArtistIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fix_artist");
            int fixAlbumIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fix_album");
            int dorreRixNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_name");
            int fixMatchTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fix_match_type");
            int fixIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fix_id");
            int hasEmbeddedCoverIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "has_embedded_cover");
            int md5Index = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            int clarifySongCoverIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "clarify_song_cover");
            int pathIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int titleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int mediaIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
            int extIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int insertTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "insert_time");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Same column-to-constructor mapping as in queryRecent; both must change together
                // when AudioInfo does.
                AudioInfo entity = new AudioInfo(cursor.isNull(idIndex) ? null : cursor.getString(idIndex), cursor.getLong(durationTimeIndex), cursor.isNull(parentFolderIndex) ? null : cursor.getString(parentFolderIndex), cursor.getLong(dateModifyIndex), cursor.getLong(sizeIndex), cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex), cursor.getInt(isExternalSdIndex) != 0, cursor.getInt(isNewIndex) != 0, cursor.getInt(isHiddenIndex), cursor.isNull(artistIndex) ? null : cursor.getString(artistIndex), cursor.getLong(artistIdIndex), cursor.isNull(albumIndex) ? null : cursor.getString(albumIndex), cursor.getLong(albumIdIndex), cursor.getInt(noMeidaIndex), cursor.getInt(isLoadDetailIndex) != 0, cursor.getInt(songStatusIndex), cursor.getLong(songHideTimeIndex), cursor.isNull(songNameIndex) ? null : cursor.getString(songNameIndex), cursor.isNull(userSongCoverIndex) ? null : cursor.getString(userSongCoverIndex), cursor.isNull(userArtistIndex) ? null : cursor.getString(userArtistIndex), cursor.isNull(userAlbumIndex) ? null : cursor.getString(userAlbumIndex), cursor.isNull(userSongNameIndex) ? null : cursor.getString(userSongNameIndex), cursor.isNull(tagIndex) ? null : cursor.getString(tagIndex), cursor.isNull(albumCoverIndex) ? null : cursor.getString(albumCoverIndex), cursor.isNull(languageIndex) ? null : cursor.getString(languageIndex), cursor.isNull(issuedTimeIndex) ? null : cursor.getString(issuedTimeIndex), cursor.isNull(scoreIndex) ? null : Float.valueOf(cursor.getFloat(scoreIndex)), cursor.getInt(dorreRixStatusIndex), cursor.isNull(dorreRixCoverIndex) ? null : cursor.getString(dorreRixCoverIndex), cursor.isNull(fixArtistIndex) ? null : cursor.getString(fixArtistIndex), cursor.isNull(fixAlbumIndex) ? null : cursor.getString(fixAlbumIndex), cursor.isNull(dorreRixNameIndex) ? null : cursor.getString(dorreRixNameIndex), cursor.isNull(fixMatchTypeIndex) ? null : Integer.valueOf(cursor.getInt(fixMatchTypeIndex)), cursor.isNull(fixIdIndex) ? null : Integer.valueOf(cursor.getInt(fixIdIndex)), cursor.getInt(hasEmbeddedCoverIndex) != 0, cursor.isNull(md5Index) ? null : cursor.getString(md5Index), cursor.isNull(clarifySongCoverIndex) ? null : cursor.getString(clarifySongCoverIndex));
                entity.setPath(cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex));
                entity.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                entity.setMediaId(cursor.isNull(mediaIdIndex) ? null : cursor.getString(mediaIdIndex));
                entity.setExt(cursor.isNull(extIndex) ? null : cursor.getString(extIndex));
                entity.setInsertTime(cursor.getLong(insertTimeIndex));
                result.add(entity);
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return result;
    }

    /**
     * Returns one page of up to 500 audio rows that pass the hidden, duration, folder, no-media
     * and status filters, sorted descending by the column named in sortColumn.
     */
    @Override
    public final ArrayList queryOnlyMatched(long minDuration, List hiddenStates, String sortColumn, int offset, List excludedFolders, List noMediaValues, List songStatuses, boolean ignoreDuration) {
        StringBuilder builder = QueryBuilders.newStringBuilder("\n        SELECT * FROM audio_info where (is_hidden IN (");
        // A row passes the duration filter if any of these hold: its duration is 0, it is at least
        // minDuration, ignoreDuration is true, song_status is 2, its folder is an ignore_path
        // entry of type 6, or its id appears in mp3_convert_info.
        int size = PlaceholderUtil.a(hiddenStates, builder, ")) AND ( duration_time = 0 OR duration_time >= ? OR ? OR song_status = 2  OR parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6) OR audio_info.id IN (SELECT mp3_convert_info.audioId FROM mp3_convert_info))\n        AND LOWER(parent_folder) NOT IN (");
        // excludedFolders must be an ArrayList at runtime, or this cast throws.
        ArrayList folders = (ArrayList) excludedFolders;
        int folderCount = folders.size();
        PlaceholderUtil.appendPlaceholders(folderCount, builder);
        // Rows with an empty or NULL parent folder are always excluded, whatever the other filters
        // allow.
        builder.append(")\n        AND parent_folder != '' AND parent_folder is NOT NULL\n        AND no_meida IN (");
        int noMediaCount = PlaceholderUtil.a(noMediaValues, builder, ")\n        AND song_status IN(");
        // Song status 2 lets a row past both the duration filter and the exclusion of ignore_path
        // types 9 and 11. The CASE only recognises the four listed names. Any other sortColumn, or
        // null, yields NULL for every row and leaves the order unspecified. DESC applies to
        // whichever key is chosen, and titles compare case-insensitively through LOWER.
        int statusCount = PlaceholderUtil.a(songStatuses, builder, ")\n        AND (parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (9,11)) OR song_status = 2)\n        ORDER BY \n        CASE ?  \n            WHEN 'date_modify' THEN date_modify \n            WHEN 'duration_time' THEN duration_time \n            WHEN 'title' THEN LOWER(title) \n            WHEN 'size' THEN size \n        END\n        DESC LIMIT ? offset ?\n    ");
        String sql = builder.toString();
        // Five placeholders are fixed in the SQL text: min duration, the ignore-duration flag, the
        // sort column, the limit and the offset. With 2 hidden states, 1 folder, 1 no-media value
        // and 2 statuses this gives 2 + 5 + 1 + 1 + 2 = 11 arguments.
        int argCount = size + 0 + 5 + folderCount + noMediaCount + statusCount;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argCount);
        // Arguments follow the placeholder order: hidden states, duration filters, folders,
        // no-media flags, song statuses, sort column, limit and offset.
        Iterator<Integer> hiddenIterator = ((List<Integer>) hiddenStates).iterator();
        int hiddenArg = 1;
        while (hiddenIterator.hasNext()) {
            Integer hidden = hiddenIterator.next();
            // hiddenStates, noMediaValues and songStatuses must hold Integer elements, or the
            // casts in these loops throw. A null element binds NULL, which never matches IN and so
            // selects no extra rows.
            if (hidden == null) {
                query.bindNull(hiddenArg);
            } else {
                query.bindLong(hiddenArg, hidden.intValue());
            }
            hiddenArg++;
        }
        // Positions stay contiguous only if size equals the number of hidden-state values bound
        // above. noMediaCount and statusCount must likewise match their lists. In the 11-argument
        // example, min duration goes to 3, the flag to 4, the folder to 5, the no-media value to 6
        // and the statuses to 7 and 8.
        int minDurationArg = size + 1;
        query.bindLong(minDurationArg, minDuration);
        // SQLite has no boolean type, so the flag is bound as 1 or 0. A value of 1 makes the
        // duration filter pass every row.
        query.bindLong(size + 2, ignoreDuration ? 1 : 0);
        int folderArg = size + 3;
        // Each folder is compared with LOWER(parent_folder), so only lower-case entries can match.
        // A null folder makes NOT IN yield NULL for every row, and the query then returns nothing.
        Iterator folderIterator = folders.iterator();
        while (folderIterator.hasNext()) {
            String folder = (String) folderIterator.next();
            if (folder == null) {
                query.bindNull(folderArg);
            } else {
                query.bindString(folderArg, folder);
            }
            folderArg++;
        }
        int noMediaArg = size + 3 + folderCount;
        Iterator noMediaIterator = noMediaValues.iterator();
        while (noMediaIterator.hasNext()) {
            Integer noMedia = (Integer) noMediaIterator.next();
            if (noMedia == null) {
                query.bindNull(noMediaArg);
            } else {
                query.bindLong(noMediaArg, noMedia.intValue());
            }
            noMediaArg++;
        }
        int statusStart = size + 3 + folderCount + noMediaCount;
        Iterator statusIterator = songStatuses.iterator();
        int statusArg = statusStart;
        while (statusIterator.hasNext()) {
            Integer status = (Integer) statusIterator.next();
            if (status == null) {
                query.bindNull(statusArg);
            } else {
                query.bindLong(statusArg, status.intValue());
            }
            statusArg++;
        }
        int sortArg = statusStart + statusCount;
        if (sortColumn == null) {
            query.bindNull(sortArg);
        } else {
            query.bindString(sortArg, sortColumn);
        }
        // This is computed separately from sortArg but must land right after it. In the example
        // the sort column is 9, the limit 10 and the offset 11, which is the last argument.
        int limitArg = size + 4 + folderCount + noMediaCount + statusCount;
        int offsetArg = argCount;
        // Pages are fixed at 500 rows. The offset counts rows, so paging callers advance it by
        // 500.
        query.bindLong(limitArg, 500);
        query.bindLong(offsetArg, offset);
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false);
        try {
            // Column indices are looked up once before the loop, so each row is read by index
            // only.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date_modify");
            int sizeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_external_sd");
            int isNewColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
            int hiddenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_hidden");
            int artistColumn = CursorUtil.getColumnIndexOrThrow(cursor, "artist");
            int artistIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "artist_id");
            int albumColumn = CursorUtil.getColumnIndexOrThrow(cursor, "album");
            int albumIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "album_id");
            int noMediaColumn = CursorUtil.getColumnIndexOrThrow(cursor, "no_meida");
            int loadDetailColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_load_detail");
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
            int embeddedCoverColumn = CursorUtil.getColumnIndexOrThrow(cursor, "has_embedded_cover");
            int md5Column = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            int clarifySongCoverColumn = CursorUtil.getColumnIndexOrThrow(cursor, "clarify_song_cover");
            int pathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "insert_time");
            // The list is presized to the cursor's row count, so filling it does not regrow the
            // array.
            ArrayList audioList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Text columns are checked for NULL so the value reaches AudioInfo as null.
                // Integer flag columns count as true when non-zero.
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                int hidden = cursor.getInt(hiddenColumn);
                String artist = cursor.isNull(artistColumn) ? null : cursor.getString(artistColumn);
                long artistId = cursor.getLong(artistIdColumn);
                String album = cursor.isNull(albumColumn) ? null : cursor.getString(albumColumn);
                long albumId = cursor.getLong(albumIdColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                int songStatus = cursor.getInt(songStatusColumn);
                long songHideTime = cursor.getLong(songHideTimeColumn);
                String songName = cursor.isNull(songNameColumn) ? null : cursor.getString(songNameColumn);
                String userSongCover = cursor.isNull(userSongCoverColumn) ? null : cursor.getString(userSongCoverColumn);
                String userArtist = cursor.isNull(userArtistColumn) ? null : cursor.getString(userArtistColumn);
                String userAlbum = cursor.isNull(userAlbumColumn) ? null : cursor.getString(userAlbumColumn);
                String userSongName = cursor.isNull(userSongNameColumn) ? null : cursor.getString(userSongNameColumn);
                String tag = cursor.isNull(tagColumn) ? null : cursor.getString(tagColumn);
                String albumCover = cursor.isNull(albumCoverColumn) ? null : cursor.getString(albumCoverColumn);
                String language = cursor.isNull(languageColumn) ? null : cursor.getString(languageColumn);
                String issuedTime = cursor.isNull(issuedTimeColumn) ? null : cursor.getString(issuedTimeColumn);
                // score, fixMatchType and fixId stay boxed so that a NULL column remains null
                // instead of becoming 0.
                Float score = cursor.isNull(scoreColumn) ? null : Float.valueOf(cursor.getFloat(scoreColumn));
                int dorreRixStatus = cursor.getInt(dorreRixStatusColumn);
                String dorreRixCover = cursor.isNull(dorreRixCoverColumn) ? null : cursor.getString(dorreRixCoverColumn);
                String fixArtist = cursor.isNull(fixArtistColumn) ? null : cursor.getString(fixArtistColumn);
                String fixAlbum = cursor.isNull(fixAlbumColumn) ? null : cursor.getString(fixAlbumColumn);
                String dorreRixName = cursor.isNull(dorreRixNameColumn) ? null : cursor.getString(dorreRixNameColumn);
                Integer fixMatchType = cursor.isNull(fixMatchTypeColumn) ? null : Integer.valueOf(cursor.getInt(fixMatchTypeColumn));
                Integer fixId = cursor.isNull(fixIdColumn) ? null : Integer.valueOf(cursor.getInt(fixIdColumn));
                boolean embeddedCover = cursor.getInt(embeddedCoverColumn) != 0;
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                String clarifySongCover = cursor.isNull(clarifySongCoverColumn) ? null : cursor.getString(clarifySongCoverColumn);
                FileInfo audioInfo = new AudioInfo(id, duration, parentFolder, dateModify, fileSize, mimeType, externalSd, isNew, hidden, artist, artistId, album, albumId, noMedia, loadDetail, songStatus, songHideTime, songName, userSongCover, userArtist, userAlbum, userSongName, tag, albumCover, language, issuedTime, score, dorreRixStatus, dorreRixCover, fixArtist, fixAlbum, dorreRixName, fixMatchType, fixId, embeddedCover, md5, clarifySongCover);
                // Path, title, media id, extension and insert time are not constructor arguments.
                // They are set through the FileInfo setters after construction.
                audioInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                audioInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                audioInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                audioInfo.setExt(cursor.isNull(extColumn) ? null : cursor.getString(extColumn));
                audioInfo.setInsertTime(cursor.getLong(insertTimeColumn));
                audioList.add(audioInfo);
            }
            return audioList;
        } finally {
            // The cursor is closed and the query released even when reading a row throws. The
            // query must not be used after release.
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns every row whose md5 equals one of the given values. Each row appears once even if a
     * value is repeated. md5s must not be null, and a null element binds NULL, which matches no
     * row.
     */
    @Override
    public final List<AudioInfo> findAudiosByIds(String... md5s) {
        StringBuilder builder = QueryBuilders.newStringBuilder("SELECT * FROM audio_info where md5 in (");
        int length = md5s.length;
        PlaceholderUtil.appendPlaceholders(length, builder);
        builder.append(")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), length + 0);
        // Arguments are bound from position 1 in array order, one per placeholder.
        int md5Arg = 1;
        for (String md5Value : md5s) {
            if (md5Value == null) {
                query.bindNull(md5Arg);
            } else {
                query.bindString(md5Arg, md5Value);
            }
            md5Arg++;
        }
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date_modify");
            int sizeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_external_sd");
            int isNewColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
            int hiddenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_hidden");
            int artistColumn = CursorUtil.getColumnIndexOrThrow(cursor, "artist");
            int artistIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "artist_id");
            int albumColumn = CursorUtil.getColumnIndexOrThrow(cursor, "album");
            int albumIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "album_id");
            int noMediaColumn = CursorUtil.getColumnIndexOrThrow(cursor, "no_meida");
            int loadDetailColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_load_detail");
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
            int embeddedCoverColumn = CursorUtil.getColumnIndexOrThrow(cursor, "has_embedded_cover");
            int md5Column = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            int clarifySongCoverColumn = CursorUtil.getColumnIndexOrThrow(cursor, "clarify_song_cover");
            int pathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "insert_time");
            ArrayList audioList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                int hidden = cursor.getInt(hiddenColumn);
                String artist = cursor.isNull(artistColumn) ? null : cursor.getString(artistColumn);
                long artistId = cursor.getLong(artistIdColumn);
                String album = cursor.isNull(albumColumn) ? null : cursor.getString(albumColumn);
                long albumId = cursor.getLong(albumIdColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                int songStatus = cursor.getInt(songStatusColumn);
                long songHideTime = cursor.getLong(songHideTimeColumn);
                String songName = cursor.isNull(songNameColumn) ? null : cursor.getString(songNameColumn);
                String userSongCover = cursor.isNull(userSongCoverColumn) ? null : cursor.getString(userSongCoverColumn);
                String userArtist = cursor.isNull(userArtistColumn) ? null : cursor.getString(userArtistColumn);
                String userAlbum = cursor.isNull(userAlbumColumn) ? null : cursor.getString(userAlbumColumn);
                String userSongName = cursor.isNull(userSongNameColumn) ? null : cursor.getString(userSongNameColumn);
                String tag = cursor.isNull(tagColumn) ? null : cursor.getString(tagColumn);
                String albumCover = cursor.isNull(albumCoverColumn) ? null : cursor.getString(albumCoverColumn);
                String language = cursor.isNull(languageColumn) ? null : cursor.getString(languageColumn);
                String issuedTime = cursor.isNull(issuedTimeColumn) ? null : cursor.getString(issuedTimeColumn);
                Float score = cursor.isNull(scoreColumn) ? null : Float.valueOf(cursor.getFloat(scoreColumn));
                int dorreRixStatus = cursor.getInt(dorreRixStatusColumn);
                String dorreRixCover = cursor.isNull(dorreRixCoverColumn) ? null : cursor.getString(dorreRixCoverColumn);
                String fixArtist = cursor.isNull(fixArtistColumn) ? null : cursor.getString(fixArtistColumn);
                String fixAlbum = cursor.isNull(fixAlbumColumn) ? null : cursor.getString(fixAlbumColumn);
                String dorreRixName = cursor.isNull(dorreRixNameColumn) ? null : cursor.getString(dorreRixNameColumn);
                Integer fixMatchType = cursor.isNull(fixMatchTypeColumn) ? null : Integer.valueOf(cursor.getInt(fixMatchTypeColumn));
                Integer fixId = cursor.isNull(fixIdColumn) ? null : Integer.valueOf(cursor.getInt(fixIdColumn));
                boolean embeddedCover = cursor.getInt(embeddedCoverColumn) != 0;
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                String clarifySongCover = cursor.isNull(clarifySongCoverColumn) ? null : cursor.getString(clarifySongCoverColumn);
                FileInfo audioInfo = new AudioInfo(id, duration, parentFolder, dateModify, fileSize, mimeType, externalSd, isNew, hidden, artist, artistId, album, albumId, noMedia, loadDetail, songStatus, songHideTime, songName, userSongCover, userArtist, userAlbum, userSongName, tag, albumCover, language, issuedTime, score, dorreRixStatus, dorreRixCover, fixArtist, fixAlbum, dorreRixName, fixMatchType, fixId, embeddedCover, md5, clarifySongCover);
                audioInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                audioInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                audioInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                audioInfo.setExt(cursor.isNull(extColumn) ? null : cursor.getString(extColumn));
                audioInfo.setInsertTime(cursor.getLong(insertTimeColumn));
                audioList.add(audioInfo);
            }
            return audioList;
        } finally {
            cursor.close();
            query.release();
        }
    }

  /**
   * Returns rows whose parent_folder appears in ignore_path with path_type 9, excluding
   * song_status 2. No row matching gives an empty list, never null.
   */
  @Override
  public final List<AudioInfo> getAllAudios() {
    // A NULL parent_folder never satisfies IN, so such rows are always left out. A NULL
    // song_status also fails the != 2 test, so those rows are dropped too.
    final String _sql = "SELECT * FROM audio_info WHERE (parent_folder in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 9) AND song_status!=2)";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    // Everything after the cursor is obtained sits inside this try, so a failure while mapping any
    // row still reaches the cleanup in finally.
    try {
      // These positions are worked out once and reused for every row in the loop below.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration_time");
      final int _cursorIndexOfParentFolder = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parent_folder");
      final int _cursorIndexOfDateModify = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date_modify");
      final int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfIsExternalSd = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_external_sd");
      final int _cursorIndexOfIsNew = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
      final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfArtistId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artist_id");
      final int _cursorIndexOfAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album");
      final int _cursorIndexOfAlbumId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
      // The literal "no_meida" must match the stored column name exactly. Changing the spelling on
      // one side only changes which column is read.
      final int _cursorIndexOfNoMedia = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "no_meida");
      final int _cursorIndexOfIsLoadDetail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_load_detail");
      final int _cursorIndexOfSongStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_status");
      final int _cursorIndexOfSongHideTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_hide_time");
      final int _cursorIndexOfSongName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_name");
      final int _cursorIndexOfUserSongCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_song_cover");
      final int _cursorIndexOfUserArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_artist");
      final int _cursorIndexOfUserAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_album");
      final int _cursorIndexOfUserSongName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_song_name");
      final int _cursorIndexOfTag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfAlbumCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
      final int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfIssuedTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "issued_time");
      final int _cursorIndexOfScore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfDorreRixStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_status");
      final int _cursorIndexOfDorreRixCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_cover");
      final int _cursorIndexOfFixArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_artist");
      final int _cursorIndexOfFixAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_album");
      final int _cursorIndexOfDorreRixName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_name");
      final int _cursorIndexOfFixMatchType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_match_type");
      final int _cursorIndexOfFixId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_id");
      final int _cursorIndexOfHasEmbeddedCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "has_embedded_cover");
      final int _cursorIndexOfMd5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfClarifySongCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clarify_song_cover");
      final int _cursorIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMediaId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
      final int _cursorIndexOfExt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfInsertTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
      // Sized to the row count up front, so the list does not grow while the rows are added.
      final List<AudioInfo> _result = new ArrayList<AudioInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AudioInfo _item;
        final String _tmpId;
        // Text columns follow one rule: a NULL stays null and is never turned into an empty
        // string.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        // Long and int columns are read with no null check, so a NULL here is not told apart from
        // what the cursor returns for it.
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpParentFolder;
        if (_cursor.isNull(_cursorIndexOfParentFolder)) {
          _tmpParentFolder = null;
        } else {
          _tmpParentFolder = _cursor.getString(_cursorIndexOfParentFolder);
        }
        final long _tmpDateModify;
        _tmpDateModify = _cursor.getLong(_cursorIndexOfDateModify);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        // Flags are stored as integers and any non-zero value reads as true. For example, 1 and 2
        // both give true, and only 0 gives false.
        final boolean _tmpIsExternalSd;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsExternalSd);
        _tmpIsExternalSd = _tmp != 0;
        final boolean _tmpIsNew;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNew);
        _tmpIsNew = _tmp_1 != 0;
        // is_hidden is passed on as a raw int rather than a boolean, so values other than 0 and 1
        // reach AudioInfo unchanged.
        final int _tmpIsHidden;
        _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
        final String _tmpArtist;
        if (_cursor.isNull(_cursorIndexOfArtist)) {
          _tmpArtist = null;
        } else {
          _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        }
        final long _tmpArtistId;
        _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
        final String _tmpAlbum;
        if (_cursor.isNull(_cursorIndexOfAlbum)) {
          _tmpAlbum = null;
        } else {
          _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        }
        final long _tmpAlbumId;
        _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
        final int _tmpNoMedia;
        _tmpNoMedia = _cursor.getInt(_cursorIndexOfNoMedia);
        final boolean _tmpIsLoadDetail;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLoadDetail);
        _tmpIsLoadDetail = _tmp_2 != 0;
        final int _tmpSongStatus;
        _tmpSongStatus = _cursor.getInt(_cursorIndexOfSongStatus);
        final long _tmpSongHideTime;
        _tmpSongHideTime = _cursor.getLong(_cursorIndexOfSongHideTime);
        final String _tmpSongName;
        if (_cursor.isNull(_cursorIndexOfSongName)) {
          _tmpSongName = null;
        } else {
          _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
        }
        final String _tmpUserSongCover;
        if (_cursor.isNull(_cursorIndexOfUserSongCover)) {
          _tmpUserSongCover = null;
        } else {
          _tmpUserSongCover = _cursor.getString(_cursorIndexOfUserSongCover);
        }
        final String _tmpUserArtist;
        if (_cursor.isNull(_cursorIndexOfUserArtist)) {
          _tmpUserArtist = null;
        } else {
          _tmpUserArtist = _cursor.getString(_cursorIndexOfUserArtist);
        }
        final String _tmpUserAlbum;
        if (_cursor.isNull(_cursorIndexOfUserAlbum)) {
          _tmpUserAlbum = null;
        } else {
          _tmpUserAlbum = _cursor.getString(_cursorIndexOfUserAlbum);
        }
        final String _tmpUserSongName;
        if (_cursor.isNull(_cursorIndexOfUserSongName)) {
          _tmpUserSongName = null;
        } else {
          _tmpUserSongName = _cursor.getString(_cursorIndexOfUserSongName);
        }
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        final String _tmpAlbumCover;
        if (_cursor.isNull(_cursorIndexOfAlbumCover)) {
          _tmpAlbumCover = null;
        } else {
          _tmpAlbumCover = _cursor.getString(_cursorIndexOfAlbumCover);
        }
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final String _tmpIssuedTime;
        if (_cursor.isNull(_cursorIndexOfIssuedTime)) {
          _tmpIssuedTime = null;
        } else {
          _tmpIssuedTime = _cursor.getString(_cursorIndexOfIssuedTime);
        }
        // score is the only real column, boxed so that NULL stays null and stays distinct from
        // 0.0.
        final Float _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
        }
        final int _tmpDorreRixStatus;
        _tmpDorreRixStatus = _cursor.getInt(_cursorIndexOfDorreRixStatus);
        final String _tmpDorreRixCover;
        if (_cursor.isNull(_cursorIndexOfDorreRixCover)) {
          _tmpDorreRixCover = null;
        } else {
          _tmpDorreRixCover = _cursor.getString(_cursorIndexOfDorreRixCover);
        }
        final String _tmpFixArtist;
        if (_cursor.isNull(_cursorIndexOfFixArtist)) {
          _tmpFixArtist = null;
        } else {
          _tmpFixArtist = _cursor.getString(_cursorIndexOfFixArtist);
        }
        final String _tmpFixAlbum;
        if (_cursor.isNull(_cursorIndexOfFixAlbum)) {
          _tmpFixAlbum = null;
        } else {
          _tmpFixAlbum = _cursor.getString(_cursorIndexOfFixAlbum);
        }
        final String _tmpDorreRixName;
        if (_cursor.isNull(_cursorIndexOfDorreRixName)) {
          _tmpDorreRixName = null;
        } else {
          _tmpDorreRixName = _cursor.getString(_cursorIndexOfDorreRixName);
        }
        // fix_match_type and fix_id are boxed Integers for the same reason: NULL is kept as null
        // rather than read as 0.
        final Integer _tmpFixMatchType;
        if (_cursor.isNull(_cursorIndexOfFixMatchType)) {
          _tmpFixMatchType = null;
        } else {
          _tmpFixMatchType = _cursor.getInt(_cursorIndexOfFixMatchType);
        }
        final Integer _tmpFixId;
        if (_cursor.isNull(_cursorIndexOfFixId)) {
          _tmpFixId = null;
        } else {
          _tmpFixId = _cursor.getInt(_cursorIndexOfFixId);
        }
        final boolean _tmpHasEmbeddedCover;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasEmbeddedCover);
        _tmpHasEmbeddedCover = _tmp_3 != 0;
        final String _tmpMd5;
        if (_cursor.isNull(_cursorIndexOfMd5)) {
          _tmpMd5 = null;
        } else {
          _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
        }
        final String _tmpClarifySongCover;
        if (_cursor.isNull(_cursorIndexOfClarifySongCover)) {
          _tmpClarifySongCover = null;
        } else {
          _tmpClarifySongCover = _cursor.getString(_cursorIndexOfClarifySongCover);
        }
        // The arguments are positional and must follow the AudioInfo constructor order exactly.
        // Swapping two String or long values still compiles but stores them in the wrong fields.
        _item = new AudioInfo(_tmpId,_tmpDuration,_tmpParentFolder,_tmpDateModify,_tmpSize,_tmpMimeType,_tmpIsExternalSd,_tmpIsNew,_tmpIsHidden,_tmpArtist,_tmpArtistId,_tmpAlbum,_tmpAlbumId,_tmpNoMedia,_tmpIsLoadDetail,_tmpSongStatus,_tmpSongHideTime,_tmpSongName,_tmpUserSongCover,_tmpUserArtist,_tmpUserAlbum,_tmpUserSongName,_tmpTag,_tmpAlbumCover,_tmpLanguage,_tmpIssuedTime,_tmpScore,_tmpDorreRixStatus,_tmpDorreRixCover,_tmpFixArtist,_tmpFixAlbum,_tmpDorreRixName,_tmpFixMatchType,_tmpFixId,_tmpHasEmbeddedCover,_tmpMd5,_tmpClarifySongCover);
        // path, title, media_id, ext and insert_time are not constructor arguments. They are set
        // on the built object afterwards, so adding one of them to the constructor means removing
        // its setter call here.
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item.setPath(_tmpPath);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpMediaId;
        if (_cursor.isNull(_cursorIndexOfMediaId)) {
          _tmpMediaId = null;
        } else {
          _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
        }
        _item.setMediaId(_tmpMediaId);
        final String _tmpExt;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmpExt = null;
        } else {
          _tmpExt = _cursor.getString(_cursorIndexOfExt);
        }
        _item.setExt(_tmpExt);
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.setInsertTime(_tmpInsertTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches two LIKE patterns against title, song_name and fix_song_name. Returns at most limit
   * rows, ordered by lowercased title, as an unparameterised ArrayList of AudioInfo.
   */
  @Override
  public final ArrayList queryByArtist(long durationConditionDto, int limit, boolean showSmallSongs,
      String param1, String param2) {
    // Placeholders 1 to 6 are the patterns, 7 is the duration threshold, 8 is the showSmallSongs
    // flag and 9 is the limit. Inside the duration group a row passes if any one holds: its
    // duration is 0, it meets the threshold, the flag is set, its status is 2, or its parent
    // folder is listed in ignore_path with path_type 6. LOWER(title) makes the ordering ignore
    // ASCII case.
    final String _sql = "SELECT * FROM audio_info WHERE (title LIKE ? or title LIKE ?) or (song_name LIKE ? or song_name LIKE ?) or (fix_song_name LIKE ? or fix_song_name LIKE ?) AND parent_folder != '' AND parent_folder is NOT NULL AND song_status IN (0,2) AND ( duration_time = 0 OR duration_time >= ? OR ? OR song_status = 2  OR parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6)) ORDER BY LOWER(title) ASC LIMIT ?";
    // The 9 must equal the number of ? marks in the SQL above. Adding or removing a placeholder
    // means changing both together and renumbering every bind below.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 9);
    // param1 fills placeholders 1, 3 and 5, and param2 fills 2, 4 and 6, so each pair of columns
    // is tested against both patterns. The patterns go in unchanged, so the caller supplies the
    // wildcards. For example, "%rain%" matches anywhere in the text, while "rain" matches only the
    // whole value, ignoring ASCII case. A null pattern binds NULL, and LIKE NULL is never true, so
    // that pattern matches no row.
    if (param1 == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, param1);
    }
    if (param2 == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, param2);
    }
    if (param1 == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, param1);
    }
    if (param2 == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, param2);
    }
    if (param1 == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, param1);
    }
    if (param2 == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindString(6, param2);
    }
    // The threshold is compared with duration_time in the same units. For example, with 30000 a
    // row with 45000 passes, a row with 0 passes, and a row with 12000 passes only through another
    // term of the group.
    _statement.bindLong(7, durationConditionDto);
    final int _tmp;
    // The flag is bound as 1 or 0 so that the bare "OR ?" acts as a truth value. With 1, the whole
    // duration group is true for every row.
    _tmp = showSmallSongs ? 1 : 0;
    _statement.bindLong(8, _tmp);
    // LIMIT 0 gives an empty list. A negative value removes the cap in SQLite.
    _statement.bindLong(9, limit);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    // The row mapping from here on is the same as in getAllAudioInfos. Keep the two in step
    // whenever a column is added, renamed or retyped.
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration_time");
      final int _cursorIndexOfParentFolder = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parent_folder");
      final int _cursorIndexOfDateModify = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date_modify");
      final int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfIsExternalSd = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_external_sd");
      final int _cursorIndexOfIsNew = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
      final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfArtistId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artist_id");
      final int _cursorIndexOfAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album");
      final int _cursorIndexOfAlbumId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
      final int _cursorIndexOfNoMedia = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "no_meida");
      final int _cursorIndexOfIsLoadDetail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_load_detail");
      final int _cursorIndexOfSongStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_status");
      final int _cursorIndexOfSongHideTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_hide_time");
      final int _cursorIndexOfSongName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_name");
      final int _cursorIndexOfUserSongCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_song_cover");
      final int _cursorIndexOfUserArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_artist");
      final int _cursorIndexOfUserAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_album");
      final int _cursorIndexOfUserSongName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_song_name");
      final int _cursorIndexOfTag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfAlbumCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
      final int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfIssuedTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "issued_time");
      final int _cursorIndexOfScore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfDorreRixStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_status");
      final int _cursorIndexOfDorreRixCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_cover");
      final int _cursorIndexOfFixArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_artist");
      final int _cursorIndexOfFixAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_album");
      final int _cursorIndexOfDorreRixName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_name");
      final int _cursorIndexOfFixMatchType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_match_type");
      final int _cursorIndexOfFixId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_id");
      final int _cursorIndexOfHasEmbeddedCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "has_embedded_cover");
      final int _cursorIndexOfMd5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfClarifySongCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clarify_song_cover");
      final int _cursorIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMediaId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
      final int _cursorIndexOfExt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfInsertTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
      // Raw ArrayList; every element added below is an AudioInfo.
      final ArrayList _result = new ArrayList(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AudioInfo _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpParentFolder;
        if (_cursor.isNull(_cursorIndexOfParentFolder)) {
          _tmpParentFolder = null;
        } else {
          _tmpParentFolder = _cursor.getString(_cursorIndexOfParentFolder);
        }
        final long _tmpDateModify;
        _tmpDateModify = _cursor.getLong(_cursorIndexOfDateModify);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final boolean _tmpIsExternalSd;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsExternalSd);
        _tmpIsExternalSd = _tmp_1 != 0;
        final boolean _tmpIsNew;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNew);
        _tmpIsNew = _tmp_2 != 0;
        final int _tmpIsHidden;
        _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
        final String _tmpArtist;
        if (_cursor.isNull(_cursorIndexOfArtist)) {
          _tmpArtist = null;
        } else {
          _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        }
        final long _tmpArtistId;
        _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
        final String _tmpAlbum;
        if (_cursor.isNull(_cursorIndexOfAlbum)) {
          _tmpAlbum = null;
        } else {
          _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        }
        final long _tmpAlbumId;
        _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
        final int _tmpNoMedia;
        _tmpNoMedia = _cursor.getInt(_cursorIndexOfNoMedia);
        final boolean _tmpIsLoadDetail;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsLoadDetail);
        _tmpIsLoadDetail = _tmp_3 != 0;
        final int _tmpSongStatus;
        _tmpSongStatus = _cursor.getInt(_cursorIndexOfSongStatus);
        final long _tmpSongHideTime;
        _tmpSongHideTime = _cursor.getLong(_cursorIndexOfSongHideTime);
        final String _tmpSongName;
        if (_cursor.isNull(_cursorIndexOfSongName)) {
          _tmpSongName = null;
        } else {
          _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
        }
        final String _tmpUserSongCover;
        if (_cursor.isNull(_cursorIndexOfUserSongCover)) {
          _tmpUserSongCover = null;
        } else {
          _tmpUserSongCover = _cursor.getString(_cursorIndexOfUserSongCover);
        }
        final String _tmpUserArtist;
        if (_cursor.isNull(_cursorIndexOfUserArtist)) {
          _tmpUserArtist = null;
        } else {
          _tmpUserArtist = _cursor.getString(_cursorIndexOfUserArtist);
        }
        final String _tmpUserAlbum;
        if (_cursor.isNull(_cursorIndexOfUserAlbum)) {
          _tmpUserAlbum = null;
        } else {
          _tmpUserAlbum = _cursor.getString(_cursorIndexOfUserAlbum);
        }
        final String _tmpUserSongName;
        if (_cursor.isNull(_cursorIndexOfUserSongName)) {
          _tmpUserSongName = null;
        } else {
          _tmpUserSongName = _cursor.getString(_cursorIndexOfUserSongName);
        }
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        final String _tmpAlbumCover;
        if (_cursor.isNull(_cursorIndexOfAlbumCover)) {
          _tmpAlbumCover = null;
        } else {
          _tmpAlbumCover = _cursor.getString(_cursorIndexOfAlbumCover);
        }
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final String _tmpIssuedTime;
        if (_cursor.isNull(_cursorIndexOfIssuedTime)) {
          _tmpIssuedTime = null;
        } else {
          _tmpIssuedTime = _cursor.getString(_cursorIndexOfIssuedTime);
        }
        final Float _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
        }
        final int _tmpDorreRixStatus;
        _tmpDorreRixStatus = _cursor.getInt(_cursorIndexOfDorreRixStatus);
        final String _tmpDorreRixCover;
        if (_cursor.isNull(_cursorIndexOfDorreRixCover)) {
          _tmpDorreRixCover = null;
        } else {
          _tmpDorreRixCover = _cursor.getString(_cursorIndexOfDorreRixCover);
        }
        final String _tmpFixArtist;
        if (_cursor.isNull(_cursorIndexOfFixArtist)) {
          _tmpFixArtist = null;
        } else {
          _tmpFixArtist = _cursor.getString(_cursorIndexOfFixArtist);
        }
        final String _tmpFixAlbum;
        if (_cursor.isNull(_cursorIndexOfFixAlbum)) {
          _tmpFixAlbum = null;
        } else {
          _tmpFixAlbum = _cursor.getString(_cursorIndexOfFixAlbum);
        }
        final String _tmpDorreRixName;
        if (_cursor.isNull(_cursorIndexOfDorreRixName)) {
          _tmpDorreRixName = null;
        } else {
          _tmpDorreRixName = _cursor.getString(_cursorIndexOfDorreRixName);
        }
        final Integer _tmpFixMatchType;
        if (_cursor.isNull(_cursorIndexOfFixMatchType)) {
          _tmpFixMatchType = null;
        } else {
          _tmpFixMatchType = _cursor.getInt(_cursorIndexOfFixMatchType);
        }
        final Integer _tmpFixId;
        if (_cursor.isNull(_cursorIndexOfFixId)) {
          _tmpFixId = null;
        } else {
          _tmpFixId = _cursor.getInt(_cursorIndexOfFixId);
        }
        final boolean _tmpHasEmbeddedCover;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfHasEmbeddedCover);
        _tmpHasEmbeddedCover = _tmp_4 != 0;
        final String _tmpMd5;
        if (_cursor.isNull(_cursorIndexOfMd5)) {
          _tmpMd5 = null;
        } else {
          _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
        }
        final String _tmpClarifySongCover;
        if (_cursor.isNull(_cursorIndexOfClarifySongCover)) {
          _tmpClarifySongCover = null;
        } else {
          _tmpClarifySongCover = _cursor.getString(_cursorIndexOfClarifySongCover);
        }
        // Same positional constructor order as in getAllAudioInfos; both call sites must change
        // together.
        _item = new AudioInfo(_tmpId,_tmpDuration,_tmpParentFolder,_tmpDateModify,_tmpSize,_tmpMimeType,_tmpIsExternalSd,_tmpIsNew,_tmpIsHidden,_tmpArtist,_tmpArtistId,_tmpAlbum,_tmpAlbumId,_tmpNoMedia,_tmpIsLoadDetail,_tmpSongStatus,_tmpSongHideTime,_tmpSongName,_tmpUserSongCover,_tmpUserArtist,_tmpUserAlbum,_tmpUserSongName,_tmpTag,_tmpAlbumCover,_tmpLanguage,_tmpIssuedTime,_tmpScore,_tmpDorreRixStatus,_tmpDorreRixCover,_tmpFixArtist,_tmpFixAlbum,_tmpDorreRixName,_tmpFixMatchType,_tmpFixId,_tmpHasEmbeddedCover,_tmpMd5,_tmpClarifySongCover);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item.setPath(_tmpPath);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpMediaId;
        if (_cursor.isNull(_cursorIndexOfMediaId)) {
          _tmpMediaId = null;
        } else {
          _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
        }
        _item.setMediaId(_tmpMediaId);
        final String _tmpExt;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmpExt = null;
        } else {
          _tmpExt = _cursor.getString(_cursorIndexOfExt);
        }
        _item.setExt(_tmpExt);
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.setInsertTime(_tmpInsertTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

   /**
    * Returns one page of filtered songs. Worked layout with hideStauts=2, noMedia=1, ignorePath=3,
    * songStatus=2 and path=1 items gives these '?' positions: hideStauts 1-2, noMedia 3,
    * ignorePath 4-6, duration 7, noLimitDuration 8, songStatus 9-10, showStatus 11, path 12,
    * sortField 13, limit 14, offset 15.
    */
   @Override
   public final ArrayList queryFilteredPaged(
      List<Integer> hideStauts,
      int showStatus,
      List<String> path,
      String sortField,
      int limit,
      int offset,
      long duration,
      List<Integer> noMedia,
      List<String> ignorePath,
      List<Integer> songStatus,
      boolean noLimitDuration
   ) {
      // The first clause keeps a row if it matches both hideStauts and noMedia, or if its
      // lowercased parent_folder is in ignorePath. A folder listed in ignorePath therefore
      // bypasses the hidden and no-media filters.
      StringBuilder _stringBuilder = QueryBuilders.newBuilder("SELECT * FROM audio_info where ((is_hidden IN (");
      // Each helper call writes the placeholders for one list followed by the next SQL fragment.
      int _stringBuilderForInItem = PlaceholderUtil.a(hideStauts, _stringBuilder, ") AND no_meida IN (");
      // The returned value is used as the number of placeholders written for that list. Every
      // later bind index depends on it, so it must equal the list's size.
      int _stringBuilderForInItem_1 = PlaceholderUtil.a(noMedia, _stringBuilder, ")) OR LOWER(parent_folder) in(");
      int _stringBuilderForInItem_2 = ignorePath.size();
      // ignorePath is compared against LOWER(parent_folder), so entries must already be lowercase
      // to match. An empty list adds no placeholders and shifts later indices by 0.
      PlaceholderUtil.appendPlaceholders(_stringBuilderForInItem_2, _stringBuilder);
      _stringBuilder.append("))\n");
      // A duration_time of 0 always passes this clause. The second '?' stands alone as a
      // condition, so binding 1 lets every row pass the duration check.
      _stringBuilder.append("            AND ( duration_time = 0 OR duration_time >= ? OR ? OR song_status = 2 ");
      // Rows with song_status 2, rows in an ignore_path folder of type 6, and rows that have an
      // mp3_convert_info entry also skip the minimum-duration check.
      _stringBuilder.append(" OR parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6) OR audio_info.id IN (SELECT mp3_convert_info.audioId FROM mp3_convert_info))\n");
      // Rows with an empty or null parent_folder are always excluded, whatever the other arguments
      // are.
      _stringBuilder.append("            AND parent_folder != '' AND parent_folder is NOT NULL AND song_status in (");
      // Folders listed in ignore_path with type 9 or 11 are dropped unless the row's song_status
      // is 2. The CASE turns media_id into 1 when present and 0 when null, and the result is
      // compared with showStatus.
      int _stringBuilderForInItem_3 = PlaceholderUtil.a(
         songStatus,
         _stringBuilder,
         ") \n"
            + "            AND (parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (9,11)) OR song_status = 2)\n"
            + "            AND  \n"
            + "            ((CASE  \n"
            + "            WHEN media_id IS NULL THEN 0  \n"
            + "            ELSE  1  \n"
            + "            END) = ?  \n"
            + "            OR LOWER(parent_folder) IN ("
      );
      // path is also matched against LOWER(parent_folder), so its entries must be lowercase too. A
      // row whose folder is in path passes regardless of showStatus.
      int _stringBuilderForInItem_4 = PlaceholderUtil.a(
         path,
         _stringBuilder,
         "))  \n"
            + "            ORDER BY  \n"
            + "            CASE ?   \n"
            + "            WHEN 'date_modify' THEN date_modify  \n"
            + "            WHEN 'duration_time' THEN duration_time  \n"
            + "            WHEN 'title' THEN LOWER(title)  \n"
            + "            WHEN 'size' THEN size  \n"
            + "            END  \n"
            + "            ASC LIMIT ? offset ?"
      );
      String _sql = _stringBuilder.toString();
      // The six single '?' marks outside the lists: duration, noLimitDuration, showStatus,
      // sortField, limit and offset. Adding or removing one means changing this count and every
      // start index after it.
      int _argCount = 6;
      // With the sizes in the example above, 2 + 6 + 1 + 3 + 2 + 1 = 15, which is also the index
      // of offset, the last '?'.
      int _totalArgCount = _stringBuilderForInItem + _argCount + _stringBuilderForInItem_1 + _stringBuilderForInItem_2 + _stringBuilderForInItem_3 + _stringBuilderForInItem_4;
      androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _totalArgCount);
      // Indices start at 1, and the hideStauts items take positions 1 through hideStauts.size().
      int _argIndex = 1;
      Iterator<Integer> _iterator = hideStauts.iterator();

      while (_iterator.hasNext()) {
         Integer _item = _iterator.next();
         // A null element takes the null branch. In SQL, `x IN (NULL)` never matches, so a null
         // item filters nothing in.
         if (_item == null) {
            _statement.bindNull(_argIndex);
         } else {
            _statement.bindLong(_argIndex, (long)_item);
         }

         ++_argIndex;
      }

      // noMedia starts right after the hideStauts items, so its first index is hideStauts count +
      // 1. In the example that is 3.
      int _noMediaStart = _stringBuilderForInItem + 1;
      int _argIndex_1 = _noMediaStart;
      Iterator<Integer> _iterator_1 = noMedia.iterator();

      while (_iterator_1.hasNext()) {
         Integer _item_1 = _iterator_1.next();
         if (_item_1 == null) {
            _statement.bindNull(_argIndex_1);
         } else {
            _statement.bindLong(_argIndex_1, (long)_item_1);
         }

         ++_argIndex_1;
      }

      // ignorePath follows noMedia directly. In the example it starts at 3 + 1 = 4.
      int _ignorePathStart = _noMediaStart + _stringBuilderForInItem_1;
      int _argIndex_2 = _ignorePathStart;
      Iterator<String> _iterator_2 = ignorePath.iterator();

      while (_iterator_2.hasNext()) {
         String _item_2 = _iterator_2.next();
         if (_item_2 == null) {
            _statement.bindNull(_argIndex_2);
         } else {
            _statement.bindString(_argIndex_2, _item_2);
         }

         ++_argIndex_2;
      }

      // This is the `duration_time >= ?` mark that comes right after the ignorePath list. In the
      // example it is 4 + 3 = 7.
      _statement.bindLong(_ignorePathStart + _stringBuilderForInItem_2, duration);
      // The flag is bound as 1 or 0 because the SQL uses it directly as a condition. Index = hide
      // + 2 + noMedia + ignorePath, which is 8 in the example.
      _statement.bindLong(_stringBuilderForInItem + 2 + _stringBuilderForInItem_1 + _stringBuilderForInItem_2, (long)(noLimitDuration ? 1 : 0));
      // songStatus starts after the two duration marks. In the example that is 2 + 3 + 1 + 3 = 9.
      int _songStatusStart = _stringBuilderForInItem + 3 + _stringBuilderForInItem_1 + _stringBuilderForInItem_2;
      int _argIndex_4 = _songStatusStart;
      Iterator<Integer> _iterator_3 = songStatus.iterator();

      while (_iterator_3.hasNext()) {
         Integer _item_3 = _iterator_3.next();
         if (_item_3 == null) {
            _statement.bindNull(_argIndex_4);
         } else {
            _statement.bindLong(_argIndex_4, (long)_item_3);
         }

         ++_argIndex_4;
      }

      // showStatus fills the '?' after the CASE on media_id. Passing 1 keeps rows with a media_id,
      // 0 keeps rows without one, and any other value keeps only rows whose folder is in path. In
      // the example this is 9 + 2 = 11.
      _statement.bindLong(_songStatusStart + _stringBuilderForInItem_3, (long)showStatus);
      // path starts after the showStatus mark. In the example that is 2 + 4 + 1 + 3 + 2 = 12.
      int _pathStart = _stringBuilderForInItem + 4 + _stringBuilderForInItem_1 + _stringBuilderForInItem_2 + _stringBuilderForInItem_3;
      int _argIndex_6 = _pathStart;
      Iterator<String> _iterator_4 = path.iterator();

      while (_iterator_4.hasNext()) {
         String _item_4 = _iterator_4.next();
         if (_item_4 == null) {
            _statement.bindNull(_argIndex_6);
         } else {
            _statement.bindString(_argIndex_6, _item_4);
         }

         ++_argIndex_6;
      }

      // sortField fills the `CASE ?` mark in ORDER BY, which comes right after the path list. In
      // the example that is 12 + 1 = 13.
      int _argIndex_7 = _pathStart + _stringBuilderForInItem_4;
      // Only 'date_modify', 'duration_time', 'title' and 'size' select a sort key. A null
      // sortField or any other name makes the CASE yield NULL for every row, which leaves the page
      // order unspecified. Ordering is always ascending, and title is compared lowercased.
      if (sortField == null) {
         _statement.bindNull(_argIndex_7);
      } else {
         _statement.bindString(_argIndex_7, sortField);
      }

      // limit is the second-to-last mark. In the example that is 2 + 5 + 1 + 3 + 2 + 1 = 14.
      // SQLite treats a negative LIMIT as no limit.
      _statement.bindLong(_stringBuilderForInItem + 5 + _stringBuilderForInItem_1 + _stringBuilderForInItem_2 + _stringBuilderForInItem_3 + _stringBuilderForInItem_4, (long)limit);
      // offset is always the last '?', so its index equals the total argument count.
      _statement.bindLong(_totalArgCount, (long)offset);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);

      ArrayList<AudioInfo> _result;
      try {
         int _columnIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _columnIndexOfDurationTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration_time");
         int _columnIndexOfParentFolder = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parent_folder");
         int _columnIndexOfDateModify = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date_modify");
         int _columnIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
         int _columnIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
         int _columnIndexOfIsExternalSd = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_external_sd");
         int _columnIndexOfIsNew = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
         int _columnIndexOfIsHidden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
         int _columnIndexOfArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
         int _columnIndexOfArtistId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artist_id");
         int _columnIndexOfAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album");
         int _columnIndexOfAlbumId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
         int _columnIndexOfNoMeida = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "no_meida");
         int _columnIndexOfIsLoadDetail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_load_detail");
         int _columnIndexOfSongStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_status");
         int _columnIndexOfSongHideTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_hide_time");
         int _columnIndexOfSongName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_name");
         int _columnIndexOfUserSongCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_song_cover");
         int _columnIndexOfUserArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_artist");
         int _columnIndexOfUserAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_album");
         int _columnIndexOfUserSongName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_song_name");
         int _columnIndexOfTag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
         int _columnIndexOfAlbumCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
         int _columnIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
         int _columnIndexOfIssuedTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "issued_time");
         int _columnIndexOfScore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "score");
         int _columnIndexOfDorreRixStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_status");
         int _columnIndexOfDorreRixCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_cover");
         int _columnIndexOfFixArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_artist");
         int _columnIndexOfFixAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_album");
         int _columnIndexOfDorreRixName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_name");
         int _columnIndexOfFixMatchType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_match_type");
         int _columnIndexOfFixId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_id");
         int _columnIndexOfHasEmbeddedCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "has_embedded_cover");
         int _columnIndexOfMd5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
         int _columnIndexOfClarifySongCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clarify_song_cover");
         int _columnIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "path");
         int _columnIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         int _columnIndexOfMediaId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
         int _columnIndexOfExt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
         int _columnIndexOfInsertTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
         // The list is presized to the row count, so it is empty, not null, when no rows match.
         _result = new ArrayList<>(_cursor.getCount());

         while (_cursor.moveToNext()) {
            String _tmpId;
            // Nullable text columns are tested first, so an SQL NULL comes back as a Java null
            // rather than a value read from a null cell.
            if (_cursor.isNull(_columnIndexOfId)) {
               _tmpId = null;
            } else {
               _tmpId = _cursor.getString(_columnIndexOfId);
            }

            // Numeric columns read without a null check are read into primitive fields.
            long _tmpDurationTime = _cursor.getLong(_columnIndexOfDurationTime);
            String _tmpParentFolder;
            if (_cursor.isNull(_columnIndexOfParentFolder)) {
               _tmpParentFolder = null;
            } else {
               _tmpParentFolder = _cursor.getString(_columnIndexOfParentFolder);
            }

            long _tmpDateModify = _cursor.getLong(_columnIndexOfDateModify);
            long _tmpSize = _cursor.getLong(_columnIndexOfSize);
            String _tmpMimeType;
            if (_cursor.isNull(_columnIndexOfMimeType)) {
               _tmpMimeType = null;
            } else {
               _tmpMimeType = _cursor.getString(_columnIndexOfMimeType);
            }

            // Any non-zero stored value reads as true, not just 1.
            int _tmp_1 = _cursor.getInt(_columnIndexOfIsExternalSd);
            boolean _tmpIsExternalSd;
            if (_tmp_1 != 0) {
               _tmpIsExternalSd = true;
            } else {
               _tmpIsExternalSd = false;
            }

            int _tmp_2 = _cursor.getInt(_columnIndexOfIsNew);
            boolean _tmpIsNew;
            if (_tmp_2 != 0) {
               _tmpIsNew = true;
            } else {
               _tmpIsNew = false;
            }

            int _tmpIsHidden = _cursor.getInt(_columnIndexOfIsHidden);
            String _tmpArtist;
            if (_cursor.isNull(_columnIndexOfArtist)) {
               _tmpArtist = null;
            } else {
               _tmpArtist = _cursor.getString(_columnIndexOfArtist);
            }

            long _tmpArtistId = _cursor.getLong(_columnIndexOfArtistId);
            String _tmpAlbum;
            if (_cursor.isNull(_columnIndexOfAlbum)) {
               _tmpAlbum = null;
            } else {
               _tmpAlbum = _cursor.getString(_columnIndexOfAlbum);
            }

            long _tmpAlbumId = _cursor.getLong(_columnIndexOfAlbumId);
            int _tmpNoMeida = _cursor.getInt(_columnIndexOfNoMeida);
            int _tmp_3 = _cursor.getInt(_columnIndexOfIsLoadDetail);
            boolean _tmpIsLoadDetail;
            if (_tmp_3 != 0) {
               _tmpIsLoadDetail = true;
            } else {
               _tmpIsLoadDetail = false;
            }

            int _tmpSongStatus = _cursor.getInt(_columnIndexOfSongStatus);
            long _tmpSongHideTime = _cursor.getLong(_columnIndexOfSongHideTime);
            String _tmpSongName;
            if (_cursor.isNull(_columnIndexOfSongName)) {
               _tmpSongName = null;
            } else {
               _tmpSongName = _cursor.getString(_columnIndexOfSongName);
            }

            String _tmpUserSongCover;
            if (_cursor.isNull(_columnIndexOfUserSongCover)) {
               _tmpUserSongCover = null;
            } else {
               _tmpUserSongCover = _cursor.getString(_columnIndexOfUserSongCover);
            }

            String _tmpUserArtist;
            if (_cursor.isNull(_columnIndexOfUserArtist)) {
               _tmpUserArtist = null;
            } else {
               _tmpUserArtist = _cursor.getString(_columnIndexOfUserArtist);
            }

            String _tmpUserAlbum;
            if (_cursor.isNull(_columnIndexOfUserAlbum)) {
               _tmpUserAlbum = null;
            } else {
               _tmpUserAlbum = _cursor.getString(_columnIndexOfUserAlbum);
            }

            String _tmpUserSongName;
            if (_cursor.isNull(_columnIndexOfUserSongName)) {
               _tmpUserSongName = null;
            } else {
               _tmpUserSongName = _cursor.getString(_columnIndexOfUserSongName);
            }

            String _tmpTag;
            if (_cursor.isNull(_columnIndexOfTag)) {
               _tmpTag = null;
            } else {
               _tmpTag = _cursor.getString(_columnIndexOfTag);
            }

            String _tmpAlbumCover;
            if (_cursor.isNull(_columnIndexOfAlbumCover)) {
               _tmpAlbumCover = null;
            } else {
               _tmpAlbumCover = _cursor.getString(_columnIndexOfAlbumCover);
            }

            String _tmpLanguage;
            if (_cursor.isNull(_columnIndexOfLanguage)) {
               _tmpLanguage = null;
            } else {
               _tmpLanguage = _cursor.getString(_columnIndexOfLanguage);
            }

            String _tmpIssuedTime;
            if (_cursor.isNull(_columnIndexOfIssuedTime)) {
               _tmpIssuedTime = null;
            } else {
               _tmpIssuedTime = _cursor.getString(_columnIndexOfIssuedTime);
            }

            // score is kept as a boxed Float so that a missing score stays null instead of turning
            // into 0.
            Float _tmpScore;
            if (_cursor.isNull(_columnIndexOfScore)) {
               _tmpScore = null;
            } else {
               _tmpScore = _cursor.getFloat(_columnIndexOfScore);
            }

            int _tmpDorreRixStatus = _cursor.getInt(_columnIndexOfDorreRixStatus);
            String _tmpDorreRixCover;
            if (_cursor.isNull(_columnIndexOfDorreRixCover)) {
               _tmpDorreRixCover = null;
            } else {
               _tmpDorreRixCover = _cursor.getString(_columnIndexOfDorreRixCover);
            }

            String _tmpFixArtist;
            if (_cursor.isNull(_columnIndexOfFixArtist)) {
               _tmpFixArtist = null;
            } else {
               _tmpFixArtist = _cursor.getString(_columnIndexOfFixArtist);
            }

            String _tmpFixAlbum;
            if (_cursor.isNull(_columnIndexOfFixAlbum)) {
               _tmpFixAlbum = null;
            } else {
               _tmpFixAlbum = _cursor.getString(_columnIndexOfFixAlbum);
            }

            String _tmpDorreRixName;
            if (_cursor.isNull(_columnIndexOfDorreRixName)) {
               _tmpDorreRixName = null;
            } else {
               _tmpDorreRixName = _cursor.getString(_columnIndexOfDorreRixName);
            }

            // fix_match_type and fix_id are boxed for the same reason: a stored NULL must stay
            // distinguishable from 0.
            Integer _tmpFixMatchType;
            if (_cursor.isNull(_columnIndexOfFixMatchType)) {
               _tmpFixMatchType = null;
            } else {
               _tmpFixMatchType = _cursor.getInt(_columnIndexOfFixMatchType);
            }

            Integer _tmpFixId;
            if (_cursor.isNull(_columnIndexOfFixId)) {
               _tmpFixId = null;
            } else {
               _tmpFixId = _cursor.getInt(_columnIndexOfFixId);
            }

            int _tmp_4 = _cursor.getInt(_columnIndexOfHasEmbeddedCover);
            boolean _tmp;
            if (_tmp_4 != 0) {
               _tmp = true;
            } else {
               _tmp = false;
            }

            String _tmpMd5;
            if (_cursor.isNull(_columnIndexOfMd5)) {
               _tmpMd5 = null;
            } else {
               _tmpMd5 = _cursor.getString(_columnIndexOfMd5);
            }

            String _tmpClarifySongCover;
            if (_cursor.isNull(_columnIndexOfClarifySongCover)) {
               _tmpClarifySongCover = null;
            } else {
               _tmpClarifySongCover = _cursor.getString(_columnIndexOfClarifySongCover);
            }

            // The argument order must match the AudioInfo constructor's parameter order exactly.
            // Adjacent values of the same type, such as the long and String runs, would compile
            // even if swapped.
            AudioInfo _item_5 = new AudioInfo(
               _tmpId,
               _tmpDurationTime,
               _tmpParentFolder,
               _tmpDateModify,
               _tmpSize,
               _tmpMimeType,
               _tmpIsExternalSd,
               _tmpIsNew,
               _tmpIsHidden,
               _tmpArtist,
               _tmpArtistId,
               _tmpAlbum,
               _tmpAlbumId,
               _tmpNoMeida,
               _tmpIsLoadDetail,
               _tmpSongStatus,
               _tmpSongHideTime,
               _tmpSongName,
               _tmpUserSongCover,
               _tmpUserArtist,
               _tmpUserAlbum,
               _tmpUserSongName,
               _tmpTag,
               _tmpAlbumCover,
               _tmpLanguage,
               _tmpIssuedTime,
               _tmpScore,
               _tmpDorreRixStatus,
               _tmpDorreRixCover,
               _tmpFixArtist,
               _tmpFixAlbum,
               _tmpDorreRixName,
               _tmpFixMatchType,
               _tmpFixId,
               _tmp,
               _tmpMd5,
               _tmpClarifySongCover
            );
            // path, title, media_id, ext and insert_time are not constructor arguments, so they
            // are set after the object is built.
            String _tmpPath;
            if (_cursor.isNull(_columnIndexOfPath)) {
               _tmpPath = null;
            } else {
               _tmpPath = _cursor.getString(_columnIndexOfPath);
            }

            _item_5.setPath(_tmpPath);
            String _tmpTitle;
            if (_cursor.isNull(_columnIndexOfTitle)) {
               _tmpTitle = null;
            } else {
               _tmpTitle = _cursor.getString(_columnIndexOfTitle);
            }

            _item_5.setTitle(_tmpTitle);
            String _tmpMediaId;
            if (_cursor.isNull(_columnIndexOfMediaId)) {
               _tmpMediaId = null;
            } else {
               _tmpMediaId = _cursor.getString(_columnIndexOfMediaId);
            }

            _item_5.setMediaId(_tmpMediaId);
            String _tmpExt;
            if (_cursor.isNull(_columnIndexOfExt)) {
               _tmpExt = null;
            } else {
               _tmpExt = _cursor.getString(_columnIndexOfExt);
            }

            _item_5.setExt(_tmpExt);
            long _tmpInsertTime = _cursor.getLong(_columnIndexOfInsertTime);
            _item_5.setInsertTime(_tmpInsertTime);
            _result.add(_item_5);
         }
      } finally {
         // The finally block closes the cursor and releases the statement even if reading a row
         // throws. The partly filled list is never returned in that case.
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Returns songs shorter than duration. Rows with duration_time 0 are excluded, even though the
    * paged query treats 0 as always passing its length check. Folders listed in ignore_path with
    * type 11 are also left out.
    */
   @Override
   public final List<AudioInfo> findByFolder(long duration) {
      androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(
         "SELECT * FROM audio_info WHERE duration_time < ? AND duration_time != 0 AND parent_folder not in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 11)",
         1
      );
      // This query has exactly one '?', at index 1. The value is compared with a strict less-than,
      // so a song whose length equals duration is not returned.
      _statement.bindLong(1, duration);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);

      ArrayList<AudioInfo> _result;
      try {
         int _columnIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _columnIndexOfDurationTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration_time");
         int _columnIndexOfParentFolder = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parent_folder");
         int _columnIndexOfDateModify = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date_modify");
         int _columnIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
         int _columnIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
         int _columnIndexOfIsExternalSd = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_external_sd");
         int _columnIndexOfIsNew = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
         int _columnIndexOfIsHidden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
         int _columnIndexOfArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
         int _columnIndexOfArtistId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artist_id");
         int _columnIndexOfAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album");
         int _columnIndexOfAlbumId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
         int _columnIndexOfNoMeida = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "no_meida");
         int _columnIndexOfIsLoadDetail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_load_detail");
         int _columnIndexOfSongStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_status");
         int _columnIndexOfSongHideTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_hide_time");
         int _columnIndexOfSongName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_name");
         int _columnIndexOfUserSongCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_song_cover");
         int _columnIndexOfUserArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_artist");
         int _columnIndexOfUserAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_album");
         int _columnIndexOfUserSongName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_song_name");
         int _columnIndexOfTag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
         int _columnIndexOfAlbumCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
         int _columnIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
         int _columnIndexOfIssuedTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "issued_time");
         int _columnIndexOfScore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "score");
         int _columnIndexOfDorreRixStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_status");
         int _columnIndexOfDorreRixCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_cover");
         int _columnIndexOfFixArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_artist");
         int _columnIndexOfFixAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_album");
         int _columnIndexOfDorreRixName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_name");
         int _columnIndexOfFixMatchType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_match_type");
         int _columnIndexOfFixId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_id");
         int _columnIndexOfHasEmbeddedCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "has_embedded_cover");
         int _columnIndexOfMd5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
         int _columnIndexOfClarifySongCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clarify_song_cover");
         int _columnIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "path");
         int _columnIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         int _columnIndexOfMediaId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
         int _columnIndexOfExt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
         int _columnIndexOfInsertTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
         // The reading below follows the same null and boolean rules as the paged query, so a
         // change to either mapping has to be made in both places.
         _result = new ArrayList<>(_cursor.getCount());

         while (_cursor.moveToNext()) {
            String _tmpId;
            if (_cursor.isNull(_columnIndexOfId)) {
               _tmpId = null;
            } else {
               _tmpId = _cursor.getString(_columnIndexOfId);
            }

            long _tmpDurationTime = _cursor.getLong(_columnIndexOfDurationTime);
            String _tmpParentFolder;
            if (_cursor.isNull(_columnIndexOfParentFolder)) {
               _tmpParentFolder = null;
            } else {
               _tmpParentFolder = _cursor.getString(_columnIndexOfParentFolder);
            }

            long _tmpDateModify = _cursor.getLong(_columnIndexOfDateModify);
            long _tmpSize = _cursor.getLong(_columnIndexOfSize);
            String _tmpMimeType;
            if (_cursor.isNull(_columnIndexOfMimeType)) {
               _tmpMimeType = null;
            } else {
               _tmpMimeType = _cursor.getString(_columnIndexOfMimeType);
            }

            int _tmp_1 = _cursor.getInt(_columnIndexOfIsExternalSd);
            boolean _tmpIsExternalSd;
            if (_tmp_1 != 0) {
               _tmpIsExternalSd = true;
            } else {
               _tmpIsExternalSd = false;
            }

            int _tmp_2 = _cursor.getInt(_columnIndexOfIsNew);
            boolean _tmpIsNew;
            if (_tmp_2 != 0) {
               _tmpIsNew = true;
            } else {
               _tmpIsNew = false;
            }

            int _tmpIsHidden = _cursor.getInt(_columnIndexOfIsHidden);
            String _tmpArtist;
            if (_cursor.isNull(_columnIndexOfArtist)) {
               _tmpArtist = null;
            } else {
               _tmpArtist = _cursor.getString(_columnIndexOfArtist);
            }

            long _tmpArtistId = _cursor.getLong(_columnIndexOfArtistId);
            String _tmpAlbum;
            if (_cursor.isNull(_columnIndexOfAlbum)) {
               _tmpAlbum = null;
            } else {
               _tmpAlbum = _cursor.getString(_columnIndexOfAlbum);
            }

            long _tmpAlbumId = _cursor.getLong(_columnIndexOfAlbumId);
            int _tmpNoMeida = _cursor.getInt(_columnIndexOfNoMeida);
            int _tmp_3 = _cursor.getInt(_columnIndexOfIsLoadDetail);
            boolean _tmpIsLoadDetail;
            if (_tmp_3 != 0) {
               _tmpIsLoadDetail = true;
            } else {
               _tmpIsLoadDetail = false;
            }

            int _tmpSongStatus = _cursor.getInt(_columnIndexOfSongStatus);
            long _tmpSongHideTime = _cursor.getLong(_columnIndexOfSongHideTime);
            String _tmpSongName;
            if (_cursor.isNull(_columnIndexOfSongName)) {
               _tmpSongName = null;
            } else {
               _tmpSongName = _cursor.getString(_columnIndexOfSongName);
            }

            String _tmpUserSongCover;
            if (_cursor.isNull(_columnIndexOfUserSongCover)) {
               _tmpUserSongCover = null;
            } else {
               _tmpUserSongCover = _cursor.getString(_columnIndexOfUserSongCover);
            }

            String _tmpUserArtist;
            if (_cursor.isNull(_columnIndexOfUserArtist)) {
               _tmpUserArtist = null;
            } else {
               _tmpUserArtist = _cursor.getString(_columnIndexOfUserArtist);
            }

            String _tmpUserAlbum;
            if (_cursor.isNull(_columnIndexOfUserAlbum)) {
               _tmpUserAlbum = null;
            } else {
               _tmpUserAlbum = _cursor.getString(_columnIndexOfUserAlbum);
            }

            String _tmpUserSongName;
            if (_cursor.isNull(_columnIndexOfUserSongName)) {
               _tmpUserSongName = null;
            } else {
               _tmpUserSongName = _cursor.getString(_columnIndexOfUserSongName);
            }

            String _tmpTag;
            if (_cursor.isNull(_columnIndexOfTag)) {
               _tmpTag = null;
            } else {
               _tmpTag = _cursor.getString(_columnIndexOfTag);
            }

            String _tmpAlbumCover;
            if (_cursor.isNull(_columnIndexOfAlbumCover)) {
               _tmpAlbumCover = null;
            } else {
               _tmpAlbumCover = _cursor.getString(_columnIndexOfAlbumCover);
            }

            String _tmpLanguage;
            if (_cursor.isNull(_columnIndexOfLanguage)) {
               _tmpLanguage = null;
            } else {
               _tmpLanguage = _cursor.getString(_columnIndexOfLanguage);
            }

            String _tmpIssuedTime;
            if (_cursor.isNull(_columnIndexOfIssuedTime)) {
               _tmpIssuedTime = null;
            } else {
               _tmpIssuedTime = _cursor.getString(_columnIndexOfIssuedTime);
            }

            Float _tmpScore;
            if (_cursor.isNull(_columnIndexOfScore)) {
               _tmpScore = null;
            } else {
               _tmpScore = _cursor.getFloat(_columnIndexOfScore);
            }

            int _tmpDorreRixStatus = _cursor.getInt(_columnIndexOfDorreRixStatus);
            String _tmpDorreRixCover;
            if (_cursor.isNull(_columnIndexOfDorreRixCover)) {
               _tmpDorreRixCover = null;
            } else {
               _tmpDorreRixCover = _cursor.getString(_columnIndexOfDorreRixCover);
            }

            String _tmpFixArtist;
            if (_cursor.isNull(_columnIndexOfFixArtist)) {
               _tmpFixArtist = null;
            } else {
               _tmpFixArtist = _cursor.getString(_columnIndexOfFixArtist);
            }

            String _tmpFixAlbum;
            if (_cursor.isNull(_columnIndexOfFixAlbum)) {
               _tmpFixAlbum = null;
            } else {
               _tmpFixAlbum = _cursor.getString(_columnIndexOfFixAlbum);
            }

            String _tmpDorreRixName;
            if (_cursor.isNull(_columnIndexOfDorreRixName)) {
               _tmpDorreRixName = null;
            } else {
               _tmpDorreRixName = _cursor.getString(_columnIndexOfDorreRixName);
            }

            Integer _tmpFixMatchType;
            if (_cursor.isNull(_columnIndexOfFixMatchType)) {
               _tmpFixMatchType = null;
            } else {
               _tmpFixMatchType = _cursor.getInt(_columnIndexOfFixMatchType);
            }

            Integer _tmpFixId;
            if (_cursor.isNull(_columnIndexOfFixId)) {
               _tmpFixId = null;
            } else {
               _tmpFixId = _cursor.getInt(_columnIndexOfFixId);
            }

            int _tmp_4 = _cursor.getInt(_columnIndexOfHasEmbeddedCover);
            boolean _tmp;
            if (_tmp_4 != 0) {
               _tmp = true;
            } else {
               _tmp = false;
            }

            String _tmpMd5;
            if (_cursor.isNull(_columnIndexOfMd5)) {
               _tmpMd5 = null;
            } else {
               _tmpMd5 = _cursor.getString(_columnIndexOfMd5);
            }

            String _tmpClarifySongCover;
            if (_cursor.isNull(_columnIndexOfClarifySongCover)) {
               _tmpClarifySongCover = null;
            } else {
               _tmpClarifySongCover = _cursor.getString(_columnIndexOfClarifySongCover);
            }

            AudioInfo _item = new AudioInfo(
               _tmpId,
               _tmpDurationTime,
               _tmpParentFolder,
               _tmpDateModify,
               _tmpSize,
               _tmpMimeType,
               _tmpIsExternalSd,
               _tmpIsNew,
               _tmpIsHidden,
               _tmpArtist,
               _tmpArtistId,
               _tmpAlbum,
               _tmpAlbumId,
               _tmpNoMeida,
               _tmpIsLoadDetail,
               _tmpSongStatus,
               _tmpSongHideTime,
               _tmpSongName,
               _tmpUserSongCover,
               _tmpUserArtist,
               _tmpUserAlbum,
               _tmpUserSongName,
               _tmpTag,
               _tmpAlbumCover,
               _tmpLanguage,
               _tmpIssuedTime,
               _tmpScore,
               _tmpDorreRixStatus,
               _tmpDorreRixCover,
               _tmpFixArtist,
               _tmpFixAlbum,
               _tmpDorreRixName,
               _tmpFixMatchType,
               _tmpFixId,
               _tmp,
               _tmpMd5,
               _tmpClarifySongCover
            );
            String _tmpPath;
            if (_cursor.isNull(_columnIndexOfPath)) {
               _tmpPath = null;
            } else {
               _tmpPath = _cursor.getString(_columnIndexOfPath);
            }

            _item.setPath(_tmpPath);
            String _tmpTitle;
            if (_cursor.isNull(_columnIndexOfTitle)) {
               _tmpTitle = null;
            } else {
               _tmpTitle = _cursor.getString(_columnIndexOfTitle);
            }

            _item.setTitle(_tmpTitle);
            String _tmpMediaId;
            if (_cursor.isNull(_columnIndexOfMediaId)) {
               _tmpMediaId = null;
            } else {
               _tmpMediaId = _cursor.getString(_columnIndexOfMediaId);
            }

            _item.setMediaId(_tmpMediaId);
            String _tmpExt;
            if (_cursor.isNull(_columnIndexOfExt)) {
               _tmpExt = null;
            } else {
               _tmpExt = _cursor.getString(_columnIndexOfExt);
            }

            _item.setExt(_tmpExt);
            long _tmpInsertTime = _cursor.getLong(_columnIndexOfInsertTime);
            _item.setInsertTime(_tmpInsertTime);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

    /**
     * Fills the given map in place, keyed by audioId. An empty map returns at once without
     * touching the database.
     */
    public final void fetchAudioHistoryInfo(@NonNull final androidx.collection.ArrayMap<String, AudioHistoryInfo> map) {
        final java.util.Set<String> __mapKeySet = map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Large key sets are loaded in chunks
        if (map.size() > (999)) {
            // Each chunk comes back through this method, so every chunk must hold at most 999 keys
            // or the split repeats without end.
            androidx.room.util.RelationUtil.recursiveFetchArrayMap(map, false, new TransactionBlock(this));
            return;
        }
        // Each key becomes one bound parameter. SQLite's default limit of 999 host parameters is
        // why larger maps are split above.
        final StringBuilder _stringBuilder = QueryBuilders.newBuilder("SELECT `audioId`,`play_time`,`play_count` FROM `audio_history_info` WHERE `audioId` IN (");
        final int _inputSize = __mapKeySet.size();
        PlaceholderUtil.c(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        // The parameter count equals the number of keys. The keys are bound from index 1 in
        // iteration order, matching the placeholders written above.
        final androidx.room.RoomSQLiteQuery _stmt = androidx.room.RoomSQLiteQuery.acquire(_stringBuilder.toString(), 0 + _inputSize);
        int _argIndex = 1;
        // The map's key set is walked once here. Binding relies on it yielding exactly _inputSize
        // keys, as counted above.
        for (final Object _key : __mapKeySet) {
            final String _item = (String) _key;
            // A null key is bound as SQL NULL. Such a key can never match in the IN list, so its
            // map entry stays unchanged.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "audioId");
            // If the result has no audioId column, the map is left as it came in.
            if (_itemKeyIndex == (-1)) {
                return;
            }
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                if (_cursor.isNull(_itemKeyIndex)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_itemKeyIndex);
                }
                // A result row is applied only when its audioId is already a key of the map, so
                // this method fills values and never adds keys.
                if (_tmpKey != null && map.containsKey(_tmpKey)) {
                    final String _tmpAudioId;
                    // Column 0 is audioId, the same column as the key index. In practice
                    // _tmpAudioId equals _tmpKey for every row that reaches this point.
                    if (_cursor.isNull(0)) {
                        _tmpAudioId = null;
                    } else {
                        _tmpAudioId = _cursor.getString(0);
                    }
                    final long _tmpPlayTime;
                    _tmpPlayTime = _cursor.getLong(1);
                    final int _tmpPlayCount;
                    _tmpPlayCount = _cursor.getInt(2);
                    final AudioHistoryInfo _item_1 = new AudioHistoryInfo(_tmpAudioId,_tmpPlayTime,_tmpPlayCount);
                    // This replaces the value for a key that was already in the map. Keys with no
                    // row in audio_history_info keep whatever value they held on entry, so callers
                    // must not read a missing row as a fresh result.
                    map.put(_tmpKey, _item_1);
                }
            }
        } finally {
            // The cursor is closed in every case, including the early return when the audioId
            // column is missing.
            _cursor.close();
        }
    }

    @Override
    public final List<AudioFolderInfo> getFixCandidates() {
        // Only id, parent_folder and count(*) are aggregated per folder. The bare id therefore
        // comes from one row of the group that SQLite picks, not from any fixed row. Folders
        // listed in ignore_path with path_type 11 are left out.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("\n        SELECT id , parent_folder as path, count(*) as audioCount FROM audio_info where parent_folder != '' AND parent_folder is NOT NULL\n        AND parent_folder not in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 11)\n        group by parent_folder\n        ORDER BY parent_folder\n    ", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            // The count is only a capacity hint. The list holds one entry per distinct non-empty
            // parent_folder, ordered by folder text.
            final List<AudioFolderInfo> _result = new ArrayList<AudioFolderInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                final String _item_1;
                if (_cursor.isNull(1)) {
                    _item_1 = null;
                } else {
                    _item_1 = _cursor.getString(1);
                }
                final int _item_2;
                _item_2 = _cursor.getInt(2);
                // The constructor takes (id, count, path), but the SELECT order is (id, path,
                // count). Columns 0 to 2 are read by position, so the SELECT list and these reads
                // must change together.
                final AudioFolderInfo _item_3 = new AudioFolderInfo(_item,_item_2,_item_1);
                _result.add(_item_3);
            }
            // An empty table, or one where every folder is excluded, yields an empty list, not
            // null.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final List<AudioFolderInfo> getUnfixedSummaries() {
        // This mirrors getFolderList but keeps only folders listed with path_type 9. The two lists
        // test different path_type values, so one folder can appear in both lists or in neither.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("\n        SELECT id , parent_folder as path, count(*) as audioCount FROM audio_info where parent_folder != '' AND parent_folder is NOT NULL\n        AND parent_folder in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 9)\n        group by parent_folder\n        ORDER BY parent_folder\n    ", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            final List<AudioFolderInfo> _result = new ArrayList<AudioFolderInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                final String _item_1;
                if (_cursor.isNull(1)) {
                    _item_1 = null;
                } else {
                    _item_1 = _cursor.getString(1);
                }
                final int _item_2;
                _item_2 = _cursor.getInt(2);
                final AudioFolderInfo _item_3 = new AudioFolderInfo(_item,_item_2,_item_1);
                _result.add(_item_3);
            }
            // Returns an empty list when no folder of path_type 9 has audio rows.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Binds cover to position 1 and id to position 2, the order of audioClarifyCoverUpdater's
     * "UPDATE audio_info set clarify_song_cover = ? where id = ?".
     */
    @Override
    public final void updateClarifyCover(final String id, final String cover) {
        this.database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.audioClarifyCoverUpdater.acquire();
        if (cover == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, cover);
        }
        if (id == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, id);
        }
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.audioClarifyCoverUpdater.release(_stmt);
        }
    }

    /**
     * Binds id to position 1 and songCover to position 2. These positions must match the
     * placeholder order in the SQL held by songCoverUpdateStatement.
     */
    public final void updateSongCover(final String id, final String songCover) {
        this.database.assertNotSuspendingTransaction();
        final androidx.room.SharedSQLiteStatement _statementPool = this.songCoverUpdateStatement;
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = _statementPool.acquire();
        // Positions start at 1, as SQLite numbers bound parameters from 1.
        int _argIndex = 1;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        _argIndex = 2;
        if (songCover == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, songCover);
        }
        // The inner finally runs even if the write throws. The outer finally always hands the
        // statement back to songCoverUpdateStatement, so it can be reused by the next call.
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            _statementPool.release(_stmt);
        }
    }

    @Override
    public final AudioInfo findById(final String id) {
        // Only rows whose song_status is 0 or 2 are returned. Any other status gives null, as does
        // a null id, because a NULL comparison never matches.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM audio_info WHERE id = ? AND song_status IN (0,2)", 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            // The reads below use these name-based indexes, not fixed positions. A column added to
            // audio_info does not shift them, unlike the positional reads in the folder queries.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDurationTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration_time");
            final int _cursorIndexOfParentFolder = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parent_folder");
            final int _cursorIndexOfDateModify = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date_modify");
            final int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfIsExternalSd = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_external_sd");
            final int _cursorIndexOfIsNew = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
            final int _cursorIndexOfArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
            final int _cursorIndexOfArtistId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artist_id");
            final int _cursorIndexOfAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album");
            final int _cursorIndexOfAlbumId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
            // "no_meida" is the column name as stored. Correcting its spelling here alone would
            // stop this column from being found.
            final int _cursorIndexOfNoMedida = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "no_meida");
            final int _cursorIndexOfIsLoadDetail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_load_detail");
            final int _cursorIndexOfSongStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_status");
            final int _cursorIndexOfSongHideTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_hide_time");
            final int _cursorIndexOfSongName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_name");
            final int _cursorIndexOfUserSongCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_song_cover");
            final int _cursorIndexOfUserArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_artist");
            final int _cursorIndexOfUserAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_album");
            final int _cursorIndexOfUserSongName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_song_name");
            final int _cursorIndexOfTag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfAlbumCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
            final int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfIssuedTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "issued_time");
            final int _cursorIndexOfScore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfDorreRixStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_status");
            final int _cursorIndexOfDorreRixCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_cover");
            final int _cursorIndexOfFixArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_artist");
            final int _cursorIndexOfFixAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_album");
            final int _cursorIndexOfDorreRixName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_name");
            final int _cursorIndexOfFixMatchType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_match_type");
            final int _cursorIndexOfFixId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_id");
            final int _cursorIndexOfHasEmbeddedCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "has_embedded_cover");
            final int _cursorIndexOfMd5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfClarifySongCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clarify_song_cover");
            final int _cursorIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfMediaId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            final int _cursorIndexOfExt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final int _cursorIndexOfInsertTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
            final AudioInfo _result;
            // Only the first row is mapped and any further rows are ignored. An empty result
            // returns null rather than throwing.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final long _tmpDurationTime;
                _tmpDurationTime = _cursor.getLong(_cursorIndexOfDurationTime);
                final String _tmpParentFolder;
                if (_cursor.isNull(_cursorIndexOfParentFolder)) {
                    _tmpParentFolder = null;
                } else {
                    _tmpParentFolder = _cursor.getString(_cursorIndexOfParentFolder);
                }
                final long _tmpDateModify;
                _tmpDateModify = _cursor.getLong(_cursorIndexOfDateModify);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                final boolean _tmpIsExternalSd;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsExternalSd);
                // Booleans are stored as integers: any non-zero value reads as true, and 0 reads
                // as false.
                _tmpIsExternalSd = _tmp != 0;
                final boolean _tmpIsNew;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsNew);
                _tmpIsNew = _tmp_1 != 0;
                final int _tmpIsHidden;
                // is_hidden is kept as an int, not converted to a boolean, so values other than 0
                // and 1 reach AudioInfo unchanged.
                _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
                final String _tmpArtist;
                if (_cursor.isNull(_cursorIndexOfArtist)) {
                    _tmpArtist = null;
                } else {
                    _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                }
                final long _tmpArtistId;
                _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
                final String _tmpAlbum;
                if (_cursor.isNull(_cursorIndexOfAlbum)) {
                    _tmpAlbum = null;
                } else {
                    _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                }
                final long _tmpAlbumId;
                _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                final int _tmpNoMeida;
                _tmpNoMeida = _cursor.getInt(_cursorIndexOfNoMedida);
                final boolean _tmpIsLoadDetail;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsLoadDetail);
                _tmpIsLoadDetail = _tmp_2 != 0;
                final int _tmpSongStatus;
                _tmpSongStatus = _cursor.getInt(_cursorIndexOfSongStatus);
                final long _tmpSongHideTime;
                _tmpSongHideTime = _cursor.getLong(_cursorIndexOfSongHideTime);
                final String _tmpSongName;
                if (_cursor.isNull(_cursorIndexOfSongName)) {
                    _tmpSongName = null;
                } else {
                    _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
                }
                final String _tmpUserSongCover;
                if (_cursor.isNull(_cursorIndexOfUserSongCover)) {
                    _tmpUserSongCover = null;
                } else {
                    _tmpUserSongCover = _cursor.getString(_cursorIndexOfUserSongCover);
                }
                final String _tmpUserArtist;
                if (_cursor.isNull(_cursorIndexOfUserArtist)) {
                    _tmpUserArtist = null;
                } else {
                    _tmpUserArtist = _cursor.getString(_cursorIndexOfUserArtist);
                }
                final String _tmpUserAlbum;
                if (_cursor.isNull(_cursorIndexOfUserAlbum)) {
                    _tmpUserAlbum = null;
                } else {
                    _tmpUserAlbum = _cursor.getString(_cursorIndexOfUserAlbum);
                }
                final String _tmpUserSongName;
                if (_cursor.isNull(_cursorIndexOfUserSongName)) {
                    _tmpUserSongName = null;
                } else {
                    _tmpUserSongName = _cursor.getString(_cursorIndexOfUserSongName);
                }
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfTag)) {
                    _tmpTag = null;
                } else {
                    _tmpTag = _cursor.getString(_cursorIndexOfTag);
                }
                final String _tmpAlbumCover;
                if (_cursor.isNull(_cursorIndexOfAlbumCover)) {
                    _tmpAlbumCover = null;
                } else {
                    _tmpAlbumCover = _cursor.getString(_cursorIndexOfAlbumCover);
                }
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                final String _tmpIssuedTime;
                if (_cursor.isNull(_cursorIndexOfIssuedTime)) {
                    _tmpIssuedTime = null;
                } else {
                    _tmpIssuedTime = _cursor.getString(_cursorIndexOfIssuedTime);
                }
                // score, fix_match_type and fix_id are read into boxed types so SQL NULL survives
                // as null. The other numeric columns are read without a null check.
                final Float _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                }
                final int _tmpDorreRixStatus;
                _tmpDorreRixStatus = _cursor.getInt(_cursorIndexOfDorreRixStatus);
                final String _tmpDorreRixCover;
                if (_cursor.isNull(_cursorIndexOfDorreRixCover)) {
                    _tmpDorreRixCover = null;
                } else {
                    _tmpDorreRixCover = _cursor.getString(_cursorIndexOfDorreRixCover);
                }
                final String _tmpFixArtist;
                if (_cursor.isNull(_cursorIndexOfFixArtist)) {
                    _tmpFixArtist = null;
                } else {
                    _tmpFixArtist = _cursor.getString(_cursorIndexOfFixArtist);
                }
                final String _tmpFixAlbum;
                if (_cursor.isNull(_cursorIndexOfFixAlbum)) {
                    _tmpFixAlbum = null;
                } else {
                    _tmpFixAlbum = _cursor.getString(_cursorIndexOfFixAlbum);
                }
                final String _tmpDorreRixName;
                if (_cursor.isNull(_cursorIndexOfDorreRixName)) {
                    _tmpDorreRixName = null;
                } else {
                    _tmpDorreRixName = _cursor.getString(_cursorIndexOfDorreRixName);
                }
                final Integer _tmpFixMatchType;
                if (_cursor.isNull(_cursorIndexOfFixMatchType)) {
                    _tmpFixMatchType = null;
                } else {
                    _tmpFixMatchType = _cursor.getInt(_cursorIndexOfFixMatchType);
                }
                final Integer _tmpFixId;
                if (_cursor.isNull(_cursorIndexOfFixId)) {
                    _tmpFixId = null;
                } else {
                    _tmpFixId = _cursor.getInt(_cursorIndexOfFixId);
                }
                final boolean _tmpHasEmbeddedCover;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfHasEmbeddedCover);
                _tmpHasEmbeddedCover = _tmp_3 != 0;
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                final String _tmpClarifySongCover;
                if (_cursor.isNull(_cursorIndexOfClarifySongCover)) {
                    _tmpClarifySongCover = null;
                } else {
                    _tmpClarifySongCover = _cursor.getString(_cursorIndexOfClarifySongCover);
                }
                // The 37 arguments follow AudioInfo's constructor order exactly. A column added to
                // or moved in that constructor must be moved here in both query methods.
                _result = new AudioInfo(_tmpId,_tmpDurationTime,_tmpParentFolder,_tmpDateModify,_tmpSize,_tmpMimeType,_tmpIsExternalSd,_tmpIsNew,_tmpIsHidden,_tmpArtist,_tmpArtistId,_tmpAlbum,_tmpAlbumId,_tmpNoMeida,_tmpIsLoadDetail,_tmpSongStatus,_tmpSongHideTime,_tmpSongName,_tmpUserSongCover,_tmpUserArtist,_tmpUserAlbum,_tmpUserSongName,_tmpTag,_tmpAlbumCover,_tmpLanguage,_tmpIssuedTime,_tmpScore,_tmpDorreRixStatus,_tmpDorreRixCover,_tmpFixArtist,_tmpFixAlbum,_tmpDorreRixName,_tmpFixMatchType,_tmpFixId,_tmpHasEmbeddedCover,_tmpMd5,_tmpClarifySongCover);
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                // path, title, mediaId, ext and insertTime are not constructor parameters. They
                // are filled only through these setters, so any new mapping of audio_info rows
                // must set them here too.
                _result.setPath(_tmpPath);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.setTitle(_tmpTitle);
                final String _tmpMediaId;
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                    _tmpMediaId = null;
                } else {
                    _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
                }
                _result.setMediaId(_tmpMediaId);
                final String _tmpExt;
                if (_cursor.isNull(_cursorIndexOfExt)) {
                    _tmpExt = null;
                } else {
                    _tmpExt = _cursor.getString(_cursorIndexOfExt);
                }
                _result.setExt(_tmpExt);
                final long _tmpInsertTime;
                _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
                _result.setInsertTime(_tmpInsertTime);
            } else {
                _result = null;
            }
            // Returns null for a missing id or for a row whose song_status is outside 0 and 2.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * This uses the same row mapping as getAudioInfo but has no song_status filter, so rows of any
     * status can be returned. Only the first matching row is used.
     */
    @Override
    public final AudioInfo findByPathAndName(final String parentFolder, final String title) {
        // The folder column is lower-cased but the argument is not, so a parentFolder holding any
        // upper-case letter never matches. Callers pass the folder already lower-cased. SQLite's
        // built-in LOWER folds only ASCII letters.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM audio_info WHERE LOWER(parent_folder) = ? and title= ?", 2);
        int _argIndex = 1;
        // Both arguments are bound directly, with no null branch as in getAudioInfo.
        _statement.bindString(_argIndex, parentFolder);
        _argIndex = 2;
        _statement.bindString(_argIndex, title);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDurationTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration_time");
            final int _cursorIndexOfParentFolder = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parent_folder");
            final int _cursorIndexOfDateModify = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date_modify");
            final int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfIsExternalSd = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_external_sd");
            final int _cursorIndexOfIsNew = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
            final int _cursorIndexOfArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
            final int _cursorIndexOfArtistId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artist_id");
            final int _cursorIndexOfAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album");
            final int _cursorIndexOfAlbumId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
            final int _cursorIndexOfNoMedida = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "no_meida");
            final int _cursorIndexOfIsLoadDetail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_load_detail");
            final int _cursorIndexOfSongStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_status");
            final int _cursorIndexOfSongHideTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_hide_time");
            final int _cursorIndexOfSongName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_name");
            final int _cursorIndexOfUserSongCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_song_cover");
            final int _cursorIndexOfUserArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_artist");
            final int _cursorIndexOfUserAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_album");
            final int _cursorIndexOfUserSongName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_song_name");
            final int _cursorIndexOfTag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfAlbumCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
            final int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfIssuedTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "issued_time");
            final int _cursorIndexOfScore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfDorreRixStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_status");
            final int _cursorIndexOfDorreRixCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_cover");
            final int _cursorIndexOfFixArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_artist");
            final int _cursorIndexOfFixAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_album");
            final int _cursorIndexOfDorreRixName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_name");
            final int _cursorIndexOfFixMatchType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_match_type");
            final int _cursorIndexOfFixId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_id");
            final int _cursorIndexOfHasEmbeddedCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "has_embedded_cover");
            final int _cursorIndexOfMd5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfClarifySongCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clarify_song_cover");
            final int _cursorIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfMediaId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            final int _cursorIndexOfExt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final int _cursorIndexOfInsertTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
            final AudioInfo _result;
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final long _tmpDurationTime;
                _tmpDurationTime = _cursor.getLong(_cursorIndexOfDurationTime);
                final String _tmpParentFolder;
                if (_cursor.isNull(_cursorIndexOfParentFolder)) {
                    _tmpParentFolder = null;
                } else {
                    _tmpParentFolder = _cursor.getString(_cursorIndexOfParentFolder);
                }
                final long _tmpDateModify;
                _tmpDateModify = _cursor.getLong(_cursorIndexOfDateModify);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                final boolean _tmpIsExternalSd;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsExternalSd);
                _tmpIsExternalSd = _tmp != 0;
                final boolean _tmpIsNew;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsNew);
                _tmpIsNew = _tmp_1 != 0;
                final int _tmpIsHidden;
                _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
                final String _tmpArtist;
                if (_cursor.isNull(_cursorIndexOfArtist)) {
                    _tmpArtist = null;
                } else {
                    _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                }
                final long _tmpArtistId;
                _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
                final String _tmpAlbum;
                if (_cursor.isNull(_cursorIndexOfAlbum)) {
                    _tmpAlbum = null;
                } else {
                    _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                }
                final long _tmpAlbumId;
                _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                final int _tmpNoMeida;
                _tmpNoMeida = _cursor.getInt(_cursorIndexOfNoMedida);
                final boolean _tmpIsLoadDetail;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsLoadDetail);
                _tmpIsLoadDetail = _tmp_2 != 0;
                final int _tmpSongStatus;
                _tmpSongStatus = _cursor.getInt(_cursorIndexOfSongStatus);
                final long _tmpSongHideTime;
                _tmpSongHideTime = _cursor.getLong(_cursorIndexOfSongHideTime);
                final String _tmpSongName;
                if (_cursor.isNull(_cursorIndexOfSongName)) {
                    _tmpSongName = null;
                } else {
                    _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
                }
                final String _tmpUserSongCover;
                if (_cursor.isNull(_cursorIndexOfUserSongCover)) {
                    _tmpUserSongCover = null;
                } else {
                    _tmpUserSongCover = _cursor.getString(_cursorIndexOfUserSongCover);
                }
                final String _tmpUserArtist;
                if (_cursor.isNull(_cursorIndexOfUserArtist)) {
                    _tmpUserArtist = null;
                } else {
                    _tmpUserArtist = _cursor.getString(_cursorIndexOfUserArtist);
                }
                final String _tmpUserAlbum;
                if (_cursor.isNull(_cursorIndexOfUserAlbum)) {
                    _tmpUserAlbum = null;
                } else {
                    _tmpUserAlbum = _cursor.getString(_cursorIndexOfUserAlbum);
                }
                final String _tmpUserSongName;
                if (_cursor.isNull(_cursorIndexOfUserSongName)) {
                    _tmpUserSongName = null;
                } else {
                    _tmpUserSongName = _cursor.getString(_cursorIndexOfUserSongName);
                }
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfTag)) {
                    _tmpTag = null;
                } else {
                    _tmpTag = _cursor.getString(_cursorIndexOfTag);
                }
                final String _tmpAlbumCover;
                if (_cursor.isNull(_cursorIndexOfAlbumCover)) {
                    _tmpAlbumCover = null;
                } else {
                    _tmpAlbumCover = _cursor.getString(_cursorIndexOfAlbumCover);
                }
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                final String _tmpIssuedTime;
                if (_cursor.isNull(_cursorIndexOfIssuedTime)) {
                    _tmpIssuedTime = null;
                } else {
                    _tmpIssuedTime = _cursor.getString(_cursorIndexOfIssuedTime);
                }
                final Float _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                }
                final int _tmpDorreRixStatus;
                _tmpDorreRixStatus = _cursor.getInt(_cursorIndexOfDorreRixStatus);
                final String _tmpDorreRixCover;
                if (_cursor.isNull(_cursorIndexOfDorreRixCover)) {
                    _tmpDorreRixCover = null;
                } else {
                    _tmpDorreRixCover = _cursor.getString(_cursorIndexOfDorreRixCover);
                }
                final String _tmpFixArtist;
                if (_cursor.isNull(_cursorIndexOfFixArtist)) {
                    _tmpFixArtist = null;
                } else {
                    _tmpFixArtist = _cursor.getString(_cursorIndexOfFixArtist);
                }
                final String _tmpFixAlbum;
                if (_cursor.isNull(_cursorIndexOfFixAlbum)) {
                    _tmpFixAlbum = null;
                } else {
                    _tmpFixAlbum = _cursor.getString(_cursorIndexOfFixAlbum);
                }
                final String _tmpDorreRixName;
                if (_cursor.isNull(_cursorIndexOfDorreRixName)) {
                    _tmpDorreRixName = null;
                } else {
                    _tmpDorreRixName = _cursor.getString(_cursorIndexOfDorreRixName);
                }
                final Integer _tmpFixMatchType;
                if (_cursor.isNull(_cursorIndexOfFixMatchType)) {
                    _tmpFixMatchType = null;
                } else {
                    _tmpFixMatchType = _cursor.getInt(_cursorIndexOfFixMatchType);
                }
                final Integer _tmpFixId;
                if (_cursor.isNull(_cursorIndexOfFixId)) {
                    _tmpFixId = null;
                } else {
                    _tmpFixId = _cursor.getInt(_cursorIndexOfFixId);
                }
                final boolean _tmpHasEmbeddedCover;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfHasEmbeddedCover);
                _tmpHasEmbeddedCover = _tmp_3 != 0;
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                final String _tmpClarifySongCover;
                if (_cursor.isNull(_cursorIndexOfClarifySongCover)) {
                    _tmpClarifySongCover = null;
                } else {
                    _tmpClarifySongCover = _cursor.getString(_cursorIndexOfClarifySongCover);
                }
                _result = new AudioInfo(_tmpId,_tmpDurationTime,_tmpParentFolder,_tmpDateModify,_tmpSize,_tmpMimeType,_tmpIsExternalSd,_tmpIsNew,_tmpIsHidden,_tmpArtist,_tmpArtistId,_tmpAlbum,_tmpAlbumId,_tmpNoMeida,_tmpIsLoadDetail,_tmpSongStatus,_tmpSongHideTime,_tmpSongName,_tmpUserSongCover,_tmpUserArtist,_tmpUserAlbum,_tmpUserSongName,_tmpTag,_tmpAlbumCover,_tmpLanguage,_tmpIssuedTime,_tmpScore,_tmpDorreRixStatus,_tmpDorreRixCover,_tmpFixArtist,_tmpFixAlbum,_tmpDorreRixName,_tmpFixMatchType,_tmpFixId,_tmpHasEmbeddedCover,_tmpMd5,_tmpClarifySongCover);
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                _result.setPath(_tmpPath);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.setTitle(_tmpTitle);
                final String _tmpMediaId;
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                    _tmpMediaId = null;
                } else {
                    _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
                }
                _result.setMediaId(_tmpMediaId);
                final String _tmpExt;
                if (_cursor.isNull(_cursorIndexOfExt)) {
                    _tmpExt = null;
                } else {
                    _tmpExt = _cursor.getString(_cursorIndexOfExt);
                }
                _result.setExt(_tmpExt);
                final long _tmpInsertTime;
                _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
                _result.setInsertTime(_tmpInsertTime);
            } else {
                _result = null;
            }
            // Returns null when no row matches both the lower-cased folder and the title.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final List<String> filterExistingPaths(final List<String> paths) {
        // Matching is on the lower-cased column, so callers pass lower-case paths. The returned
        // strings are the stored paths in their original case. For example, the argument
        // "/music/a.mp3" returns "/Music/A.mp3".
        final StringBuilder _stringBuilder = QueryBuilders.newBuilder("SELECT path FROM audio_info WHERE LOWER(path) IN (");
        // Appends one placeholder per path and the closing bracket, returning the path count
        final int _inputSize = PlaceholderUtil.a(paths, _stringBuilder, ")");
        final androidx.room.RoomSQLiteQuery _stmt = androidx.room.RoomSQLiteQuery.acquire(_stringBuilder.toString(), 0 + _inputSize);
        int _argIndex = 1;
        // Paths are bound in list order from index 1. A null element is bound as SQL NULL and
        // matches nothing.
        for (final String _item : paths) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _stmt, false, null);
        try {
            // There is no ORDER BY, so the order of the result is not tied to the order of the
            // input. A stored path that matches several inputs still appears once per row in
            // audio_info.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item_1;
                if (_cursor.isNull(0)) {
                    _item_1 = null;
                } else {
                    _item_1 = _cursor.getString(0);
                }
                // A row with a NULL path is added as null, though such a row cannot match the
                // lower-cased IN list.
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _stmt.release();
        }
    }


    @Override
    public final List<PathCountEntry> countPathsByFolder() {
        // Grouping on LOWER(path) merges paths that differ only in case into one lowercased entry.
        // "/Music/A.mp3" and "/music/a.mp3" give one entry "/music/a.mp3" with count 2. Rows with
        // a NULL path form one entry whose path is null.
        final String sql = "SELECT LOWER(path) as path, count(*) as count FROM audio_info group by LOWER(path)";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        final RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(db, statement, false, null);
        try {
            // These positions follow the SELECT list order, path first and count second.
            // Reordering the SELECT columns means changing both numbers.
            final int path = 0;
            final int count = 1;
            // Presized to the row count so the list does not grow while rows are added.
            final ArrayList<PathCountEntry> result = new ArrayList<PathCountEntry>(cursor.getCount());
            while (cursor.moveToNext()) {
                final PathCountEntry _item;
                final String _tmpPath;
                if (cursor.isNull(path)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = cursor.getString(path);
                }
                final int _tmpCount;
                // count(*) is never NULL, so this column has no isNull branch.
                _tmpCount = cursor.getInt(count);
                _item = new PathCountEntry(_tmpPath,_tmpCount);
                result.add(_item);
            }
            return result;
        } finally {
            // The cursor is closed before the statement is released. Both run even if building an
            // entry throws.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final ArrayList findAudioIdsByPaths(String... paths) {
        // LOWER is applied to the column but not to the arguments. Only all-lowercase arguments
        // can match: "/Music/a.mp3" never matches a stored "/Music/a.mp3", while "/music/a.mp3"
        // does.
        final StringBuilder _stringBuilder = QueryBuilders.newBuilder("SELECT * FROM audio_info WHERE LOWER(path) IN (");
        final int _inputSize = paths.length;
        PlaceholderUtil.c(_inputSize, _stringBuilder);
        _stringBuilder.append(") AND song_status IN(0,2)");
        final String _sql = _stringBuilder.toString();
        // The count given to RoomSQLiteQuery.b must equal the number of ? placeholders, one per path. Indices
        // are 1-based, so n paths use indices 1 to n.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : paths) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_time");
            final int _cursorIndexOfParentFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_folder");
            final int _cursorIndexOfDateModify = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modify");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfIsExternalSdCard = CursorUtil.getColumnIndexOrThrow(_cursor, "is_external_sd");
            final int _cursorIndexOfIsNewFile = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            final int _cursorIndexOfIsHiddenFile = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
            final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
            final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_id");
            final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
            final int _cursorIndexOfNoMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "no_meida");
            final int _cursorIndexOfIsLoadDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "is_load_detail");
            final int _cursorIndexOfSongStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "song_status");
            final int _cursorIndexOfSongHideTime = CursorUtil.getColumnIndexOrThrow(_cursor, "song_hide_time");
            final int _cursorIndexOfSongName = CursorUtil.getColumnIndexOrThrow(_cursor, "song_name");
            final int _cursorIndexOfUserSongCover = CursorUtil.getColumnIndexOrThrow(_cursor, "user_song_cover");
            final int _cursorIndexOfUserArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "user_artist");
            final int _cursorIndexOfUserAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "user_album");
            final int _cursorIndexOfUserSongName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_song_name");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfAlbumCover = CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfIssuedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "issued_time");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfDorreRixStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_status");
            final int _cursorIndexOfDorreRixCover = CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_cover");
            final int _cursorIndexOfFixArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "fix_artist");
            final int _cursorIndexOfFixAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "fix_album");
            final int _cursorIndexOfFixServerSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_name");
            final int _cursorIndexOfFixServerAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "fix_match_type");
            final int _cursorIndexOfFixMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "fix_id");
            final int _cursorIndexOfHasEmbeddedCover = CursorUtil.getColumnIndexOrThrow(_cursor, "has_embedded_cover");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfClarifySongCover = CursorUtil.getColumnIndexOrThrow(_cursor, "clarify_song_cover");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
            // Presized to the row count; each row adds exactly one AudioInfo.
            final ArrayList<AudioInfo> _result = new ArrayList<AudioInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AudioInfo _item_1;
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final long _tmpDurationTime;
                _tmpDurationTime = _cursor.getLong(_cursorIndexOfDurationTime);
                final String _tmpParentFolder;
                if (_cursor.isNull(_cursorIndexOfParentFolder)) {
                    _tmpParentFolder = null;
                } else {
                    _tmpParentFolder = _cursor.getString(_cursorIndexOfParentFolder);
                }
                final long _tmpDateModify;
                _tmpDateModify = _cursor.getLong(_cursorIndexOfDateModify);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                final boolean _tmpIsExternalSdCard;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsExternalSdCard);
                // Any nonzero value counts as true, so a stored 2 becomes true.
                _tmpIsExternalSdCard = _tmp != 0;
                final boolean _tmpIsNewFile;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsNewFile);
                _tmpIsNewFile = _tmp_1 != 0;
                final int _tmpIsHiddenFile;
                // is_hidden is kept as an int rather than turned into a boolean, so values other
                // than 0 and 1 reach AudioInfo unchanged.
                _tmpIsHiddenFile = _cursor.getInt(_cursorIndexOfIsHiddenFile);
                final String _tmpArtist;
                if (_cursor.isNull(_cursorIndexOfArtist)) {
                    _tmpArtist = null;
                } else {
                    _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                }
                final long _tmpArtistId;
                _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
                final String _tmpAlbum;
                if (_cursor.isNull(_cursorIndexOfAlbum)) {
                    _tmpAlbum = null;
                } else {
                    _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                }
                final long _tmpAlbumId;
                _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                final int _tmpNoMedia;
                _tmpNoMedia = _cursor.getInt(_cursorIndexOfNoMedia);
                final boolean _tmpIsLoadDetail;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsLoadDetail);
                _tmpIsLoadDetail = _tmp_2 != 0;
                final int _tmpSongStatus;
                _tmpSongStatus = _cursor.getInt(_cursorIndexOfSongStatus);
                final long _tmpSongHideTime;
                _tmpSongHideTime = _cursor.getLong(_cursorIndexOfSongHideTime);
                final String _tmpSongName;
                if (_cursor.isNull(_cursorIndexOfSongName)) {
                    _tmpSongName = null;
                } else {
                    _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
                }
                final String _tmpUserSongCover;
                if (_cursor.isNull(_cursorIndexOfUserSongCover)) {
                    _tmpUserSongCover = null;
                } else {
                    _tmpUserSongCover = _cursor.getString(_cursorIndexOfUserSongCover);
                }
                final String _tmpUserArtist;
                if (_cursor.isNull(_cursorIndexOfUserArtist)) {
                    _tmpUserArtist = null;
                } else {
                    _tmpUserArtist = _cursor.getString(_cursorIndexOfUserArtist);
                }
                final String _tmpUserAlbum;
                if (_cursor.isNull(_cursorIndexOfUserAlbum)) {
                    _tmpUserAlbum = null;
                } else {
                    _tmpUserAlbum = _cursor.getString(_cursorIndexOfUserAlbum);
                }
                final String _tmpUserSongName;
                if (_cursor.isNull(_cursorIndexOfUserSongName)) {
                    _tmpUserSongName = null;
                } else {
                    _tmpUserSongName = _cursor.getString(_cursorIndexOfUserSongName);
                }
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfTag)) {
                    _tmpTag = null;
                } else {
                    _tmpTag = _cursor.getString(_cursorIndexOfTag);
                }
                final String _tmpAlbumCover;
                if (_cursor.isNull(_cursorIndexOfAlbumCover)) {
                    _tmpAlbumCover = null;
                } else {
                    _tmpAlbumCover = _cursor.getString(_cursorIndexOfAlbumCover);
                }
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                final String _tmpIssuedTime;
                if (_cursor.isNull(_cursorIndexOfIssuedTime)) {
                    _tmpIssuedTime = null;
                } else {
                    _tmpIssuedTime = _cursor.getString(_cursorIndexOfIssuedTime);
                }
                // score is a boxed Float so a NULL column stays null instead of turning into 0.
                final Float _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                }
                final int _tmpDorreRixStatus;
                _tmpDorreRixStatus = _cursor.getInt(_cursorIndexOfDorreRixStatus);
                final String _tmpDorreRixCover;
                if (_cursor.isNull(_cursorIndexOfDorreRixCover)) {
                    _tmpDorreRixCover = null;
                } else {
                    _tmpDorreRixCover = _cursor.getString(_cursorIndexOfDorreRixCover);
                }
                final String _tmpFixArtistId;
                if (_cursor.isNull(_cursorIndexOfFixArtistId)) {
                    _tmpFixArtistId = null;
                } else {
                    _tmpFixArtistId = _cursor.getString(_cursorIndexOfFixArtistId);
                }
                final String _tmpFixAlbumId;
                if (_cursor.isNull(_cursorIndexOfFixAlbumId)) {
                    _tmpFixAlbumId = null;
                } else {
                    _tmpFixAlbumId = _cursor.getString(_cursorIndexOfFixAlbumId);
                }
                final String _tmpFixServerSongId;
                if (_cursor.isNull(_cursorIndexOfFixServerSongId)) {
                    _tmpFixServerSongId = null;
                } else {
                    _tmpFixServerSongId = _cursor.getString(_cursorIndexOfFixServerSongId);
                }
                // fix_match_type and fix_id are read as nullable Integer, unlike the primitive int
                // columns around them.
                final Integer _tmpFixServerAlbumId;
                if (_cursor.isNull(_cursorIndexOfFixServerAlbumId)) {
                    _tmpFixServerAlbumId = null;
                } else {
                    _tmpFixServerAlbumId = _cursor.getInt(_cursorIndexOfFixServerAlbumId);
                }
                final Integer _tmpFixMusic;
                if (_cursor.isNull(_cursorIndexOfFixMusic)) {
                    _tmpFixMusic = null;
                } else {
                    _tmpFixMusic = _cursor.getInt(_cursorIndexOfFixMusic);
                }
                final boolean _tmpHasEmbeddedCover;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfHasEmbeddedCover);
                _tmpHasEmbeddedCover = _tmp_3 != 0;
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                final String _tmpClarifySongCover;
                if (_cursor.isNull(_cursorIndexOfClarifySongCover)) {
                    _tmpClarifySongCover = null;
                } else {
                    _tmpClarifySongCover = _cursor.getString(_cursorIndexOfClarifySongCover);
                }
                // The constructor arguments are positional and must follow AudioInfo's constructor
                // order exactly. Swapping two neighbours of the same type, such as two Strings,
                // still compiles but puts values in the wrong fields.
                _item_1 = new AudioInfo(_tmpId,_tmpDurationTime,_tmpParentFolder,_tmpDateModify,_tmpSize,_tmpMimeType,_tmpIsExternalSdCard,_tmpIsNewFile,_tmpIsHiddenFile,_tmpArtist,_tmpArtistId,_tmpAlbum,_tmpAlbumId,_tmpNoMedia,_tmpIsLoadDetail,_tmpSongStatus,_tmpSongHideTime,_tmpSongName,_tmpUserSongCover,_tmpUserArtist,_tmpUserAlbum,_tmpUserSongName,_tmpTag,_tmpAlbumCover,_tmpLanguage,_tmpIssuedTime,_tmpScore,_tmpDorreRixStatus,_tmpDorreRixCover,_tmpFixArtistId,_tmpFixAlbumId,_tmpFixServerSongId,_tmpFixServerAlbumId,_tmpFixMusic,_tmpHasEmbeddedCover,_tmpMd5,_tmpClarifySongCover);
                // path, title, media_id, ext and insert_time are not constructor parameters, so
                // they are set after the object is built.
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                _item_1.setPath(_tmpPath);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item_1.setTitle(_tmpTitle);
                final String _tmpMediaId;
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                    _tmpMediaId = null;
                } else {
                    _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
                }
                _item_1.setMediaId(_tmpMediaId);
                final String _tmpExt;
                if (_cursor.isNull(_cursorIndexOfExt)) {
                    _tmpExt = null;
                } else {
                    _tmpExt = _cursor.getString(_cursorIndexOfExt);
                }
                _item_1.setExt(_tmpExt);
                // insert_time is read as a primitive long with no isNull branch.
                _item_1.setInsertTime(_cursor.getLong(_cursorIndexOfInsertTime));
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final int deleteByIds(List folderPaths) {
        final RoomDatabase db = database;
        final StringBuilder querySql = DbSqlBuilder.a(db, "UPDATE audio_info SET no_meida = ?  WHERE LOWER(parent_folder) IN (");
        // One placeholder per folder; with the no_meida value at index 1, the statement has size +
        // 1 values in total.
        PlaceholderUtil.c(((ArrayList<String>) folderPaths).size(), querySql);
        querySql.append(")");
        final SupportSQLiteStatement statement2 = db.compileStatement(querySql.toString());
        // Index 1 holds the no_meida flag; the folder paths are bound from index 2 on.
        statement2.bindLong(1, 1);
        int index = 2;
        for (String index2 : (ArrayList<String>) folderPaths) {
            if (index2 == null) {
                statement2.bindNull(index);
            } else {
                statement2.bindString(index, index2);
            }
            index++;
        }
        // executeUpdateDelete() runs between beginTransaction() and endTransaction(). setTransactionSuccessful() is reached only when executeUpdateDelete() returns normally, and endTransaction()
        // runs whether or not it throws, so setTransactionSuccessful() must stay after executeUpdateDelete() and before the return.
        db.beginTransaction();
        try {
            final int result = statement2.executeUpdateDelete();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final int getTotalCount() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = deleteStatement.acquire();
        statement.bindLong(1, 0);
        try {
            this.database.beginTransaction();
            try {
                final int result = statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
                return result;
            }
            finally {
                this.database.endTransaction();
            }
        }
        finally {
            // The statement taken from acquire() goes back through release() in this outer finally, after endTransaction(),
            // even when executeUpdateDelete() throws. It must not be used after this point.
            this.deleteStatement.release(statement);
        }
    }

    @Override
    public final int countByFolder(final long folderPath, final String parentFolder) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = clearStatement.acquire();
        statement.bindLong(1, folderPath);
        statement.bindString(2, parentFolder);
        try {
            this.database.beginTransaction();
            try {
                final int result = statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
                return result;
            }
            finally {
                this.database.endTransaction();
            }
        }
        finally {
            this.clearStatement.release(statement);
        }
    }

    @Override
    public final int countByFields(final String title, final String title2, final String title3, final String title4, final String mimeType) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = audioSongDao.acquire();
        statement.bindString(1, title);
        statement.bindString(2, title2);
        statement.bindString(3, title3);
        statement.bindString(4, title4);
        if (mimeType == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, mimeType);
        }
        try {
            this.database.beginTransaction();
            try {
                final int result = statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
                return result;
            }
            finally {
                this.database.endTransaction();
            }
        }
        finally {
            this.audioSongDao.release(statement);
        }
    }

    @Override
    public final ArrayList queryByFolders(long minDuration, boolean hasArtist, String... folders) {
        // A row passes this first group when any one holds: duration_time is 0, duration_time is
        // at least minDuration, the hasArtist value is 1, song_status is 2, or parent_folder is
        // listed in ignore_path with path_type 6. For example, with minDuration 30000 and
        // hasArtist false, a row with duration 10000, status 0 and an unlisted folder is dropped,
        // while the same row with status 2 is kept.
        final StringBuilder condition = QueryBuilders.newBuilder("SELECT * FROM audio_info WHERE  (duration_time = 0 OR duration_time >= ? OR ? OR song_status = 2 "
                + " OR parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6)) AND id IN (");
        final int array = folders.length;
        PlaceholderUtil.c(array, condition);
        // Rows must also have song_status 0 or 2. A parent_folder listed in ignore_path with
        // path_type 9 or 11 excludes the row unless its song_status is 2, so status 2 rows get
        // past both folder checks.
        condition.append(") AND song_status IN (0,2) AND (parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (9,11)) OR song_status = 2)");
        // There are two fixed values before the id list, so the count is 2 plus the number of
        // folders: three folders give 5.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(condition.toString(), 2 + array);
        query.bindLong(1, minDuration);
        // hasArtist becomes 1 or 0 for the lone "OR ?" term. A 1 makes that term true, which
        // switches the duration rule off for every row.
        query.bindLong(2, (long) (hasArtist ? 1 : 0));
        // The folders start at index 3 because indices 1 and 2 hold minDuration and the hasArtist
        // value.
        int index = 3;
        for (String folder : folders) {
            if (folder == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, folder);
            }
            ++index;
        }
        final RoomDatabase query1 = this.database;
        query1.assertNotSuspendingTransaction();
        final Cursor query2 = DBUtil.query(query1, query, false, null);
        try {
            final int columnIndex = CursorUtil.getColumnIndexOrThrow(query2, "id");
            final int columnIndex2 = CursorUtil.getColumnIndexOrThrow(query2, "duration_time");
            final int columnIndex3 = CursorUtil.getColumnIndexOrThrow(query2, "parent_folder");
            final int columnIndex4 = CursorUtil.getColumnIndexOrThrow(query2, "date_modify");
            final int columnIndex5 = CursorUtil.getColumnIndexOrThrow(query2, "size");
            final int columnIndex6 = CursorUtil.getColumnIndexOrThrow(query2, "mime_type");
            final int columnIndex7 = CursorUtil.getColumnIndexOrThrow(query2, "is_external_sd");
            final int columnIndex8 = CursorUtil.getColumnIndexOrThrow(query2, "is_new");
            final int columnIndex9 = CursorUtil.getColumnIndexOrThrow(query2, "is_hidden");
            final int columnIndex10 = CursorUtil.getColumnIndexOrThrow(query2, "artist");
            final int columnIndex11 = CursorUtil.getColumnIndexOrThrow(query2, "artist_id");
            final int columnIndex12 = CursorUtil.getColumnIndexOrThrow(query2, "album");
            final int columnIndex13 = CursorUtil.getColumnIndexOrThrow(query2, "album_id");
            final int columnIndex14 = CursorUtil.getColumnIndexOrThrow(query2, "no_meida");
            final int columnIndex15 = CursorUtil.getColumnIndexOrThrow(query2, "is_load_detail");
            final int columnIndex16 = CursorUtil.getColumnIndexOrThrow(query2, "song_status");
            final int columnIndex17 = CursorUtil.getColumnIndexOrThrow(query2, "song_hide_time");
            final int columnIndex18 = CursorUtil.getColumnIndexOrThrow(query2, "song_name");
            final int columnIndex19 = CursorUtil.getColumnIndexOrThrow(query2, "user_song_cover");
            final int columnIndex20 = CursorUtil.getColumnIndexOrThrow(query2, "user_artist");
            final int columnIndex21 = CursorUtil.getColumnIndexOrThrow(query2, "user_album");
            final int columnIndex22 = CursorUtil.getColumnIndexOrThrow(query2, "user_song_name");
            final int columnIndex23 = CursorUtil.getColumnIndexOrThrow(query2, "tag");
            final int columnIndex24 = CursorUtil.getColumnIndexOrThrow(query2, "album_cover");
            final int columnIndex25 = CursorUtil.getColumnIndexOrThrow(query2, "language");
            final int columnIndex26 = CursorUtil.getColumnIndexOrThrow(query2, "issued_time");
            final int columnIndex27 = CursorUtil.getColumnIndexOrThrow(query2, "score");
            final int columnIndex28 = CursorUtil.getColumnIndexOrThrow(query2, "fix_song_status");
            final int columnIndex29 = CursorUtil.getColumnIndexOrThrow(query2, "fix_song_cover");
            final int columnIndex30 = CursorUtil.getColumnIndexOrThrow(query2, "fix_artist");
            final int columnIndex31 = CursorUtil.getColumnIndexOrThrow(query2, "fix_album");
            final int columnIndex32 = CursorUtil.getColumnIndexOrThrow(query2, "fix_song_name");
            final int columnIndex33 = CursorUtil.getColumnIndexOrThrow(query2, "fix_match_type");
            final int columnIndex34 = CursorUtil.getColumnIndexOrThrow(query2, "fix_id");
            final int columnIndex35 = CursorUtil.getColumnIndexOrThrow(query2, "has_embedded_cover");
            final int columnIndex36 = CursorUtil.getColumnIndexOrThrow(query2, "md5");
            final int columnIndex37 = CursorUtil.getColumnIndexOrThrow(query2, "clarify_song_cover");
            final int columnIndex38 = CursorUtil.getColumnIndexOrThrow(query2, "path");
            final int columnIndex39 = CursorUtil.getColumnIndexOrThrow(query2, "title");
            final int columnIndex40 = CursorUtil.getColumnIndexOrThrow(query2, "media_id");
            final int columnIndex41 = CursorUtil.getColumnIndexOrThrow(query2, "ext");
            final int columnIndex42 = CursorUtil.getColumnIndexOrThrow(query2, "insert_time");
            // Presized to the row count; each row adds one AudioInfo.
            final ArrayList list = new ArrayList<AudioInfo>(query2.getCount());
            while (query2.moveToNext()) {
                final String string;
                if (query2.isNull(columnIndex)) {
                    string = null;
                } else {
                    string = query2.getString(columnIndex);
                }
                final long long1 = query2.getLong(columnIndex2);
                final String string2;
                if (query2.isNull(columnIndex3)) {
                    string2 = null;
                } else {
                    string2 = query2.getString(columnIndex3);
                }
                final long long2 = query2.getLong(columnIndex4);
                final long long3 = query2.getLong(columnIndex5);
                final String string3;
                if (query2.isNull(columnIndex6)) {
                    string3 = null;
                } else {
                    string3 = query2.getString(columnIndex6);
                }
                final boolean b = query2.getInt(columnIndex7) != 0;
                final boolean b2 = query2.getInt(columnIndex8) != 0;
                // is_hidden stays an int, as in findAudioIdsByPaths.
                final int int1 = query2.getInt(columnIndex9);
                final String string4;
                if (query2.isNull(columnIndex10)) {
                    string4 = null;
                } else {
                    string4 = query2.getString(columnIndex10);
                }
                final long long4 = query2.getLong(columnIndex11);
                final String string5;
                if (query2.isNull(columnIndex12)) {
                    string5 = null;
                } else {
                    string5 = query2.getString(columnIndex12);
                }
                final long long5 = query2.getLong(columnIndex13);
                final int int2 = query2.getInt(columnIndex14);
                final boolean b3 = query2.getInt(columnIndex15) != 0;
                final int int3 = query2.getInt(columnIndex16);
                final long long6 = query2.getLong(columnIndex17);
                final String string6;
                if (query2.isNull(columnIndex18)) {
                    string6 = null;
                } else {
                    string6 = query2.getString(columnIndex18);
                }
                final String string7;
                if (query2.isNull(columnIndex19)) {
                    string7 = null;
                } else {
                    string7 = query2.getString(columnIndex19);
                }
                final String string8;
                if (query2.isNull(columnIndex20)) {
                    string8 = null;
                } else {
                    string8 = query2.getString(columnIndex20);
                }
                final String string9;
                if (query2.isNull(columnIndex21)) {
                    string9 = null;
                } else {
                    string9 = query2.getString(columnIndex21);
                }
                final String string10;
                if (query2.isNull(columnIndex22)) {
                    string10 = null;
                } else {
                    string10 = query2.getString(columnIndex22);
                }
                final String string11;
                if (query2.isNull(columnIndex23)) {
                    string11 = null;
                } else {
                    string11 = query2.getString(columnIndex23);
                }
                final String string12;
                if (query2.isNull(columnIndex24)) {
                    string12 = null;
                } else {
                    string12 = query2.getString(columnIndex24);
                }
                final String string13;
                if (query2.isNull(columnIndex25)) {
                    string13 = null;
                } else {
                    string13 = query2.getString(columnIndex25);
                }
                final String string14;
                if (query2.isNull(columnIndex26)) {
                    string14 = null;
                } else {
                    string14 = query2.getString(columnIndex26);
                }
                final Float value;
                if (query2.isNull(columnIndex27)) {
                    value = null;
                } else {
                    value = query2.getFloat(columnIndex27);
                }
                final int int4 = query2.getInt(columnIndex28);
                final String string15;
                if (query2.isNull(columnIndex29)) {
                    string15 = null;
                } else {
                    string15 = query2.getString(columnIndex29);
                }
                final String string16;
                if (query2.isNull(columnIndex30)) {
                    string16 = null;
                } else {
                    string16 = query2.getString(columnIndex30);
                }
                final String string17;
                if (query2.isNull(columnIndex31)) {
                    string17 = null;
                } else {
                    string17 = query2.getString(columnIndex31);
                }
                final String string18;
                if (query2.isNull(columnIndex32)) {
                    string18 = null;
                } else {
                    string18 = query2.getString(columnIndex32);
                }
                final Integer value2;
                if (query2.isNull(columnIndex33)) {
                    value2 = null;
                } else {
                    value2 = query2.getInt(columnIndex33);
                }
                final Integer value3;
                if (query2.isNull(columnIndex34)) {
                    value3 = null;
                } else {
                    value3 = query2.getInt(columnIndex34);
                }
                boolean b4;
                if (query2.getInt(columnIndex35) != 0) {
                    b4 = true;
                } else {
                    b4 = false;
                }
                final String string19;
                if (query2.isNull(columnIndex36)) {
                    string19 = null;
                } else {
                    string19 = query2.getString(columnIndex36);
                }
                final String string20;
                if (query2.isNull(columnIndex37)) {
                    string20 = null;
                } else {
                    string20 = query2.getString(columnIndex37);
                }
                // Positional arguments, as in findAudioIdsByPaths. The order must match
                // AudioInfo's constructor, and a swap between same-typed values still compiles.
                final AudioInfo audioInfo = new AudioInfo(string, long1, string2, long2, long3, string3, b, b2, int1, string4, long4, string5, long5, int2, b3, int3, long6, string6, string7, string8, string9, string10, string11, string12, string13, string14, value, int4, string15, string16, string17, string18, value2, value3, b4, string19, string20);
                final String string21;
                if (query2.isNull(columnIndex38)) {
                    string21 = null;
                } else {
                    string21 = query2.getString(columnIndex38);
                }
                audioInfo.setPath(string21);
                final String string22;
                if (query2.isNull(columnIndex39)) {
                    string22 = null;
                } else {
                    string22 = query2.getString(columnIndex39);
                }
                audioInfo.setTitle(string22);
                final String string23;
                if (query2.isNull(columnIndex40)) {
                    string23 = null;
                } else {
                    string23 = query2.getString(columnIndex40);
                }
                audioInfo.setMediaId(string23);
                final String string24;
                if (query2.isNull(columnIndex41)) {
                    string24 = null;
                } else {
                    string24 = query2.getString(columnIndex41);
                }
                audioInfo.setExt(string24);
                audioInfo.setInsertTime(query2.getLong(columnIndex42));
                ((List<AudioInfo>) list).add(audioInfo);
            }
            return (ArrayList<AudioInfo>)list;
        } finally {
            // As in the other queries, the cursor is closed before the statement is released, even
            // on an exception.
            query2.close();
            query.release();
        }
    }

  @Override
  public final List<AudioInfo> findByFolderAndPaths(long duration, String... pathArray) {
    final int placeholderCount = pathArray.length;
    final StringBuilder builder = QueryBuilders.newBuilder("SELECT * FROM audio_info where parent_folder  in (");
    PlaceholderUtil.appendPlaceholders(placeholderCount, builder);
    builder.append(") AND duration_time<");
    builder.append("?");
    final String _sql = builder.toString();
    // There is one placeholder per path and one for the duration. For example, 3 paths give 4
    // arguments, with the paths at 1 to 3 and duration at 4.
    final int _statementSize = 1 + placeholderCount;
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, _statementSize);
    int _argIndex = 1;
    for (String _item : pathArray) {
      if (_item == null) {
        query.bindNull(_argIndex);
      } else {
        query.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The duration placeholder comes after the folder list in the SQL, so it is bound last, at
    // index count + 1.
    _argIndex = 1 + placeholderCount;
    query.bindLong(_argIndex, duration);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, query, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the mapping does not
      // depend on the order of SELECT *.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfDurationTime = CursorUtil.getColumnIndex(_cursor, "duration_time");
      final int _cursorIndexOfParentFolder = CursorUtil.getColumnIndex(_cursor, "parent_folder");
      final int _cursorIndexOfDateModify = CursorUtil.getColumnIndex(_cursor, "date_modify");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndex(_cursor, "size");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndex(_cursor, "mime_type");
      final int _cursorIndexOfExternalSd = CursorUtil.getColumnIndex(_cursor, "is_external_sd");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndex(_cursor, "is_new");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndex(_cursor, "is_hidden");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndex(_cursor, "artist");
      final int _cursorIndexOfArtistId = CursorUtil.getColumnIndex(_cursor, "artist_id");
      final int _cursorIndexOfAlbum = CursorUtil.getColumnIndex(_cursor, "album");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndex(_cursor, "album_id");
      final int _cursorIndexOfNoMedia = CursorUtil.getColumnIndex(_cursor, "no_meida");
      final int _cursorIndexOfIsLoadDetail = CursorUtil.getColumnIndex(_cursor, "is_load_detail");
      final int _cursorIndexOfSongStatus = CursorUtil.getColumnIndex(_cursor, "song_status");
      final int _cursorIndexOfSongHideTime = CursorUtil.getColumnIndex(_cursor, "song_hide_time");
      final int _cursorIndexOfSongName = CursorUtil.getColumnIndex(_cursor, "song_name");
      final int _cursorIndexOfUserSongCover = CursorUtil.getColumnIndex(_cursor, "user_song_cover");
      final int _cursorIndexOfUserArtist = CursorUtil.getColumnIndex(_cursor, "user_artist");
      final int _cursorIndexOfUserAlbum = CursorUtil.getColumnIndex(_cursor, "user_album");
      final int _cursorIndexOfUserSongName = CursorUtil.getColumnIndex(_cursor, "user_song_name");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndex(_cursor, "tag");
      final int _cursorIndexOfAlbumCover = CursorUtil.getColumnIndex(_cursor, "album_cover");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndex(_cursor, "language");
      final int _cursorIndexOfIssuedTime = CursorUtil.getColumnIndex(_cursor, "issued_time");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndex(_cursor, "score");
      final int _cursorIndexOfDorreRixStatus = CursorUtil.getColumnIndex(_cursor, "fix_song_status");
      final int _cursorIndexOfDorreRixCover = CursorUtil.getColumnIndex(_cursor, "fix_song_cover");
      final int _cursorIndexOfFixArtist = CursorUtil.getColumnIndex(_cursor, "fix_artist");
      final int _cursorIndexOfFixAlbum = CursorUtil.getColumnIndex(_cursor, "fix_album");
      final int _cursorIndexOfDorreRixName = CursorUtil.getColumnIndex(_cursor, "fix_song_name");
      final int _cursorIndexOfFixMatchType = CursorUtil.getColumnIndex(_cursor, "fix_match_type");
      final int _cursorIndexOfFixId = CursorUtil.getColumnIndex(_cursor, "fix_id");
      final int _cursorIndexOfHasEmbeddedCover = CursorUtil.getColumnIndex(_cursor, "has_embedded_cover");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndex(_cursor, "md5");
      final int _cursorIndexOfClarifySongCover = CursorUtil.getColumnIndex(_cursor, "clarify_song_cover");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndex(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndex(_cursor, "media_id");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndex(_cursor, "ext");
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndex(_cursor, "insert_time");
      // The list is sized to the row count up front, so it does not have to grow while rows are
      // added.
      final List<AudioInfo> _result = new ArrayList<AudioInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AudioInfo _item_1;
        final String _tmpId;
        // Nullable text and boxed columns are checked with isNull first, so they stay null instead
        // of taking a default value. Primitive columns are read without a null check.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpDurationTime;
        _tmpDurationTime = _cursor.getLong(_cursorIndexOfDurationTime);
        final String _tmpParentFolder;
        if (_cursor.isNull(_cursorIndexOfParentFolder)) {
          _tmpParentFolder = null;
        } else {
          _tmpParentFolder = _cursor.getString(_cursorIndexOfParentFolder);
        }
        final long _tmpDateModify;
        _tmpDateModify = _cursor.getLong(_cursorIndexOfDateModify);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        // Flag columns are stored as integers. Any nonzero value reads as true.
        final boolean _tmpIsExternalSd;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfExternalSd);
        _tmpIsExternalSd = _tmp != 0;
        final boolean _tmpIsNew;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNew);
        _tmpIsNew = _tmp_1 != 0;
        final int _tmpIsHidden;
        _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
        final String _tmpArtist;
        if (_cursor.isNull(_cursorIndexOfArtist)) {
          _tmpArtist = null;
        } else {
          _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        }
        final long _tmpArtistId;
        _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
        final String _tmpAlbum;
        if (_cursor.isNull(_cursorIndexOfAlbum)) {
          _tmpAlbum = null;
        } else {
          _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        }
        final long _tmpAlbumId;
        _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
        final int _tmpNoMedia;
        _tmpNoMedia = _cursor.getInt(_cursorIndexOfNoMedia);
        final boolean _tmpIsLoadDetail;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLoadDetail);
        _tmpIsLoadDetail = _tmp_2 != 0;
        final int _tmpSongStatus;
        _tmpSongStatus = _cursor.getInt(_cursorIndexOfSongStatus);
        final long _tmpSongHideTime;
        _tmpSongHideTime = _cursor.getLong(_cursorIndexOfSongHideTime);
        final String _tmpSongName;
        if (_cursor.isNull(_cursorIndexOfSongName)) {
          _tmpSongName = null;
        } else {
          _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
        }
        final String _tmpUserSongCover;
        if (_cursor.isNull(_cursorIndexOfUserSongCover)) {
          _tmpUserSongCover = null;
        } else {
          _tmpUserSongCover = _cursor.getString(_cursorIndexOfUserSongCover);
        }
        final String _tmpUserArtist;
        if (_cursor.isNull(_cursorIndexOfUserArtist)) {
          _tmpUserArtist = null;
        } else {
          _tmpUserArtist = _cursor.getString(_cursorIndexOfUserArtist);
        }
        final String _tmpUserAlbum;
        if (_cursor.isNull(_cursorIndexOfUserAlbum)) {
          _tmpUserAlbum = null;
        } else {
          _tmpUserAlbum = _cursor.getString(_cursorIndexOfUserAlbum);
        }
        final String _tmpUserSongName;
        if (_cursor.isNull(_cursorIndexOfUserSongName)) {
          _tmpUserSongName = null;
        } else {
          _tmpUserSongName = _cursor.getString(_cursorIndexOfUserSongName);
        }
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        final String _tmpAlbumCover;
        if (_cursor.isNull(_cursorIndexOfAlbumCover)) {
          _tmpAlbumCover = null;
        } else {
          _tmpAlbumCover = _cursor.getString(_cursorIndexOfAlbumCover);
        }
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final String _tmpIssuedTime;
        if (_cursor.isNull(_cursorIndexOfIssuedTime)) {
          _tmpIssuedTime = null;
        } else {
          _tmpIssuedTime = _cursor.getString(_cursorIndexOfIssuedTime);
        }
        final Float _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
        }
        final int _tmpDorreRixStatus;
        _tmpDorreRixStatus = _cursor.getInt(_cursorIndexOfDorreRixStatus);
        final String _tmpDorreRixCover;
        if (_cursor.isNull(_cursorIndexOfDorreRixCover)) {
          _tmpDorreRixCover = null;
        } else {
          _tmpDorreRixCover = _cursor.getString(_cursorIndexOfDorreRixCover);
        }
        final String _tmpFixArtist;
        if (_cursor.isNull(_cursorIndexOfFixArtist)) {
          _tmpFixArtist = null;
        } else {
          _tmpFixArtist = _cursor.getString(_cursorIndexOfFixArtist);
        }
        final String _tmpFixAlbum;
        if (_cursor.isNull(_cursorIndexOfFixAlbum)) {
          _tmpFixAlbum = null;
        } else {
          _tmpFixAlbum = _cursor.getString(_cursorIndexOfFixAlbum);
        }
        final String _tmpDorreRixName;
        if (_cursor.isNull(_cursorIndexOfDorreRixName)) {
          _tmpDorreRixName = null;
        } else {
          _tmpDorreRixName = _cursor.getString(_cursorIndexOfDorreRixName);
        }
        final Integer _tmpFixMatchType;
        if (_cursor.isNull(_cursorIndexOfFixMatchType)) {
          _tmpFixMatchType = null;
        } else {
          _tmpFixMatchType = _cursor.getInt(_cursorIndexOfFixMatchType);
        }
        final Integer _tmpFixId;
        if (_cursor.isNull(_cursorIndexOfFixId)) {
          _tmpFixId = null;
        } else {
          _tmpFixId = _cursor.getInt(_cursorIndexOfFixId);
        }
        final boolean _tmpHasEmbeddedCover;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasEmbeddedCover);
        _tmpHasEmbeddedCover = _tmp_3 != 0;
        final String _tmpMd5;
        if (_cursor.isNull(_cursorIndexOfMd5)) {
          _tmpMd5 = null;
        } else {
          _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
        }
        final String _tmpClarifySongCover;
        if (_cursor.isNull(_cursorIndexOfClarifySongCover)) {
          _tmpClarifySongCover = null;
        } else {
          _tmpClarifySongCover = _cursor.getString(_cursorIndexOfClarifySongCover);
        }
        // The constructor takes every column except path, title, media_id, ext and insert_time.
        // Those five are set through setters after construction, so a new column must go to
        // whichever group matches the AudioInfo signature.
        _item_1 = new AudioInfo(_tmpId,_tmpDurationTime,_tmpParentFolder,_tmpDateModify,_tmpSize,_tmpMimeType,_tmpIsExternalSd,_tmpIsNew,_tmpIsHidden,_tmpArtist,_tmpArtistId,_tmpAlbum,_tmpAlbumId,_tmpNoMedia,_tmpIsLoadDetail,_tmpSongStatus,_tmpSongHideTime,_tmpSongName,_tmpUserSongCover,_tmpUserArtist,_tmpUserAlbum,_tmpUserSongName,_tmpTag,_tmpAlbumCover,_tmpLanguage,_tmpIssuedTime,_tmpScore,_tmpDorreRixStatus,_tmpDorreRixCover,_tmpFixArtist,_tmpFixAlbum,_tmpDorreRixName,_tmpFixMatchType,_tmpFixId,_tmpHasEmbeddedCover,_tmpMd5,_tmpClarifySongCover);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item_1.setPath(_tmpPath);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item_1.setTitle(_tmpTitle);
        final String _tmpMediaId;
        if (_cursor.isNull(_cursorIndexOfMediaId)) {
          _tmpMediaId = null;
        } else {
          _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
        }
        _item_1.setMediaId(_tmpMediaId);
        final String _tmpExt;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmpExt = null;
        } else {
          _tmpExt = _cursor.getString(_cursorIndexOfExt);
        }
        _item_1.setExt(_tmpExt);
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item_1.setInsertTime(_tmpInsertTime);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released. Both steps run even when reading a row
      // throws.
      _cursor.close();
      query.release();
    }
  }

  @Override
  public final int countByStatusAndFolder(int status, long songHideTime, String... pathArray) {
    final StringBuilder _stringBuilder = DbSqlBuilder.newBuilder(database, "UPDATE audio_info SET song_status = ? ,song_hide_time =? WHERE id IN (");
    final int _inputSize = pathArray.length;
    PlaceholderUtil.appendPlaceholders(_inputSize, _stringBuilder);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    // status and songHideTime take positions 1 and 2 because their placeholders come before the IN
    // list. The ids start at 3. For example, 2 ids bind at 3 and 4.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, songHideTime);
    _argIndex = 3;
    for (String _item : pathArray) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The statement is compiled and bound before the transaction opens. Only the execute step runs
    // inside the transaction.
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      // If executeUpdateDelete throws, this line is skipped, and endTransaction ends the
      // transaction without marking it successful.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public final AudioFolderInfo findFixMatch(String path, long duration,
      List<Integer> songStatuses, List<Integer> isHiddenList, List<String> paths,
      List<Integer> noMediaList) {
    final StringBuilder _stringBuilder = QueryBuilders.newBuilder("\n        SELECT id , parent_folder as path, count(*) as audioCount FROM audio_info where (is_hidden IN (");
    final int _inputSize = isHiddenList.size();
    PlaceholderUtil.appendPlaceholders(_inputSize, _stringBuilder);
    // A duration_time of 0 passes the length filter, as does any value at or above the bound
    // duration. Rows with song_status 2 pass regardless of duration.
    _stringBuilder.append(")) AND ( duration_time = 0 OR duration_time >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" OR ");
    _stringBuilder.append("song_status = 2");
    _stringBuilder.append(")");
    // The lowercased parent_folder is compared with paths exactly as given, so entries in paths
    // must already be lowercase to exclude anything. Under SQL rules, a null entry makes NOT IN
    // unknown for every row, so nothing is returned.
    _stringBuilder.append("\n        AND LOWER(parent_folder) NOT IN (");
    final int _inputSize_1 = paths.size();
    PlaceholderUtil.appendPlaceholders(_inputSize_1, _stringBuilder);
    _stringBuilder.append(")");
    // Empty and null folders are excluded before grouping, so the grouped path is never empty.
    _stringBuilder.append("\n        AND parent_folder != '' AND parent_folder is NOT NULL");
    _stringBuilder.append("\n        AND no_meida IN (");
    final int _inputSize_2 = noMediaList.size();
    PlaceholderUtil.appendPlaceholders(_inputSize_2, _stringBuilder);
    _stringBuilder.append(")");
    _stringBuilder.append("\n        AND parent_folder = (");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    _stringBuilder.append("\n        AND song_status IN (");
    final int _inputSize_3 = songStatuses.size();
    PlaceholderUtil.appendPlaceholders(_inputSize_3, _stringBuilder);
    _stringBuilder.append(")");
    // Folders listed in ignore_path with path_type 9 or 11 are dropped, unless the row's
    // song_status is 2.
    _stringBuilder.append("\n        AND (parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (9,11)) OR song_status = 2)");
    // Because parent_folder must equal the single path argument, grouping yields at most one
    // group. The id column then comes from one row of that group, which is not chosen by any ORDER
    // BY.
    _stringBuilder.append("\n        group by parent_folder");
    _stringBuilder.append("\n        ORDER BY parent_folder");
    _stringBuilder.append("\n    ");
    final String _sql = _stringBuilder.toString();
    // Arguments follow the order of the placeholders in the SQL: isHiddenList, duration, paths,
    // noMediaList, path, songStatuses. For example, list sizes 2, 3, 1 and 2 give 10 arguments.
    // duration goes at 3, paths at 4 to 6, noMedia at 7, path at 8, and statuses at 9 and 10.
    final int _argCount = 0 + _inputSize + 1 + _inputSize_1 + _inputSize_2 + 1 + _inputSize_3;
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : isHiddenList) {
      if (_item == null) {
        query.bindNull(_argIndex);
      } else {
        query.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Each index is recomputed from the list sizes instead of carried over from the loop above, so
    // every group starts at its fixed offset.
    _argIndex = 1 + _inputSize;
    query.bindLong(_argIndex, duration);
    _argIndex = 1 + _inputSize + 1;
    for (String _item_1 : paths) {
      if (_item_1 == null) {
        query.bindNull(_argIndex);
      } else {
        query.bindString(_argIndex, _item_1);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize + 1 + _inputSize_1;
    for (Integer _item_2 : noMediaList) {
      if (_item_2 == null) {
        query.bindNull(_argIndex);
      } else {
        query.bindLong(_argIndex, _item_2);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize + 1 + _inputSize_1 + _inputSize_2;
    // A null path binds NULL, and parent_folder = NULL never matches, so the result is null.
    if (path == null) {
      query.bindNull(_argIndex);
    } else {
      query.bindString(_argIndex, path);
    }
    _argIndex = 1 + _inputSize + 1 + _inputSize_1 + _inputSize_2 + 1;
    for (Integer _item_3 : songStatuses) {
      if (_item_3 == null) {
        query.bindNull(_argIndex);
      } else {
        query.bindLong(_argIndex, _item_3);
      }
      _argIndex++;
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, query, false, null);
    try {
      final AudioFolderInfo _result;
      // Only the first row is read. Columns are taken by position in the order id, path,
      // audioCount.
      if (_cursor.moveToFirst()) {
        final String _tmpPath;
        if (_cursor.isNull(0)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(0);
        }
        final String _tmpPath_1;
        if (_cursor.isNull(1)) {
          _tmpPath_1 = null;
        } else {
          _tmpPath_1 = _cursor.getString(1);
        }
        final int _tmpAudioCount;
        _tmpAudioCount = _cursor.getInt(2);
        // The id column becomes the first argument and the folder path the third. Swapping the
        // SELECT order would swap them.
        _result = new AudioFolderInfo(_tmpPath,_tmpAudioCount,_tmpPath_1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      query.release();
    }
  }

  @Override
  public final List queryRange(long sinceTime, int limit, long minDuration, boolean ignoreDuration) {
    // The bare ? in the WHERE clause receives ignoreDuration as 1 or 0. When it is 1, the duration
    // filter passes for every row. Rows whose folder has an ignore_path entry of type 6 also skip
    // the duration filter. Only song_status 0 or 2 is kept, and folders of ignore_path type 9 or
    // 11 are always left out.
    final String sql = "SELECT * FROM audio_info, (SELECT audioId, play_time, count(audioId) as count FROM audio_week_complete_history_info WHERE audio_week_complete_history_info.play_time > ? GROUP BY audioId) as history WHERE (duration_time = 0 OR duration_time >= ? OR ? OR song_status = 2  OR parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6)) AND audio_info.song_status IN (0,2) AND audio_info.id = history.audioId AND parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (9,11)) " + " ORDER BY history.count DESC, history.play_time DESC LIMIT ?";
    // The four arguments are bound in placeholder order: sinceTime, minDuration, the
    // ignoreDuration flag, then limit for the LIMIT clause.
    RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(sql, 4);
    acquire.bindLong(1, sinceTime);
    acquire.bindLong(2, minDuration);
    acquire.bindLong(3, ignoreDuration ? 1L : 0L);
    acquire.bindLong(4, limit);
    database.assertNotSuspendingTransaction();
    Cursor query = DBUtil.query(database, acquire, false, null);
    try {
      // SELECT * also returns the columns of the history subquery. Looking columns up by name
      // means only the audio_info columns are read, and the play count is used only for ordering.
      int _cursorIndexOfId = CursorUtil.getColumnIndex(query, "id");
      int _cursorIndexOfDurationTime = CursorUtil.getColumnIndex(query, "duration_time");
      int _cursorIndexOfParentFolder = CursorUtil.getColumnIndex(query, "parent_folder");
      int _cursorIndexOfDateModify = CursorUtil.getColumnIndex(query, "date_modify");
      int _cursorIndexOfSize = CursorUtil.getColumnIndex(query, "size");
      int _cursorIndexOfMimeType = CursorUtil.getColumnIndex(query, "mime_type");
      int _cursorIndexOfExternalSd = CursorUtil.getColumnIndex(query, "is_external_sd");
      int _cursorIndexOfIsNew = CursorUtil.getColumnIndex(query, "is_new");
      int _cursorIndexOfIsHidden = CursorUtil.getColumnIndex(query, "is_hidden");
      int _cursorIndexOfArtist = CursorUtil.getColumnIndex(query, "artist");
      int _cursorIndexOfArtistId = CursorUtil.getColumnIndex(query, "artist_id");
      int _cursorIndexOfAlbum = CursorUtil.getColumnIndex(query, "album");
      int _cursorIndexOfAlbumId = CursorUtil.getColumnIndex(query, "album_id");
      int _cursorIndexOfNoMedia = CursorUtil.getColumnIndex(query, "no_meida");
      int _cursorIndexOfIsLoadDetail = CursorUtil.getColumnIndex(query, "is_load_detail");
      int _cursorIndexOfSongStatus = CursorUtil.getColumnIndex(query, "song_status");
      int _cursorIndexOfSongHideTime = CursorUtil.getColumnIndex(query, "song_hide_time");
      int _cursorIndexOfSongName = CursorUtil.getColumnIndex(query, "song_name");
      int _cursorIndexOfUserSongCover = CursorUtil.getColumnIndex(query, "user_song_cover");
      int _cursorIndexOfUserArtist = CursorUtil.getColumnIndex(query, "user_artist");
      int _cursorIndexOfUserAlbum = CursorUtil.getColumnIndex(query, "user_album");
      int _cursorIndexOfUserSongName = CursorUtil.getColumnIndex(query, "user_song_name");
      int _cursorIndexOfTag = CursorUtil.getColumnIndex(query, "tag");
      int _cursorIndexOfAlbumCover = CursorUtil.getColumnIndex(query, "album_cover");
      int _cursorIndexOfLanguage = CursorUtil.getColumnIndex(query, "language");
      int _cursorIndexOfIssuedTime = CursorUtil.getColumnIndex(query, "issued_time");
      int _cursorIndexOfScore = CursorUtil.getColumnIndex(query, "score");
      int _cursorIndexOfDorreRixStatus = CursorUtil.getColumnIndex(query, "fix_song_status");
      int _cursorIndexOfDorreRixCover = CursorUtil.getColumnIndex(query, "fix_song_cover");
      int _cursorIndexOfFixArtist = CursorUtil.getColumnIndex(query, "fix_artist");
      int _cursorIndexOfFixAlbum = CursorUtil.getColumnIndex(query, "fix_album");
      int _cursorIndexOfDorreRixName = CursorUtil.getColumnIndex(query, "fix_song_name");
      int _cursorIndexOfFixMatchType = CursorUtil.getColumnIndex(query, "fix_match_type");
      int _cursorIndexOfFixId = CursorUtil.getColumnIndex(query, "fix_id");
      int _cursorIndexOfHasEmbeddedCover = CursorUtil.getColumnIndex(query, "has_embedded_cover");
      int _cursorIndexOfMd5 = CursorUtil.getColumnIndex(query, "md5");
      int _cursorIndexOfClarifySongCover = CursorUtil.getColumnIndex(query, "clarify_song_cover");
      int _cursorIndexOfPath = CursorUtil.getColumnIndex(query, "path");
      int _cursorIndexOfTitle = CursorUtil.getColumnIndex(query, "title");
      int _cursorIndexOfMediaId = CursorUtil.getColumnIndex(query, "media_id");
      int _cursorIndexOfExt = CursorUtil.getColumnIndex(query, "ext");
      int _cursorIndexOfInsertTime = CursorUtil.getColumnIndex(query, "insert_time");
      ArrayList _result = new ArrayList(query.getCount());
      while (query.moveToNext()) {
        // The argument order here must match the AudioInfo constructor, in the same way as in
        // findByFolderAndPaths. Nullable columns become null, and flag columns read as nonzero
        // meaning true.
        AudioInfo _item = new AudioInfo(query.isNull(_cursorIndexOfId) ? null : query.getString(_cursorIndexOfId), query.getLong(_cursorIndexOfDurationTime), query.isNull(_cursorIndexOfParentFolder) ? null : query.getString(_cursorIndexOfParentFolder), query.getLong(_cursorIndexOfDateModify), query.getLong(_cursorIndexOfSize), (query.isNull(_cursorIndexOfMimeType) ? null : query.getString(_cursorIndexOfMimeType)), (query.getInt(_cursorIndexOfExternalSd) != 0), (query.getInt(_cursorIndexOfIsNew) != 0), query.getInt(_cursorIndexOfIsHidden), (query.isNull(_cursorIndexOfArtist) ? null : query.getString(_cursorIndexOfArtist)), query.getLong(_cursorIndexOfArtistId), (query.isNull(_cursorIndexOfAlbum) ? null : query.getString(_cursorIndexOfAlbum)), query.getLong(_cursorIndexOfAlbumId), query.getInt(_cursorIndexOfNoMedia), (query.getInt(_cursorIndexOfIsLoadDetail) != 0), query.getInt(_cursorIndexOfSongStatus), query.getLong(_cursorIndexOfSongHideTime), query.isNull(_cursorIndexOfSongName) ? null : query.getString(_cursorIndexOfSongName), query.isNull(_cursorIndexOfUserSongCover) ? null : query.getString(_cursorIndexOfUserSongCover), query.isNull(_cursorIndexOfUserArtist) ? null : query.getString(_cursorIndexOfUserArtist), query.isNull(_cursorIndexOfUserAlbum) ? null : query.getString(_cursorIndexOfUserAlbum), query.isNull(_cursorIndexOfUserSongName) ? null : query.getString(_cursorIndexOfUserSongName), query.isNull(_cursorIndexOfTag) ? null : query.getString(_cursorIndexOfTag), query.isNull(_cursorIndexOfAlbumCover) ? null : query.getString(_cursorIndexOfAlbumCover), query.isNull(_cursorIndexOfLanguage) ? null : query.getString(_cursorIndexOfLanguage), query.isNull(_cursorIndexOfIssuedTime) ? null : query.getString(_cursorIndexOfIssuedTime), query.isNull(_cursorIndexOfScore) ? null : Float.valueOf(query.getFloat(_cursorIndexOfScore)), query.getInt(_cursorIndexOfDorreRixStatus), query.isNull(_cursorIndexOfDorreRixCover) ? null : query.getString(_cursorIndexOfDorreRixCover), query.isNull(_cursorIndexOfFixArtist) ? null : query.getString(_cursorIndexOfFixArtist), query.isNull(_cursorIndexOfFixAlbum) ? null : query.getString(_cursorIndexOfFixAlbum), query.isNull(_cursorIndexOfDorreRixName) ? null : query.getString(_cursorIndexOfDorreRixName), query.isNull(_cursorIndexOfFixMatchType) ? null : Integer.valueOf(query.getInt(_cursorIndexOfFixMatchType)), query.isNull(_cursorIndexOfFixId) ? null : Integer.valueOf(query.getInt(_cursorIndexOfFixId)), (query.getInt(_cursorIndexOfHasEmbeddedCover) != 0), query.isNull(_cursorIndexOfMd5) ? null : query.getString(_cursorIndexOfMd5), query.isNull(_cursorIndexOfClarifySongCover) ? null : query.getString(_cursorIndexOfClarifySongCover));
        _item.setPath(query.isNull(_cursorIndexOfPath) ? null : query.getString(_cursorIndexOfPath));
        _item.setTitle(query.isNull(_cursorIndexOfTitle) ? null : query.getString(_cursorIndexOfTitle));
        _item.setMediaId(query.isNull(_cursorIndexOfMediaId) ? null : query.getString(_cursorIndexOfMediaId));
        _item.setExt(query.isNull(_cursorIndexOfExt) ? null : query.getString(_cursorIndexOfExt));
        _item.setInsertTime(query.getLong(_cursorIndexOfInsertTime));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query happens even if a row fails to map.
      query.close();
      acquire.release();
    }
  }

    /**
     * Returns the first audio_info row whose lowercased path equals the given path and whose
     * song_status is one of the given ids, or null when no row matches.
     */
    @Override
    public AudioInfo findByPathAndIds(String path, List<Integer> ids) {
        // Only the column is lowercased, not the argument, so a path passed with any uppercase
        // letter never matches.
        final StringBuilder _stringBuilder = QueryBuilders.newBuilder("SELECT * FROM audio_info WHERE LOWER(path) = ? AND song_status IN (");
        final int _inputSize = PlaceholderUtil.a(ids, _stringBuilder, ")");
        final String _sql = _stringBuilder.toString();
        // The path takes one placeholder and each id takes one more. For example, three ids give 4
        // arguments: the path at 1 and the ids at 2, 3 and 4.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _inputSize + 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, path);
        _argIndex = 2;
        // Ids are bound from position 2 in list order. A null entry goes through its own branch
        // but still uses up its index, so later ids keep their positions.
        for (Integer _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read, so the column
            // order of SELECT * does not matter here.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDurationTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration_time");
            final int _cursorIndexOfParentFolder = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parent_folder");
            final int _cursorIndexOfDateModify = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date_modify");
            final int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfIsExternalSd = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_external_sd");
            final int _cursorIndexOfIsNew = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
            final int _cursorIndexOfArtistName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
            final int _cursorIndexOfArtistId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artist_id");
            final int _cursorIndexOfAlbumName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album");
            final int _cursorIndexOfAlbumId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
            // The lookup name must match the table's column spelling exactly as written here.
            final int _cursorIndexOfNoMedia = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "no_meida");
            final int _cursorIndexOfLoadDetail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_load_detail");
            final int _cursorIndexOfSongStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_status");
            final int _cursorIndexOfSongHideTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_hide_time");
            final int _cursorIndexOfSongName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_name");
            final int _cursorIndexOfUserSongCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_song_cover");
            final int _cursorIndexOfUserArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_artist");
            final int _cursorIndexOfUserAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_album");
            final int _cursorIndexOfUserSongName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_song_name");
            final int _cursorIndexOfTag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfAlbumCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
            final int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfIssuedTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "issued_time");
            final int _cursorIndexOfScore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfDorreRixStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_status");
            final int _cursorIndexOfDorreRixCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_cover");
            final int _cursorIndexOfFixArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_artist");
            final int _cursorIndexOfFixAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_album");
            final int _cursorIndexOfDorreRixName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_name");
            final int _cursorIndexOfFixMatchType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_match_type");
            final int _cursorIndexOfFixId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_id");
            final int _cursorIndexOfHasEmbeddedCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "has_embedded_cover");
            final int _cursorIndexOfMd5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfClarifySongCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clarify_song_cover");
            final int _cursorIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfMediaId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            final int _cursorIndexOfExt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final int _cursorIndexOfInsertTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
            final AudioInfo _result;
            // Only the first row is read, even if several rows match. With no row the method
            // returns null.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final long _tmpDurationTime;
                // Primitive columns such as this one are read without a null check, unlike the
                // String, Float and Integer columns.
                _tmpDurationTime = _cursor.getLong(_cursorIndexOfDurationTime);
                final String _tmpParentFolder;
                if (_cursor.isNull(_cursorIndexOfParentFolder)) {
                    _tmpParentFolder = null;
                } else {
                    _tmpParentFolder = _cursor.getString(_cursorIndexOfParentFolder);
                }
                final long _tmpDateModify;
                _tmpDateModify = _cursor.getLong(_cursorIndexOfDateModify);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                final boolean _tmpIsExternalSd;
                // Boolean columns are stored as integers, and any nonzero value reads as true.
                // is_hidden and no_meida are passed on as raw ints, not converted.
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsExternalSd);
                _tmpIsExternalSd = _tmp != 0;
                final boolean _tmpIsNew;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsNew);
                _tmpIsNew = _tmp_1 != 0;
                final int _tmpIsHidden;
                _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
                final String _tmpArtistName;
                if (_cursor.isNull(_cursorIndexOfArtistName)) {
                    _tmpArtistName = null;
                } else {
                    _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
                }
                final long _tmpArtistId;
                _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
                final String _tmpAlbumName;
                if (_cursor.isNull(_cursorIndexOfAlbumName)) {
                    _tmpAlbumName = null;
                } else {
                    _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
                }
                final long _tmpAlbumId;
                _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                final int _tmpNoMedia;
                _tmpNoMedia = _cursor.getInt(_cursorIndexOfNoMedia);
                final boolean _tmpLoadDetail;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfLoadDetail);
                _tmpLoadDetail = _tmp_2 != 0;
                final int _tmpSongStatus;
                _tmpSongStatus = _cursor.getInt(_cursorIndexOfSongStatus);
                final long _tmpSongHideTime;
                _tmpSongHideTime = _cursor.getLong(_cursorIndexOfSongHideTime);
                final String _tmpSongName;
                if (_cursor.isNull(_cursorIndexOfSongName)) {
                    _tmpSongName = null;
                } else {
                    _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
                }
                final String _tmpUserSongCover;
                if (_cursor.isNull(_cursorIndexOfUserSongCover)) {
                    _tmpUserSongCover = null;
                } else {
                    _tmpUserSongCover = _cursor.getString(_cursorIndexOfUserSongCover);
                }
                final String _tmpUserArtist;
                if (_cursor.isNull(_cursorIndexOfUserArtist)) {
                    _tmpUserArtist = null;
                } else {
                    _tmpUserArtist = _cursor.getString(_cursorIndexOfUserArtist);
                }
                final String _tmpUserAlbum;
                if (_cursor.isNull(_cursorIndexOfUserAlbum)) {
                    _tmpUserAlbum = null;
                } else {
                    _tmpUserAlbum = _cursor.getString(_cursorIndexOfUserAlbum);
                }
                final String _tmpUserSongName;
                if (_cursor.isNull(_cursorIndexOfUserSongName)) {
                    _tmpUserSongName = null;
                } else {
                    _tmpUserSongName = _cursor.getString(_cursorIndexOfUserSongName);
                }
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfTag)) {
                    _tmpTag = null;
                } else {
                    _tmpTag = _cursor.getString(_cursorIndexOfTag);
                }
                final String _tmpAlbumCover;
                if (_cursor.isNull(_cursorIndexOfAlbumCover)) {
                    _tmpAlbumCover = null;
                } else {
                    _tmpAlbumCover = _cursor.getString(_cursorIndexOfAlbumCover);
                }
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                final String _tmpIssuedTime;
                if (_cursor.isNull(_cursorIndexOfIssuedTime)) {
                    _tmpIssuedTime = null;
                } else {
                    _tmpIssuedTime = _cursor.getString(_cursorIndexOfIssuedTime);
                }
                // A NULL score stays null and does not become 0, so callers can tell a missing
                // score from a zero score.
                final Float _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                }
                final int _tmpDorreRixStatus;
                _tmpDorreRixStatus = _cursor.getInt(_cursorIndexOfDorreRixStatus);
                final String _tmpDorreRixCover;
                if (_cursor.isNull(_cursorIndexOfDorreRixCover)) {
                    _tmpDorreRixCover = null;
                } else {
                    _tmpDorreRixCover = _cursor.getString(_cursorIndexOfDorreRixCover);
                }
                final String _tmpFixArtist;
                if (_cursor.isNull(_cursorIndexOfFixArtist)) {
                    _tmpFixArtist = null;
                } else {
                    _tmpFixArtist = _cursor.getString(_cursorIndexOfFixArtist);
                }
                final String _tmpFixAlbum;
                if (_cursor.isNull(_cursorIndexOfFixAlbum)) {
                    _tmpFixAlbum = null;
                } else {
                    _tmpFixAlbum = _cursor.getString(_cursorIndexOfFixAlbum);
                }
                final String _tmpDorreRixName;
                if (_cursor.isNull(_cursorIndexOfDorreRixName)) {
                    _tmpDorreRixName = null;
                } else {
                    _tmpDorreRixName = _cursor.getString(_cursorIndexOfDorreRixName);
                }
                // fix_match_type and fix_id keep SQL NULL as a null Integer instead of defaulting
                // to 0.
                final Integer _tmpFixMatchType;
                if (_cursor.isNull(_cursorIndexOfFixMatchType)) {
                    _tmpFixMatchType = null;
                } else {
                    _tmpFixMatchType = _cursor.getInt(_cursorIndexOfFixMatchType);
                }
                final Integer _tmpFixId;
                if (_cursor.isNull(_cursorIndexOfFixId)) {
                    _tmpFixId = null;
                } else {
                    _tmpFixId = _cursor.getInt(_cursorIndexOfFixId);
                }
                final boolean _tmpHasEmbeddedCover;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfHasEmbeddedCover);
                _tmpHasEmbeddedCover = _tmp_3 != 0;
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                final String _tmpClarifySongCover;
                if (_cursor.isNull(_cursorIndexOfClarifySongCover)) {
                    _tmpClarifySongCover = null;
                } else {
                    _tmpClarifySongCover = _cursor.getString(_cursorIndexOfClarifySongCover);
                }
                // Arguments are positional and many share a type (String, long, int). Reordering
                // them would swap values silently without a compile error.
                _result = new AudioInfo(_tmpId,_tmpDurationTime,_tmpParentFolder,_tmpDateModify,_tmpSize,_tmpMimeType,_tmpIsExternalSd,_tmpIsNew,_tmpIsHidden,_tmpArtistName,_tmpArtistId,_tmpAlbumName,_tmpAlbumId,_tmpNoMedia,_tmpLoadDetail,_tmpSongStatus,_tmpSongHideTime,_tmpSongName,_tmpUserSongCover,_tmpUserArtist,_tmpUserAlbum,_tmpUserSongName,_tmpTag,_tmpAlbumCover,_tmpLanguage,_tmpIssuedTime,_tmpScore,_tmpDorreRixStatus,_tmpDorreRixCover,_tmpFixArtist,_tmpFixAlbum,_tmpDorreRixName,_tmpFixMatchType,_tmpFixId,_tmpHasEmbeddedCover,_tmpMd5,_tmpClarifySongCover);
                // path, title, media_id, ext and insert_time are not constructor arguments. They
                // are applied through setters after construction.
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                _result.setPath(_tmpPath);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.setTitle(_tmpTitle);
                final String _tmpMediaId;
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                    _tmpMediaId = null;
                } else {
                    _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
                }
                _result.setMediaId(_tmpMediaId);
                final String _tmpExt;
                if (_cursor.isNull(_cursorIndexOfExt)) {
                    _tmpExt = null;
                } else {
                    _tmpExt = _cursor.getString(_cursorIndexOfExt);
                }
                _result.setExt(_tmpExt);
                final long _tmpInsertTime;
                _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
                _result.setInsertTime(_tmpInsertTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists every row shorter than maxDuration, with the result gated by the flag.
     */
    @Override
    public List<AudioInfo> findByFolderFlag(long maxDuration, boolean isHidden) {
        // The second placeholder is the whole boolean term, and it does not refer to a column.
        // When isHidden is false, every row fails it and the list comes back empty whatever the
        // duration. When isHidden is true, only the duration filters.
        final String _sql = "SELECT * FROM audio_info WHERE duration_time < ? AND (?)";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The comparison is strict, so a row whose duration equals maxDuration is excluded.
        _statement.bindLong(_argIndex, maxDuration);
        _argIndex = 2;
        final int _tmp = isHidden ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDurationTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration_time");
            final int _cursorIndexOfParentFolder = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parent_folder");
            final int _cursorIndexOfDateModify = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date_modify");
            final int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfIsExternalSd = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_external_sd");
            final int _cursorIndexOfIsNew = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
            final int _cursorIndexOfArtistName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
            final int _cursorIndexOfArtistId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "artist_id");
            final int _cursorIndexOfAlbumName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album");
            final int _cursorIndexOfAlbumId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
            final int _cursorIndexOfNoMedia = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "no_meida");
            final int _cursorIndexOfLoadDetail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_load_detail");
            final int _cursorIndexOfSongStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_status");
            final int _cursorIndexOfSongHideTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_hide_time");
            final int _cursorIndexOfSongName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "song_name");
            final int _cursorIndexOfUserSongCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_song_cover");
            final int _cursorIndexOfUserArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_artist");
            final int _cursorIndexOfUserAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_album");
            final int _cursorIndexOfUserSongName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_song_name");
            final int _cursorIndexOfTag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfAlbumCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
            final int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfIssuedTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "issued_time");
            final int _cursorIndexOfScore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfDorreRixStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_status");
            final int _cursorIndexOfDorreRixCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_cover");
            final int _cursorIndexOfFixArtist = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_artist");
            final int _cursorIndexOfFixAlbum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_album");
            final int _cursorIndexOfDorreRixName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_song_name");
            final int _cursorIndexOfFixMatchType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_match_type");
            final int _cursorIndexOfFixId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fix_id");
            final int _cursorIndexOfHasEmbeddedCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "has_embedded_cover");
            final int _cursorIndexOfMd5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfClarifySongCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clarify_song_cover");
            final int _cursorIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfMediaId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            final int _cursorIndexOfExt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final int _cursorIndexOfInsertTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
            // The list is presized to the cursor's row count, which avoids regrowing it for large
            // result sets.
            final List<AudioInfo> _result = new ArrayList<AudioInfo>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row, and an empty
            // result yields an empty list, never null.
            while(_cursor.moveToNext()) {
                final AudioInfo _item;
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final long _tmpDurationTime;
                _tmpDurationTime = _cursor.getLong(_cursorIndexOfDurationTime);
                final String _tmpParentFolder;
                if (_cursor.isNull(_cursorIndexOfParentFolder)) {
                    _tmpParentFolder = null;
                } else {
                    _tmpParentFolder = _cursor.getString(_cursorIndexOfParentFolder);
                }
                final long _tmpDateModify;
                _tmpDateModify = _cursor.getLong(_cursorIndexOfDateModify);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                final boolean _tmpIsExternalSd;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsExternalSd);
                _tmpIsExternalSd = _tmp_1 != 0;
                final boolean _tmpIsNew;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsNew);
                _tmpIsNew = _tmp_2 != 0;
                final int _tmpIsHidden;
                _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
                final String _tmpArtistName;
                if (_cursor.isNull(_cursorIndexOfArtistName)) {
                    _tmpArtistName = null;
                } else {
                    _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
                }
                final long _tmpArtistId;
                _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
                final String _tmpAlbumName;
                if (_cursor.isNull(_cursorIndexOfAlbumName)) {
                    _tmpAlbumName = null;
                } else {
                    _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
                }
                final long _tmpAlbumId;
                _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                final int _tmpNoMedia;
                _tmpNoMedia = _cursor.getInt(_cursorIndexOfNoMedia);
                final boolean _tmpLoadDetail;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfLoadDetail);
                _tmpLoadDetail = _tmp_3 != 0;
                final int _tmpSongStatus;
                _tmpSongStatus = _cursor.getInt(_cursorIndexOfSongStatus);
                final long _tmpSongHideTime;
                _tmpSongHideTime = _cursor.getLong(_cursorIndexOfSongHideTime);
                final String _tmpSongName;
                if (_cursor.isNull(_cursorIndexOfSongName)) {
                    _tmpSongName = null;
                } else {
                    _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
                }
                final String _tmpUserSongCover;
                if (_cursor.isNull(_cursorIndexOfUserSongCover)) {
                    _tmpUserSongCover = null;
                } else {
                    _tmpUserSongCover = _cursor.getString(_cursorIndexOfUserSongCover);
                }
                final String _tmpUserArtist;
                if (_cursor.isNull(_cursorIndexOfUserArtist)) {
                    _tmpUserArtist = null;
                } else {
                    _tmpUserArtist = _cursor.getString(_cursorIndexOfUserArtist);
                }
                final String _tmpUserAlbum;
                if (_cursor.isNull(_cursorIndexOfUserAlbum)) {
                    _tmpUserAlbum = null;
                } else {
                    _tmpUserAlbum = _cursor.getString(_cursorIndexOfUserAlbum);
                }
                final String _tmpUserSongName;
                if (_cursor.isNull(_cursorIndexOfUserSongName)) {
                    _tmpUserSongName = null;
                } else {
                    _tmpUserSongName = _cursor.getString(_cursorIndexOfUserSongName);
                }
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfTag)) {
                    _tmpTag = null;
                } else {
                    _tmpTag = _cursor.getString(_cursorIndexOfTag);
                }
                final String _tmpAlbumCover;
                if (_cursor.isNull(_cursorIndexOfAlbumCover)) {
                    _tmpAlbumCover = null;
                } else {
                    _tmpAlbumCover = _cursor.getString(_cursorIndexOfAlbumCover);
                }
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                final String _tmpIssuedTime;
                if (_cursor.isNull(_cursorIndexOfIssuedTime)) {
                    _tmpIssuedTime = null;
                } else {
                    _tmpIssuedTime = _cursor.getString(_cursorIndexOfIssuedTime);
                }
                final Float _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                }
                final int _tmpDorreRixStatus;
                _tmpDorreRixStatus = _cursor.getInt(_cursorIndexOfDorreRixStatus);
                final String _tmpDorreRixCover;
                if (_cursor.isNull(_cursorIndexOfDorreRixCover)) {
                    _tmpDorreRixCover = null;
                } else {
                    _tmpDorreRixCover = _cursor.getString(_cursorIndexOfDorreRixCover);
                }
                final String _tmpFixArtist;
                if (_cursor.isNull(_cursorIndexOfFixArtist)) {
                    _tmpFixArtist = null;
                } else {
                    _tmpFixArtist = _cursor.getString(_cursorIndexOfFixArtist);
                }
                final String _tmpFixAlbum;
                if (_cursor.isNull(_cursorIndexOfFixAlbum)) {
                    _tmpFixAlbum = null;
                } else {
                    _tmpFixAlbum = _cursor.getString(_cursorIndexOfFixAlbum);
                }
                final String _tmpDorreRixName;
                if (_cursor.isNull(_cursorIndexOfDorreRixName)) {
                    _tmpDorreRixName = null;
                } else {
                    _tmpDorreRixName = _cursor.getString(_cursorIndexOfDorreRixName);
                }
                final Integer _tmpFixMatchType;
                if (_cursor.isNull(_cursorIndexOfFixMatchType)) {
                    _tmpFixMatchType = null;
                } else {
                    _tmpFixMatchType = _cursor.getInt(_cursorIndexOfFixMatchType);
                }
                final Integer _tmpFixId;
                if (_cursor.isNull(_cursorIndexOfFixId)) {
                    _tmpFixId = null;
                } else {
                    _tmpFixId = _cursor.getInt(_cursorIndexOfFixId);
                }
                final boolean _tmpHasEmbeddedCover;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfHasEmbeddedCover);
                _tmpHasEmbeddedCover = _tmp_4 != 0;
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                final String _tmpClarifySongCover;
                if (_cursor.isNull(_cursorIndexOfClarifySongCover)) {
                    _tmpClarifySongCover = null;
                } else {
                    _tmpClarifySongCover = _cursor.getString(_cursorIndexOfClarifySongCover);
                }
                _item = new AudioInfo(_tmpId,_tmpDurationTime,_tmpParentFolder,_tmpDateModify,_tmpSize,_tmpMimeType,_tmpIsExternalSd,_tmpIsNew,_tmpIsHidden,_tmpArtistName,_tmpArtistId,_tmpAlbumName,_tmpAlbumId,_tmpNoMedia,_tmpLoadDetail,_tmpSongStatus,_tmpSongHideTime,_tmpSongName,_tmpUserSongCover,_tmpUserArtist,_tmpUserAlbum,_tmpUserSongName,_tmpTag,_tmpAlbumCover,_tmpLanguage,_tmpIssuedTime,_tmpScore,_tmpDorreRixStatus,_tmpDorreRixCover,_tmpFixArtist,_tmpFixAlbum,_tmpDorreRixName,_tmpFixMatchType,_tmpFixId,_tmpHasEmbeddedCover,_tmpMd5,_tmpClarifySongCover);
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                _item.setPath(_tmpPath);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpMediaId;
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                    _tmpMediaId = null;
                } else {
                    _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
                }
                _item.setMediaId(_tmpMediaId);
                final String _tmpExt;
                if (_cursor.isNull(_cursorIndexOfExt)) {
                    _tmpExt = null;
                } else {
                    _tmpExt = _cursor.getString(_cursorIndexOfExt);
                }
                _item.setExt(_tmpExt);
                final long _tmpInsertTime;
                _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
                _item.setInsertTime(_tmpInsertTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts rows with a non-empty parent_folder that is outside both the given folders and the
     * type-11 ignore paths, and that meet at least one of three conditions built below.
     */
    @Override
    public int countNoMediaIn(ArrayList<String> path, boolean keywordHiddenFlag, long keywordDuration) {
        final StringBuilder _stringBuilder = QueryBuilders.newBuilder("\n"
                + "        SELECT count(*) FROM audio_info "
                + " WHERE parent_folder != '' AND parent_folder is NOT NULL "
                + "\n"
                + "        AND parent_folder NOT IN (");
        final int _inputSize = path.size();
        PlaceholderUtil.c(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        _stringBuilder.append("\n");
        // This type-11 exclusion is ANDed outside the OR group, so it removes folders from all
        // three conditions.
        _stringBuilder.append("        AND parent_folder not in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 11)");
        _stringBuilder.append("\n");
        // First condition: nonzero duration shorter than keywordDuration, the flag set,
        // song_status not 2, and the folder not a type-6 ignore path. Rows with duration_time 0
        // never qualify through this condition.
        _stringBuilder.append("        AND ((duration_time != 0 AND duration_time < ? AND ? AND song_status !=2 AND parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6))");
        _stringBuilder.append("\n");
        // Second condition: song_status 1 counts on its own, regardless of duration, flag or
        // type-6 ignore paths.
        _stringBuilder.append("        OR song_status =1 ");
        _stringBuilder.append("\n");
        // Third condition: any folder listed as a type-9 ignore path counts unless song_status is
        // 2. The flag has no effect on this condition or the second one.
        _stringBuilder.append("        OR (parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 9) AND song_status !=2))");
        _stringBuilder.append("\n");
        _stringBuilder.append("        ");
        final String _sql = _stringBuilder.toString();
        // The folders fill the first placeholders, followed by duration and then the flag. For
        // example, three folders give 5 arguments: folders at 1–3, duration at 4 and the flag at
        // 5.
        final int _argCount = _inputSize + 2;
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : path) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The duration is bound before the flag, even though the method takes the flag first. This
        // order follows the placeholders in the SQL text and must not be swapped.
        _argIndex = 1 + _inputSize;
        _statement.bindLong(_argIndex, keywordDuration);
        _argIndex = 1 + _inputSize + 1;
        final int _tmp = keywordHiddenFlag ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // If the cursor has no row, the method returns 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sets fix_song_status to the given status on every row whose id is among ids.
     */
    @Override
    public int countByStatus(int status, String... ids) {
        final StringBuilder _stringBuilder = DbSqlBuilder.newBuilder(database, "UPDATE audio_info SET fix_song_status = ? where id in (");
        final int _inputSize = ids.length;
        PlaceholderUtil.c(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, status);
        // The status occupies position 1, so ids start at 2. For example, two ids give 3
        // arguments.
        _argIndex = 2;
        for (String _item : ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // o is reached only if E returns without throwing, while k runs on every path. Keep E
        // between c and o.
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs the statement prepared by the audioCoverDao holder inside the same c/o/k bracket used
     * for updates.
     */
    @Override
    public void deleteAllAudios() {
        database.assertNotSuspendingTransaction();
        // The SQL that runs is whatever this holder prepares, so the method name alone does not
        // define what it changes.
        final androidx.room.SharedSQLiteStatement _statementHolder = audioCoverDao;
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = _statementHolder.acquire();
        try {
            database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            // The statement is handed back to its holder in the outer finally, so it returns even
            // when c, E or k throws.
            _statementHolder.release(_stmt);
        }
    }

    /**
     * Returns up to 500 audio_info rows starting at offset i10, filtered by the given lists and
     * sorted ascending by the column named in str.
     */
    @Override
    public final ArrayList queryWithFilters(long j10, List list, String str, int i10, List list2, List list3, List list4, boolean z10) {
        // Bind layout is list, then j10 and z10, then list2, list3 and list4, then the sort key,
        // limit and offset. The positions bound below must follow this order exactly.
        StringBuilder a10 = QueryBuilders.createBuilder("\n        SELECT * FROM audio_info where (is_hidden IN (");
        int a11 = PlaceholderUtil.a(list, a10,
                ")) AND ( duration_time = 0 OR duration_time >= ? OR ? OR song_status = 2  OR parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6) OR audio_info.id IN (SELECT mp3_convert_info.audioId FROM mp3_convert_info))\n        AND LOWER(parent_folder) NOT IN (");
        // list2 is compared against LOWER(parent_folder), so entries must be lowercase to exclude
        // anything. An empty list2 gives NOT IN (), which in SQLite excludes no folder.
        int size = list2.size();
        PlaceholderUtil.appendPlaceholders(size, a10);
        a10.append(")\n        ");
        // Rows with an empty or NULL parent_folder are dropped regardless of every other filter.
        a10.append("AND parent_folder != '' AND parent_folder is NOT NULL\n        ");
        a10.append("AND no_meida IN (");
        // In SQLite an empty list, list3 or list4 turns its IN () into a test that never matches,
        // so the query then returns no rows.
        int a12 = PlaceholderUtil.a(list3, a10, ")\n        AND song_status IN (");
        int a13 = PlaceholderUtil.a(list4, a10,
                ")\n        AND (parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (9,11)) OR song_status = 2)\n        ORDER BY \n        CASE ?  \n            WHEN 'date_modify' THEN date_modify \n            WHEN 'duration_time' THEN duration_time \n            WHEN 'title' THEN LOWER(title) \n            WHEN 'size' THEN size \n        END\n        ASC LIMIT ? offset ?\n    ");
        String sb2 = a10.toString();
        // The 5 covers j10, z10, the sort key, the limit and the offset. Example: if list, list2,
        // list3 and list4 hold 2, 3, 1 and 2 items, the total is 2+5+3+1+2 = 13. The sort key then
        // sits at 11, the limit at 12 and the offset at 13.
        int i11 = a11 + 5 + size + a12 + a13;
        androidx.room.RoomSQLiteQuery acquire = androidx.room.RoomSQLiteQuery.acquire(sb2, i11);
        // Binding assumes a11, a12 and a13 equal the sizes of list, list3 and list4. Otherwise
        // every later position shifts.
        Iterator it = list.iterator();
        int i12 = 1;
        while (it.hasNext()) {
            Integer num = (Integer) it.next();
            if (num == null) {
                acquire.bindNull(i12);
            } else {
                acquire.bindLong(i12, num.intValue());
            }
            i12++;
        }
        // Rows must be at least j10 long unless their duration is 0 or one of the other OR terms
        // holds. When z10 is true, the bound 1 makes the whole duration check pass.
        acquire.bindLong(a11 + 1, j10);
        acquire.bindLong(a11 + 2, z10 ? 1L : 0L);
        // list2 starts right after the two duration arguments. In the example it uses positions 5
        // to 7.
        int i13 = a11 + 3;
        Iterator it2 = list2.iterator();
        while (it2.hasNext()) {
            String str2 = (String) it2.next();
            if (str2 == null) {
                acquire.bindNull(i13);
            } else {
                acquire.bindString(i13, str2);
            }
            i13++;
        }
        // list3 follows list2. In the example it uses position 8.
        int i15 = a11 + 3 + size;
        Iterator it3 = list3.iterator();
        int i16 = i15;
        while (it3.hasNext()) {
            Integer num2 = (Integer) it3.next();
            if (num2 == null) {
                acquire.bindNull(i16);
            } else {
                acquire.bindLong(i16, num2.intValue());
            }
            i16++;
        }
        // list4 follows list3. In the example it uses positions 9 and 10.
        int i17 = i15 + a12;
        Iterator it4 = list4.iterator();
        int i18 = i17;
        while (it4.hasNext()) {
            Integer num3 = (Integer) it4.next();
            if (num3 == null) {
                acquire.bindNull(i18);
            } else {
                acquire.bindLong(i18, num3.intValue());
            }
            i18++;
        }
        // Only 'date_modify', 'duration_time', 'title' and 'size' select a sort column. Any other
        // value, or a null str, makes the CASE NULL for every row, so the order is not defined.
        int i19 = i17 + a13;
        if (str == null) {
            acquire.bindNull(i19);
        } else {
            acquire.bindString(i19, str);
        }
        // row limit, then offset
        acquire.bindLong(a11 + 4 + size + a12 + a13, 500);
        // i11 is the last position, so the offset always comes after the fixed limit of 500.
        acquire.bindLong(i11, i10);
        androidx.room.RoomDatabase frameworkSQLiteDatabase = database;
        frameworkSQLiteDatabase.assertNotSuspendingTransaction();
        Cursor query2 = androidx.room.util.DBUtil.query(frameworkSQLiteDatabase, acquire, false, null);
        try {
            // Indexes are resolved once per query rather than once per row.
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "id");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "duration_time");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "parent_folder");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "date_modify");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "size");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "mime_type");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "is_external_sd");
            int columnIndex8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "is_new");
            int columnIndex9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "is_hidden");
            int columnIndex10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "artist");
            int columnIndex11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "artist_id");
            int columnIndex12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "album");
            int columnIndex13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "album_id");
            int columnIndex14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "no_meida");
            int columnIndex15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "is_load_detail");
            int columnIndex16 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "song_status");
            int columnIndex17 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "song_hide_time");
            int columnIndex18 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "song_name");
            int columnIndex19 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "user_song_cover");
            int columnIndex20 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "user_artist");
            int columnIndex21 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "user_album");
            int columnIndex22 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "user_song_name");
            int columnIndex23 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "tag");
            int columnIndex24 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "album_cover");
            int columnIndex25 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "language");
            int columnIndex26 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "issued_time");
            int columnIndex27 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "score");
            int columnIndex28 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "fix_song_status");
            int columnIndex29 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "fix_song_cover");
            int columnIndex30 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "fix_artist");
            int columnIndex31 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "fix_album");
            int columnIndex32 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "fix_song_name");
            int columnIndex33 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "fix_match_type");
            int columnIndex34 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "fix_id");
            int columnIndex35 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "has_embedded_cover");
            int columnIndex36 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "md5");
            int columnIndex37 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "clarify_song_cover");
            int columnIndex38 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "path");
            int columnIndex39 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "title");
            int columnIndex40 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "media_id");
            int columnIndex41 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "ext");
            int columnIndex42 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query2, "insert_time");
            // Sized from the cursor count, so the loop never grows the list.
            ArrayList arrayList = new ArrayList(query2.getCount());
            while (query2.moveToNext()) {
                // Text columns keep NULL as null.
                String string = query2.isNull(columnIndex) ? null : query2.getString(columnIndex);
                // Numeric columns here are read without a null check.
                long j11 = query2.getLong(columnIndex2);
                String string2 = query2.isNull(columnIndex3) ? null : query2.getString(columnIndex3);
                long j12 = query2.getLong(columnIndex4);
                long j13 = query2.getLong(columnIndex5);
                String string3 = query2.isNull(columnIndex6) ? null : query2.getString(columnIndex6);
                boolean z11 = query2.getInt(columnIndex7) != 0;
                boolean z12 = query2.getInt(columnIndex8) != 0;
                int i20 = query2.getInt(columnIndex9);
                String string4 = query2.isNull(columnIndex10) ? null : query2.getString(columnIndex10);
                long j14 = query2.getLong(columnIndex11);
                String string5 = query2.isNull(columnIndex12) ? null : query2.getString(columnIndex12);
                long j15 = query2.getLong(columnIndex13);
                int i21 = query2.getInt(columnIndex14);
                boolean z13 = query2.getInt(columnIndex15) != 0;
                int i22 = query2.getInt(columnIndex16);
                long j16 = query2.getLong(columnIndex17);
                String string6 = query2.isNull(columnIndex18) ? null : query2.getString(columnIndex18);
                String string7 = query2.isNull(columnIndex19) ? null : query2.getString(columnIndex19);
                String string8 = query2.isNull(columnIndex20) ? null : query2.getString(columnIndex20);
                String string9 = query2.isNull(columnIndex21) ? null : query2.getString(columnIndex21);
                String string10 = query2.isNull(columnIndex22) ? null : query2.getString(columnIndex22);
                String string11 = query2.isNull(columnIndex23) ? null : query2.getString(columnIndex23);
                String string12 = query2.isNull(columnIndex24) ? null : query2.getString(columnIndex24);
                String string13 = query2.isNull(columnIndex25) ? null : query2.getString(columnIndex25);
                String string14 = query2.isNull(columnIndex26) ? null : query2.getString(columnIndex26);
                // score, fix_match_type and fix_id are the only numeric columns mapped to null
                // when NULL.
                Float valueOf = query2.isNull(columnIndex27) ? null : Float.valueOf(query2.getFloat(columnIndex27));
                int i23 = query2.getInt(columnIndex28);
                String string15 = query2.isNull(columnIndex29) ? null : query2.getString(columnIndex29);
                String string16 = query2.isNull(columnIndex30) ? null : query2.getString(columnIndex30);
                String string17 = query2.isNull(columnIndex31) ? null : query2.getString(columnIndex31);
                String string18 = query2.isNull(columnIndex32) ? null : query2.getString(columnIndex32);
                Integer valueOf2 = query2.isNull(columnIndex33) ? null : Integer.valueOf(query2.getInt(columnIndex33));
                Integer valueOf3 = query2.isNull(columnIndex34) ? null : Integer.valueOf(query2.getInt(columnIndex34));
                boolean z14 = query2.getInt(columnIndex35) != 0;
                String string19 = query2.isNull(columnIndex36) ? null : query2.getString(columnIndex36);
                String string20 = query2.isNull(columnIndex37) ? null : query2.getString(columnIndex37);
                AudioInfo audioInfo = new AudioInfo(string, j11, string2, j12, j13, string3, z11, z12, i20, string4, j14, string5, j15, i21, z13, i22, j16, string6, string7, string8, string9, string10, string11, string12, string13, string14, valueOf, i23, string15, string16, string17, string18, valueOf2, valueOf3, z14, string19, string20);
                // path, title, media_id, ext and insert_time are not constructor arguments, so
                // they are set after construction.
                audioInfo.setPath(query2.isNull(columnIndex38) ? null : query2.getString(columnIndex38));
                audioInfo.setTitle(query2.isNull(columnIndex39) ? null : query2.getString(columnIndex39));
                audioInfo.setMediaId(query2.isNull(columnIndex40) ? null : query2.getString(columnIndex40));
                audioInfo.setExt(query2.isNull(columnIndex41) ? null : query2.getString(columnIndex41));
                audioInfo.setInsertTime(query2.getLong(columnIndex42));
                arrayList.add(audioInfo);
            }
            return arrayList;
        } finally {
            query2.close();
            acquire.release();
        }
    }

    @Override
    public final void deleteByPaths(String... strArr) {
        androidx.room.RoomDatabase frameworkSQLiteDatabase = database;
        StringBuilder a10 = DbSqlBuilder.createBuilder(frameworkSQLiteDatabase,
                "\n        UPDATE audio_info \n        SET fix_song_cover = null,\n        fix_artist = null, \n        fix_album = null,\n        fix_song_name = null,\n        album_cover = null,\n        language = null,\n        issued_time = null,\n        score = null,\n        tag = null,\n        fix_song_status = 0,\n        fix_match_type = null,\n        fix_id = null\n        where id in (");
        // With no arguments the statement becomes "id in ()", which updates no row.
        int length = strArr.length;
        PlaceholderUtil.appendPlaceholders(length, a10);
        a10.append(")\n        ");
        androidx.sqlite.db.SupportSQLiteStatement compileStatement = frameworkSQLiteDatabase.compileStatement(a10.toString());
        int i10 = 1;
        for (String str : strArr) {
            // A null entry is bound as NULL, which no id can match under IN.
            if (str == null) {
                compileStatement.bindNull(i10);
            } else {
                compileStatement.bindString(i10, str);
            }
            i10++;
        }
        // executeUpdateDelete() runs only between beginTransaction() and endTransaction(). setTransactionSuccessful() is reached only when executeUpdateDelete() returns without
        // throwing, and endTransaction() runs either way.
        frameworkSQLiteDatabase.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            frameworkSQLiteDatabase.setTransactionSuccessful();
        } finally {
            frameworkSQLiteDatabase.endTransaction();
        }
    }

    @Override
    public final List<AudioInfo> findAllWithFix() {
        // The statement has no placeholders, so it is acquired with zero arguments.
        androidx.room.RoomSQLiteQuery acquire = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM audio_info WHERE song_status = 1", 0);
        androidx.room.RoomDatabase frameworkSQLiteDatabase = database;
        frameworkSQLiteDatabase.assertNotSuspendingTransaction();
        Cursor query = androidx.room.util.DBUtil.query(frameworkSQLiteDatabase, acquire, false, null);
        try {
            // Column lookup and row mapping must stay in step with queryWithFilters and with the
            // AudioInfo constructor's argument order.
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "duration_time");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "parent_folder");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "date_modify");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "size");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "mime_type");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "is_external_sd");
            int columnIndex8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "is_new");
            int columnIndex9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "is_hidden");
            int columnIndex10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "artist");
            int columnIndex11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "artist_id");
            int columnIndex12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "album");
            int columnIndex13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "album_id");
            int columnIndex14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "no_meida");
            int columnIndex15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "is_load_detail");
            int columnIndex16 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "song_status");
            int columnIndex17 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "song_hide_time");
            int columnIndex18 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "song_name");
            int columnIndex19 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "user_song_cover");
            int columnIndex20 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "user_artist");
            int columnIndex21 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "user_album");
            int columnIndex22 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "user_song_name");
            int columnIndex23 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "tag");
            int columnIndex24 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "album_cover");
            int columnIndex25 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "language");
            int columnIndex26 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "issued_time");
            int columnIndex27 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "score");
            int columnIndex28 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "fix_song_status");
            int columnIndex29 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "fix_song_cover");
            int columnIndex30 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "fix_artist");
            int columnIndex31 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "fix_album");
            int columnIndex32 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "fix_song_name");
            int columnIndex33 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "fix_match_type");
            int columnIndex34 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "fix_id");
            int columnIndex35 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "has_embedded_cover");
            int columnIndex36 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "md5");
            int columnIndex37 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "clarify_song_cover");
            int columnIndex38 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "path");
            int columnIndex39 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "title");
            int columnIndex40 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "media_id");
            int columnIndex41 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "ext");
            int columnIndex42 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "insert_time");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                String string = query.isNull(columnIndex) ? null : query.getString(columnIndex);
                long j10 = query.getLong(columnIndex2);
                String string2 = query.isNull(columnIndex3) ? null : query.getString(columnIndex3);
                long j11 = query.getLong(columnIndex4);
                long j12 = query.getLong(columnIndex5);
                String string3 = query.isNull(columnIndex6) ? null : query.getString(columnIndex6);
                boolean z10 = query.getInt(columnIndex7) != 0;
                boolean z11 = query.getInt(columnIndex8) != 0;
                int i10 = query.getInt(columnIndex9);
                String string4 = query.isNull(columnIndex10) ? null : query.getString(columnIndex10);
                long j13 = query.getLong(columnIndex11);
                String string5 = query.isNull(columnIndex12) ? null : query.getString(columnIndex12);
                long j14 = query.getLong(columnIndex13);
                int i11 = query.getInt(columnIndex14);
                boolean z12 = query.getInt(columnIndex15) != 0;
                int i12 = query.getInt(columnIndex16);
                long j15 = query.getLong(columnIndex17);
                String string6 = query.isNull(columnIndex18) ? null : query.getString(columnIndex18);
                String string7 = query.isNull(columnIndex19) ? null : query.getString(columnIndex19);
                String string8 = query.isNull(columnIndex20) ? null : query.getString(columnIndex20);
                String string9 = query.isNull(columnIndex21) ? null : query.getString(columnIndex21);
                String string10 = query.isNull(columnIndex22) ? null : query.getString(columnIndex22);
                String string11 = query.isNull(columnIndex23) ? null : query.getString(columnIndex23);
                String string12 = query.isNull(columnIndex24) ? null : query.getString(columnIndex24);
                String string13 = query.isNull(columnIndex25) ? null : query.getString(columnIndex25);
                String string14 = query.isNull(columnIndex26) ? null : query.getString(columnIndex26);
                Float valueOf = query.isNull(columnIndex27) ? null : Float.valueOf(query.getFloat(columnIndex27));
                int i13 = query.getInt(columnIndex28);
                String string15 = query.isNull(columnIndex29) ? null : query.getString(columnIndex29);
                String string16 = query.isNull(columnIndex30) ? null : query.getString(columnIndex30);
                String string17 = query.isNull(columnIndex31) ? null : query.getString(columnIndex31);
                String string18 = query.isNull(columnIndex32) ? null : query.getString(columnIndex32);
                Integer valueOf2 = query.isNull(columnIndex33) ? null : Integer.valueOf(query.getInt(columnIndex33));
                Integer valueOf3 = query.isNull(columnIndex34) ? null : Integer.valueOf(query.getInt(columnIndex34));
                boolean z13 = query.getInt(columnIndex35) != 0;
                String string19 = query.isNull(columnIndex36) ? null : query.getString(columnIndex36);
                String string20 = query.isNull(columnIndex37) ? null : query.getString(columnIndex37);
                AudioInfo audioInfo = new AudioInfo(string, j10, string2, j11, j12, string3, z10, z11, i10, string4, j13, string5, j14, i11, z12, i12, j15, string6, string7, string8, string9, string10, string11, string12, string13, string14, valueOf, i13, string15, string16, string17, string18, valueOf2, valueOf3, z13, string19, string20);
                audioInfo.setPath(query.isNull(columnIndex38) ? null : query.getString(columnIndex38));
                audioInfo.setTitle(query.isNull(columnIndex39) ? null : query.getString(columnIndex39));
                audioInfo.setMediaId(query.isNull(columnIndex40) ? null : query.getString(columnIndex40));
                audioInfo.setExt(query.isNull(columnIndex41) ? null : query.getString(columnIndex41));
                audioInfo.setInsertTime(query.getLong(columnIndex42));
                arrayList.add(audioInfo);
            }
            return arrayList;
        } finally {
            // The cursor is closed and the statement released even if mapping a row throws.
            query.close();
            acquire.release();
        }
    }

    @Override
    public List<AudioWithPlayCountInfo> queryPathsInFolder(long minLength, boolean isIncludeShort) {
        // Every result row needs status 0 or 2, and a history row to join with. The first group
        // keeps a row when any one of its tests holds, and status 2 also lifts the folder
        // exclusion. For example, with minLength 30000 and isIncludeShort false, a row of duration
        // 12000 stays only if it has status 2 or its folder is listed under path type 6.
        final String select = "SELECT * FROM audio_info INNER JOIN audio_complete_history_info as history ON audio_info.id = history.audioId WHERE (duration_time = 0 OR duration_time >= ? OR ? OR song_status = 2  OR parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 6)) AND audio_info.song_status IN (0,2) AND (parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (9,11)) OR song_status = 2)  ORDER BY history.play_count DESC, history.play_time DESC LIMIT ?";
        // The 3 must equal the number of ? placeholders in the select text.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(select, 3);
        query.bindLong(1, minLength);
        // The flag is bound as 1 or 0 because SQLite has no boolean type. With 1, the bare "OR ?"
        // is true and the duration test no longer filters anything.
        query.bindLong(2, isIncludeShort ? 1 : 0);
        // Caps the result at 100 rows, taken in order of most plays and then most recent play.
        query.bindLong(3, 100);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query, true, null);
        try {
            // Column positions are looked up once, outside the row loops. A missing column throws
            // here, before any row is read.
            final int audioIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int durationTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration_time");
            final int parentFolderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_folder");
            final int dateModifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modify");
            final int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            final int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            final int is_externalSdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_external_sd");
            final int is_newIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
            final int is_hiddenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_hidden");
            final int artistIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist");
            final int artist_idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist_id");
            final int albumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album");
            final int album_idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album_id");
            final int no_meidaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "no_meida");
            final int is_load_detail_statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_load_detail");
            final int songStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "song_status");
            final int songHideTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "song_hide_time");
            final int song_nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "song_name");
            final int user_song_coverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_song_cover");
            final int user_artistIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_artist");
            final int user_albumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_album");
            final int user_song_nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_song_name");
            final int tagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            final int album_coverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album_cover");
            final int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            final int issued_timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "issued_time");
            final int scoreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "score");
            final int fix_song_statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_status");
            final int fix_song_coverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_cover");
            final int fix_artistIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_artist");
            final int fix_albumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_album");
            final int fix_song_nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_song_name");
            final int fix_match_typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_match_type");
            final int fix_idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fix_id");
            final int has_embedded_coverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "has_embedded_cover");
            final int md5Index = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            final int clarifySongCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clarify_song_cover");
            final int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
            final int extIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            final int insertTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "insert_time");
            // The capacity is only a size hint taken from the row count. The list may still grow.
            final List<AudioWithPlayCountInfo> _result = new ArrayList<>(cursor.getCount());
            // Collect the audio ids first so the matching history rows can be loaded in one pass.
            final androidx.collection.ArrayMap<String, AudioHistoryInfo> historyMap = new androidx.collection.ArrayMap<>();
            // The first pass only collects keys. Rows with a null id add nothing, and repeated ids
            // collapse into a single key.
            while (cursor.moveToNext()) {
                final String tmpKey = cursor.isNull(audioIdIndex) ? null : cursor.getString(audioIdIndex);
                if (tmpKey != null) {
                    historyMap.put(tmpKey, null);
                }
            }
            // Rewinds to before the first row. Without this, the second loop's moveToNext would
            // find no rows left and the result would be empty.
            cursor.moveToPosition(-1);
            // Must run after every key is collected and before the second pass reads from the map.
            fetchAudioHistoryInfo(historyMap);
            while (cursor.moveToNext()) {
                // Integer flag columns become booleans when they are nonzero. is_hidden and
                // no_meida stay as ints. Nullable numeric columns become null instead of 0.
                final AudioInfo audioInfo = new AudioInfo(
                        cursor.isNull(audioIdIndex) ? null : cursor.getString(audioIdIndex),
                        cursor.getLong(durationTimeIndex),
                        cursor.isNull(parentFolderIndex) ? null : cursor.getString(parentFolderIndex),
                        cursor.getLong(dateModifyIndex),
                        cursor.getLong(sizeIndex),
                        cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex),
                        cursor.getInt(is_externalSdIndex) != 0,
                        cursor.getInt(is_newIndex) != 0,
                        cursor.getInt(is_hiddenIndex),
                        cursor.isNull(artistIndex) ? null : cursor.getString(artistIndex),
                        cursor.getLong(artist_idIndex),
                        cursor.isNull(albumIndex) ? null : cursor.getString(albumIndex),
                        cursor.getLong(album_idIndex),
                        cursor.getInt(no_meidaIndex),
                        cursor.getInt(is_load_detail_statusIndex) != 0,
                        cursor.getInt(songStatusIndex),
                        cursor.getLong(songHideTimeIndex),
                        cursor.isNull(song_nameIndex) ? null : cursor.getString(song_nameIndex),
                        cursor.isNull(user_song_coverIndex) ? null : cursor.getString(user_song_coverIndex),
                        cursor.isNull(user_artistIndex) ? null : cursor.getString(user_artistIndex),
                        cursor.isNull(user_albumIndex) ? null : cursor.getString(user_albumIndex),
                        cursor.isNull(user_song_nameIndex) ? null : cursor.getString(user_song_nameIndex),
                        cursor.isNull(tagIndex) ? null : cursor.getString(tagIndex),
                        cursor.isNull(album_coverIndex) ? null : cursor.getString(album_coverIndex),
                        cursor.isNull(languageIndex) ? null : cursor.getString(languageIndex),
                        cursor.isNull(issued_timeIndex) ? null : cursor.getString(issued_timeIndex),
                        cursor.isNull(scoreIndex) ? null : Float.valueOf(cursor.getFloat(scoreIndex)),
                        cursor.getInt(fix_song_statusIndex),
                        cursor.isNull(fix_song_coverIndex) ? null : cursor.getString(fix_song_coverIndex),
                        cursor.isNull(fix_artistIndex) ? null : cursor.getString(fix_artistIndex),
                        cursor.isNull(fix_albumIndex) ? null : cursor.getString(fix_albumIndex),
                        cursor.isNull(fix_song_nameIndex) ? null : cursor.getString(fix_song_nameIndex),
                        cursor.isNull(fix_match_typeIndex) ? null : Integer.valueOf(cursor.getInt(fix_match_typeIndex)),
                        cursor.isNull(fix_idIndex) ? null : Integer.valueOf(cursor.getInt(fix_idIndex)),
                        cursor.getInt(has_embedded_coverIndex) != 0,
                        cursor.isNull(md5Index) ? null : cursor.getString(md5Index),
                        cursor.isNull(clarifySongCoverIndex) ? null : cursor.getString(clarifySongCoverIndex)
                );
                // These columns are not constructor arguments, so they are set on the built object
                // afterwards.
                audioInfo.setPath(cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex));
                audioInfo.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                audioInfo.setMediaId(cursor.isNull(mediaIdIndex) ? null : cursor.getString(mediaIdIndex));
                audioInfo.setExt(cursor.isNull(extIndex) ? null : cursor.getString(extIndex));
                audioInfo.setInsertTime(cursor.getLong(insertTimeIndex));
                final String tmpKey = cursor.isNull(audioIdIndex) ? null : cursor.getString(audioIdIndex);
                // A row with a null id always gets a null history entry.
                AudioHistoryInfo audioHistoryInfo = null;
                if (tmpKey != null) {
                    audioHistoryInfo = historyMap.get(tmpKey);
                }
                final AudioWithPlayCountInfo item = new AudioWithPlayCountInfo(audioInfo, audioHistoryInfo);
                _result.add(item);
            }
            return _result;
        } finally {
            // Runs whether reading succeeds or throws, so the cursor is closed before the acquired
            // query is released.
            cursor.close();
            query.release();
        }
    }
    /**
     * Rows of audio_info, the count the paged loaders size their pages against.
     */
    @Override
    public final int countUnfixed() {
        // A count, not countAll(): that runs the audioFixRestorer update.
        try (Cursor cursor = database.query("SELECT count(*) FROM audio_info", null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * Points the row stored under path at this MediaStore id (audioMediaIdUpdater: media_id first,
     * path second).
     */
    @Override
    public final void updateFixId(String mediaId, String path) {
        this.database.assertNotSuspendingTransaction();
        SharedSQLiteStatement statementPool = this.audioMediaIdUpdater;
        SupportSQLiteStatement statement = statementPool.acquire();
        if (mediaId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, mediaId);
        }
        if (path == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, path);
        }
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            statementPool.release(statement);
        }
    }
}
