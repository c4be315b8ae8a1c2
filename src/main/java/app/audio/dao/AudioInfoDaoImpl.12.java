package app.audio.dao;

import android.database.Cursor;
import com.raldanor.ta.database.entity.audio.AudioInfo;




import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Data access for the audio_info table. Every read maps columns by name into AudioInfo, so the
 * column order of SELECT * does not matter.
 */
public final class AudioInfoDaoImpl implements AudioInfoDao {
    public final androidx.room.RoomDatabase database;
    public final AudioInfoInsertAdapter audioInfoInserter;
    public final AudioClarifyCoverUpdater audioCoverDao;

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
        androidx.room.RoomSQLiteQuery acquire = androidx.room.RoomSQLiteQuery.b(i11, sb2);
        // Binding assumes a11, a12 and a13 equal the sizes of list, list3 and list4. Otherwise
        // every later position shifts.
        Iterator it = list.iterator();
        int i12 = 1;
        while (it.hasNext()) {
            Integer num = (Integer) it.next();
            if (num == null) {
                acquire.x0(i12);
            } else {
                acquire.j0(i12, num.intValue());
            }
            i12++;
        }
        // Rows must be at least j10 long unless their duration is 0 or one of the other OR terms
        // holds. When z10 is true, the bound 1 makes the whole duration check pass.
        acquire.j0(a11 + 1, j10);
        acquire.j0(a11 + 2, z10 ? 1L : 0L);
        // list2 starts right after the two duration arguments. In the example it uses positions 5
        // to 7.
        int i13 = a11 + 3;
        Iterator it2 = list2.iterator();
        while (it2.hasNext()) {
            String str2 = (String) it2.next();
            if (str2 == null) {
                acquire.x0(i13);
            } else {
                acquire.b0(i13, str2);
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
                acquire.x0(i16);
            } else {
                acquire.j0(i16, num2.intValue());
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
                acquire.x0(i18);
            } else {
                acquire.j0(i18, num3.intValue());
            }
            i18++;
        }
        // Only 'date_modify', 'duration_time', 'title' and 'size' select a sort column. Any other
        // value, or a null str, makes the CASE NULL for every row, so the order is not defined.
        int i19 = i17 + a13;
        if (str == null) {
            acquire.x0(i19);
        } else {
            acquire.b0(i19, str);
        }
        // row limit, then offset
        acquire.j0(a11 + 4 + size + a12 + a13, 500);
        // i11 is the last position, so the offset always comes after the fixed limit of 500.
        acquire.j0(i11, i10);
        androidx.room.RoomDatabase frameworkSQLiteDatabase = database;
        frameworkSQLiteDatabase.b();
        Cursor query2 = androidx.room.util.DBUtil.b(frameworkSQLiteDatabase, acquire, false);
        try {
            // Indexes are resolved once per query rather than once per row.
            int columnIndex = androidx.room.util.CursorUtil.b(query2, "id");
            int columnIndex2 = androidx.room.util.CursorUtil.b(query2, "duration_time");
            int columnIndex3 = androidx.room.util.CursorUtil.b(query2, "parent_folder");
            int columnIndex4 = androidx.room.util.CursorUtil.b(query2, "date_modify");
            int columnIndex5 = androidx.room.util.CursorUtil.b(query2, "size");
            int columnIndex6 = androidx.room.util.CursorUtil.b(query2, "mime_type");
            int columnIndex7 = androidx.room.util.CursorUtil.b(query2, "is_external_sd");
            int columnIndex8 = androidx.room.util.CursorUtil.b(query2, "is_new");
            int columnIndex9 = androidx.room.util.CursorUtil.b(query2, "is_hidden");
            int columnIndex10 = androidx.room.util.CursorUtil.b(query2, "artist");
            int columnIndex11 = androidx.room.util.CursorUtil.b(query2, "artist_id");
            int columnIndex12 = androidx.room.util.CursorUtil.b(query2, "album");
            int columnIndex13 = androidx.room.util.CursorUtil.b(query2, "album_id");
            int columnIndex14 = androidx.room.util.CursorUtil.b(query2, "no_meida");
            int columnIndex15 = androidx.room.util.CursorUtil.b(query2, "is_load_detail");
            int columnIndex16 = androidx.room.util.CursorUtil.b(query2, "song_status");
            int columnIndex17 = androidx.room.util.CursorUtil.b(query2, "song_hide_time");
            int columnIndex18 = androidx.room.util.CursorUtil.b(query2, "song_name");
            int columnIndex19 = androidx.room.util.CursorUtil.b(query2, "user_song_cover");
            int columnIndex20 = androidx.room.util.CursorUtil.b(query2, "user_artist");
            int columnIndex21 = androidx.room.util.CursorUtil.b(query2, "user_album");
            int columnIndex22 = androidx.room.util.CursorUtil.b(query2, "user_song_name");
            int columnIndex23 = androidx.room.util.CursorUtil.b(query2, "tag");
            int columnIndex24 = androidx.room.util.CursorUtil.b(query2, "album_cover");
            int columnIndex25 = androidx.room.util.CursorUtil.b(query2, "language");
            int columnIndex26 = androidx.room.util.CursorUtil.b(query2, "issued_time");
            int columnIndex27 = androidx.room.util.CursorUtil.b(query2, "score");
            int columnIndex28 = androidx.room.util.CursorUtil.b(query2, "fix_song_status");
            int columnIndex29 = androidx.room.util.CursorUtil.b(query2, "fix_song_cover");
            int columnIndex30 = androidx.room.util.CursorUtil.b(query2, "fix_artist");
            int columnIndex31 = androidx.room.util.CursorUtil.b(query2, "fix_album");
            int columnIndex32 = androidx.room.util.CursorUtil.b(query2, "fix_song_name");
            int columnIndex33 = androidx.room.util.CursorUtil.b(query2, "fix_match_type");
            int columnIndex34 = androidx.room.util.CursorUtil.b(query2, "fix_id");
            int columnIndex35 = androidx.room.util.CursorUtil.b(query2, "has_embedded_cover");
            int columnIndex36 = androidx.room.util.CursorUtil.b(query2, "md5");
            int columnIndex37 = androidx.room.util.CursorUtil.b(query2, "clarify_song_cover");
            int columnIndex38 = androidx.room.util.CursorUtil.b(query2, "path");
            int columnIndex39 = androidx.room.util.CursorUtil.b(query2, "title");
            int columnIndex40 = androidx.room.util.CursorUtil.b(query2, "media_id");
            int columnIndex41 = androidx.room.util.CursorUtil.b(query2, "ext");
            int columnIndex42 = androidx.room.util.CursorUtil.b(query2, "insert_time");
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
        androidx.sqlite.db.SupportSQLiteStatement compileStatement = frameworkSQLiteDatabase.d(a10.toString());
        int i10 = 1;
        for (String str : strArr) {
            // A null entry is bound as NULL, which no id can match under IN.
            if (str == null) {
                compileStatement.x0(i10);
            } else {
                compileStatement.b0(i10, str);
            }
            i10++;
        }
        // E() runs only between c() and k(). o() is reached only when E() returns without
        // throwing, and k() runs either way.
        frameworkSQLiteDatabase.c();
        try {
            compileStatement.E();
            frameworkSQLiteDatabase.o();
        } finally {
            frameworkSQLiteDatabase.k();
        }
    }

    @Override
    public final List<AudioInfo> queryAudiosWithSongStatusOne() {
        // The statement has no placeholders, so it is acquired with zero arguments.
        androidx.room.RoomSQLiteQuery acquire = androidx.room.RoomSQLiteQuery.b(0, "SELECT * FROM audio_info WHERE song_status = 1");
        androidx.room.RoomDatabase frameworkSQLiteDatabase = database;
        frameworkSQLiteDatabase.b();
        Cursor query = androidx.room.util.DBUtil.b(frameworkSQLiteDatabase, acquire, false);
        try {
            // Column lookup and row mapping must stay in step with queryWithFilters and with the
            // AudioInfo constructor's argument order.
            int columnIndex = androidx.room.util.CursorUtil.b(query, "id");
            int columnIndex2 = androidx.room.util.CursorUtil.b(query, "duration_time");
            int columnIndex3 = androidx.room.util.CursorUtil.b(query, "parent_folder");
            int columnIndex4 = androidx.room.util.CursorUtil.b(query, "date_modify");
            int columnIndex5 = androidx.room.util.CursorUtil.b(query, "size");
            int columnIndex6 = androidx.room.util.CursorUtil.b(query, "mime_type");
            int columnIndex7 = androidx.room.util.CursorUtil.b(query, "is_external_sd");
            int columnIndex8 = androidx.room.util.CursorUtil.b(query, "is_new");
            int columnIndex9 = androidx.room.util.CursorUtil.b(query, "is_hidden");
            int columnIndex10 = androidx.room.util.CursorUtil.b(query, "artist");
            int columnIndex11 = androidx.room.util.CursorUtil.b(query, "artist_id");
            int columnIndex12 = androidx.room.util.CursorUtil.b(query, "album");
            int columnIndex13 = androidx.room.util.CursorUtil.b(query, "album_id");
            int columnIndex14 = androidx.room.util.CursorUtil.b(query, "no_meida");
            int columnIndex15 = androidx.room.util.CursorUtil.b(query, "is_load_detail");
            int columnIndex16 = androidx.room.util.CursorUtil.b(query, "song_status");
            int columnIndex17 = androidx.room.util.CursorUtil.b(query, "song_hide_time");
            int columnIndex18 = androidx.room.util.CursorUtil.b(query, "song_name");
            int columnIndex19 = androidx.room.util.CursorUtil.b(query, "user_song_cover");
            int columnIndex20 = androidx.room.util.CursorUtil.b(query, "user_artist");
            int columnIndex21 = androidx.room.util.CursorUtil.b(query, "user_album");
            int columnIndex22 = androidx.room.util.CursorUtil.b(query, "user_song_name");
            int columnIndex23 = androidx.room.util.CursorUtil.b(query, "tag");
            int columnIndex24 = androidx.room.util.CursorUtil.b(query, "album_cover");
            int columnIndex25 = androidx.room.util.CursorUtil.b(query, "language");
            int columnIndex26 = androidx.room.util.CursorUtil.b(query, "issued_time");
            int columnIndex27 = androidx.room.util.CursorUtil.b(query, "score");
            int columnIndex28 = androidx.room.util.CursorUtil.b(query, "fix_song_status");
            int columnIndex29 = androidx.room.util.CursorUtil.b(query, "fix_song_cover");
            int columnIndex30 = androidx.room.util.CursorUtil.b(query, "fix_artist");
            int columnIndex31 = androidx.room.util.CursorUtil.b(query, "fix_album");
            int columnIndex32 = androidx.room.util.CursorUtil.b(query, "fix_song_name");
            int columnIndex33 = androidx.room.util.CursorUtil.b(query, "fix_match_type");
            int columnIndex34 = androidx.room.util.CursorUtil.b(query, "fix_id");
            int columnIndex35 = androidx.room.util.CursorUtil.b(query, "has_embedded_cover");
            int columnIndex36 = androidx.room.util.CursorUtil.b(query, "md5");
            int columnIndex37 = androidx.room.util.CursorUtil.b(query, "clarify_song_cover");
            int columnIndex38 = androidx.room.util.CursorUtil.b(query, "path");
            int columnIndex39 = androidx.room.util.CursorUtil.b(query, "title");
            int columnIndex40 = androidx.room.util.CursorUtil.b(query, "media_id");
            int columnIndex41 = androidx.room.util.CursorUtil.b(query, "ext");
            int columnIndex42 = androidx.room.util.CursorUtil.b(query, "insert_time");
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

}
