package app.audio.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.audio.model.AudioFolderInfo;
import app.collections.EmptyItems;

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
            sqlStatementA.bindFloat(f.floatValue(), 8);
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
            int result = this.audioInfoUpdater.handleAll(audioInfoArr) + 0;
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // app.audio.dao.AudioInfoDao
    public final List queryAudios(long j, List list, List list2, List list3, EmptyItems emptyItems, boolean z, List list5) {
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
        RoomSQLiteQuery sqlQueryB = RoomSQLiteQuery.acquire(i, sbB.append("))\n        AND path not in (select ignore_path.path from ignore_path WHERE ignore_path.path_type = 2)\n        AND (parent_folder not in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (9,11)) OR song_status = 2)\n        group by parent_folder\n        ORDER BY parent_folder\n    ").toString());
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
            this.audioInfoDeleter.handleAll(audioInfoArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

}
