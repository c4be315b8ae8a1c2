package app.audio.dao;

import android.database.Cursor;
import com.raldanor.ta.database.entity.audio.AudioInfo;



import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads audio_info rows into AudioInfo objects. Each query binds its arguments by position, so
 * each bind index must match the order of the '?' marks in its SQL text.
 */
public final class AudioInfoDaoImpl implements AudioInfoDao {
   public final androidx.room.RoomDatabase __db;
   public final AudioInfoAdapter __audioInfoAdapter;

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
      androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.b(_totalArgCount, _sql);
      // Indices start at 1, and the hideStauts items take positions 1 through hideStauts.size().
      int _argIndex = 1;
      Iterator<Integer> _iterator = hideStauts.iterator();

      while (_iterator.hasNext()) {
         Integer _item = _iterator.next();
         // A null element takes the null branch. In SQL, `x IN (NULL)` never matches, so a null
         // item filters nothing in.
         if (_item == null) {
            _statement.x0(_argIndex);
         } else {
            _statement.j0(_argIndex, (long)_item);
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
            _statement.x0(_argIndex_1);
         } else {
            _statement.j0(_argIndex_1, (long)_item_1);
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
            _statement.x0(_argIndex_2);
         } else {
            _statement.b0(_argIndex_2, _item_2);
         }

         ++_argIndex_2;
      }

      // This is the `duration_time >= ?` mark that comes right after the ignorePath list. In the
      // example it is 4 + 3 = 7.
      _statement.j0(_ignorePathStart + _stringBuilderForInItem_2, duration);
      // The flag is bound as 1 or 0 because the SQL uses it directly as a condition. Index = hide
      // + 2 + noMedia + ignorePath, which is 8 in the example.
      _statement.j0(_stringBuilderForInItem + 2 + _stringBuilderForInItem_1 + _stringBuilderForInItem_2, (long)(noLimitDuration ? 1 : 0));
      // songStatus starts after the two duration marks. In the example that is 2 + 3 + 1 + 3 = 9.
      int _songStatusStart = _stringBuilderForInItem + 3 + _stringBuilderForInItem_1 + _stringBuilderForInItem_2;
      int _argIndex_4 = _songStatusStart;
      Iterator<Integer> _iterator_3 = songStatus.iterator();

      while (_iterator_3.hasNext()) {
         Integer _item_3 = _iterator_3.next();
         if (_item_3 == null) {
            _statement.x0(_argIndex_4);
         } else {
            _statement.j0(_argIndex_4, (long)_item_3);
         }

         ++_argIndex_4;
      }

      // showStatus fills the '?' after the CASE on media_id. Passing 1 keeps rows with a media_id,
      // 0 keeps rows without one, and any other value keeps only rows whose folder is in path. In
      // the example this is 9 + 2 = 11.
      _statement.j0(_songStatusStart + _stringBuilderForInItem_3, (long)showStatus);
      // path starts after the showStatus mark. In the example that is 2 + 4 + 1 + 3 + 2 = 12.
      int _pathStart = _stringBuilderForInItem + 4 + _stringBuilderForInItem_1 + _stringBuilderForInItem_2 + _stringBuilderForInItem_3;
      int _argIndex_6 = _pathStart;
      Iterator<String> _iterator_4 = path.iterator();

      while (_iterator_4.hasNext()) {
         String _item_4 = _iterator_4.next();
         if (_item_4 == null) {
            _statement.x0(_argIndex_6);
         } else {
            _statement.b0(_argIndex_6, _item_4);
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
         _statement.x0(_argIndex_7);
      } else {
         _statement.b0(_argIndex_7, sortField);
      }

      // limit is the second-to-last mark. In the example that is 2 + 5 + 1 + 3 + 2 + 1 = 14.
      // SQLite treats a negative LIMIT as no limit.
      _statement.j0(_stringBuilderForInItem + 5 + _stringBuilderForInItem_1 + _stringBuilderForInItem_2 + _stringBuilderForInItem_3 + _stringBuilderForInItem_4, (long)limit);
      // offset is always the last '?', so its index equals the total argument count.
      _statement.j0(_totalArgCount, (long)offset);
      this.__db.b();
      Cursor _cursor = androidx.room.util.DBUtil.b(this.__db, _statement, false);

      ArrayList<AudioInfo> _result;
      try {
         int _columnIndexOfId = androidx.room.util.CursorUtil.b(_cursor, "id");
         int _columnIndexOfDurationTime = androidx.room.util.CursorUtil.b(_cursor, "duration_time");
         int _columnIndexOfParentFolder = androidx.room.util.CursorUtil.b(_cursor, "parent_folder");
         int _columnIndexOfDateModify = androidx.room.util.CursorUtil.b(_cursor, "date_modify");
         int _columnIndexOfSize = androidx.room.util.CursorUtil.b(_cursor, "size");
         int _columnIndexOfMimeType = androidx.room.util.CursorUtil.b(_cursor, "mime_type");
         int _columnIndexOfIsExternalSd = androidx.room.util.CursorUtil.b(_cursor, "is_external_sd");
         int _columnIndexOfIsNew = androidx.room.util.CursorUtil.b(_cursor, "is_new");
         int _columnIndexOfIsHidden = androidx.room.util.CursorUtil.b(_cursor, "is_hidden");
         int _columnIndexOfArtist = androidx.room.util.CursorUtil.b(_cursor, "artist");
         int _columnIndexOfArtistId = androidx.room.util.CursorUtil.b(_cursor, "artist_id");
         int _columnIndexOfAlbum = androidx.room.util.CursorUtil.b(_cursor, "album");
         int _columnIndexOfAlbumId = androidx.room.util.CursorUtil.b(_cursor, "album_id");
         int _columnIndexOfNoMeida = androidx.room.util.CursorUtil.b(_cursor, "no_meida");
         int _columnIndexOfIsLoadDetail = androidx.room.util.CursorUtil.b(_cursor, "is_load_detail");
         int _columnIndexOfSongStatus = androidx.room.util.CursorUtil.b(_cursor, "song_status");
         int _columnIndexOfSongHideTime = androidx.room.util.CursorUtil.b(_cursor, "song_hide_time");
         int _columnIndexOfSongName = androidx.room.util.CursorUtil.b(_cursor, "song_name");
         int _columnIndexOfUserSongCover = androidx.room.util.CursorUtil.b(_cursor, "user_song_cover");
         int _columnIndexOfUserArtist = androidx.room.util.CursorUtil.b(_cursor, "user_artist");
         int _columnIndexOfUserAlbum = androidx.room.util.CursorUtil.b(_cursor, "user_album");
         int _columnIndexOfUserSongName = androidx.room.util.CursorUtil.b(_cursor, "user_song_name");
         int _columnIndexOfTag = androidx.room.util.CursorUtil.b(_cursor, "tag");
         int _columnIndexOfAlbumCover = androidx.room.util.CursorUtil.b(_cursor, "album_cover");
         int _columnIndexOfLanguage = androidx.room.util.CursorUtil.b(_cursor, "language");
         int _columnIndexOfIssuedTime = androidx.room.util.CursorUtil.b(_cursor, "issued_time");
         int _columnIndexOfScore = androidx.room.util.CursorUtil.b(_cursor, "score");
         int _columnIndexOfDorreRixStatus = androidx.room.util.CursorUtil.b(_cursor, "fix_song_status");
         int _columnIndexOfDorreRixCover = androidx.room.util.CursorUtil.b(_cursor, "fix_song_cover");
         int _columnIndexOfFixArtist = androidx.room.util.CursorUtil.b(_cursor, "fix_artist");
         int _columnIndexOfFixAlbum = androidx.room.util.CursorUtil.b(_cursor, "fix_album");
         int _columnIndexOfDorreRixName = androidx.room.util.CursorUtil.b(_cursor, "fix_song_name");
         int _columnIndexOfFixMatchType = androidx.room.util.CursorUtil.b(_cursor, "fix_match_type");
         int _columnIndexOfFixId = androidx.room.util.CursorUtil.b(_cursor, "fix_id");
         int _columnIndexOfHasEmbeddedCover = androidx.room.util.CursorUtil.b(_cursor, "has_embedded_cover");
         int _columnIndexOfMd5 = androidx.room.util.CursorUtil.b(_cursor, "md5");
         int _columnIndexOfClarifySongCover = androidx.room.util.CursorUtil.b(_cursor, "clarify_song_cover");
         int _columnIndexOfPath = androidx.room.util.CursorUtil.b(_cursor, "path");
         int _columnIndexOfTitle = androidx.room.util.CursorUtil.b(_cursor, "title");
         int _columnIndexOfMediaId = androidx.room.util.CursorUtil.b(_cursor, "media_id");
         int _columnIndexOfExt = androidx.room.util.CursorUtil.b(_cursor, "ext");
         int _columnIndexOfInsertTime = androidx.room.util.CursorUtil.b(_cursor, "insert_time");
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
   public final List<AudioInfo> of(long duration) {
      androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.b(
         1,
         "SELECT * FROM audio_info WHERE duration_time < ? AND duration_time != 0 AND parent_folder not in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 11)"
      );
      // This query has exactly one '?', at index 1. The value is compared with a strict less-than,
      // so a song whose length equals duration is not returned.
      _statement.j0(1, duration);
      this.__db.b();
      Cursor _cursor = androidx.room.util.DBUtil.b(this.__db, _statement, false);

      ArrayList<AudioInfo> _result;
      try {
         int _columnIndexOfId = androidx.room.util.CursorUtil.b(_cursor, "id");
         int _columnIndexOfDurationTime = androidx.room.util.CursorUtil.b(_cursor, "duration_time");
         int _columnIndexOfParentFolder = androidx.room.util.CursorUtil.b(_cursor, "parent_folder");
         int _columnIndexOfDateModify = androidx.room.util.CursorUtil.b(_cursor, "date_modify");
         int _columnIndexOfSize = androidx.room.util.CursorUtil.b(_cursor, "size");
         int _columnIndexOfMimeType = androidx.room.util.CursorUtil.b(_cursor, "mime_type");
         int _columnIndexOfIsExternalSd = androidx.room.util.CursorUtil.b(_cursor, "is_external_sd");
         int _columnIndexOfIsNew = androidx.room.util.CursorUtil.b(_cursor, "is_new");
         int _columnIndexOfIsHidden = androidx.room.util.CursorUtil.b(_cursor, "is_hidden");
         int _columnIndexOfArtist = androidx.room.util.CursorUtil.b(_cursor, "artist");
         int _columnIndexOfArtistId = androidx.room.util.CursorUtil.b(_cursor, "artist_id");
         int _columnIndexOfAlbum = androidx.room.util.CursorUtil.b(_cursor, "album");
         int _columnIndexOfAlbumId = androidx.room.util.CursorUtil.b(_cursor, "album_id");
         int _columnIndexOfNoMeida = androidx.room.util.CursorUtil.b(_cursor, "no_meida");
         int _columnIndexOfIsLoadDetail = androidx.room.util.CursorUtil.b(_cursor, "is_load_detail");
         int _columnIndexOfSongStatus = androidx.room.util.CursorUtil.b(_cursor, "song_status");
         int _columnIndexOfSongHideTime = androidx.room.util.CursorUtil.b(_cursor, "song_hide_time");
         int _columnIndexOfSongName = androidx.room.util.CursorUtil.b(_cursor, "song_name");
         int _columnIndexOfUserSongCover = androidx.room.util.CursorUtil.b(_cursor, "user_song_cover");
         int _columnIndexOfUserArtist = androidx.room.util.CursorUtil.b(_cursor, "user_artist");
         int _columnIndexOfUserAlbum = androidx.room.util.CursorUtil.b(_cursor, "user_album");
         int _columnIndexOfUserSongName = androidx.room.util.CursorUtil.b(_cursor, "user_song_name");
         int _columnIndexOfTag = androidx.room.util.CursorUtil.b(_cursor, "tag");
         int _columnIndexOfAlbumCover = androidx.room.util.CursorUtil.b(_cursor, "album_cover");
         int _columnIndexOfLanguage = androidx.room.util.CursorUtil.b(_cursor, "language");
         int _columnIndexOfIssuedTime = androidx.room.util.CursorUtil.b(_cursor, "issued_time");
         int _columnIndexOfScore = androidx.room.util.CursorUtil.b(_cursor, "score");
         int _columnIndexOfDorreRixStatus = androidx.room.util.CursorUtil.b(_cursor, "fix_song_status");
         int _columnIndexOfDorreRixCover = androidx.room.util.CursorUtil.b(_cursor, "fix_song_cover");
         int _columnIndexOfFixArtist = androidx.room.util.CursorUtil.b(_cursor, "fix_artist");
         int _columnIndexOfFixAlbum = androidx.room.util.CursorUtil.b(_cursor, "fix_album");
         int _columnIndexOfDorreRixName = androidx.room.util.CursorUtil.b(_cursor, "fix_song_name");
         int _columnIndexOfFixMatchType = androidx.room.util.CursorUtil.b(_cursor, "fix_match_type");
         int _columnIndexOfFixId = androidx.room.util.CursorUtil.b(_cursor, "fix_id");
         int _columnIndexOfHasEmbeddedCover = androidx.room.util.CursorUtil.b(_cursor, "has_embedded_cover");
         int _columnIndexOfMd5 = androidx.room.util.CursorUtil.b(_cursor, "md5");
         int _columnIndexOfClarifySongCover = androidx.room.util.CursorUtil.b(_cursor, "clarify_song_cover");
         int _columnIndexOfPath = androidx.room.util.CursorUtil.b(_cursor, "path");
         int _columnIndexOfTitle = androidx.room.util.CursorUtil.b(_cursor, "title");
         int _columnIndexOfMediaId = androidx.room.util.CursorUtil.b(_cursor, "media_id");
         int _columnIndexOfExt = androidx.room.util.CursorUtil.b(_cursor, "ext");
         int _columnIndexOfInsertTime = androidx.room.util.CursorUtil.b(_cursor, "insert_time");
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
}
