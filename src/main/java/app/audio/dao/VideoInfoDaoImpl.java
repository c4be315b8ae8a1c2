/*
 * Reads and writes rows of the video_info table for the VideoInfoDao interface, turning each
 * result row into a VideoInfo or into a folder or path summary. Every read acquires a pooled
 * RoomSQLiteQuery, binds its arguments by position, runs it through DBUtil.query, and then closes
 * the cursor and releases the query in a finally block. Queries whose IN lists vary in length
 * build their SQL text at call time, so the placeholders written, the bind indices and the
 * argument count handed to acquire must all agree. Writes run through helper objects built once in
 * the constructor, or through statements compiled per call, each inside a begin,
 * setTransactionSuccessful, endTransaction bracket so a failure rolls the change back. Many
 * filters consult the ignore_path table by path_type to include or exclude folders.
 */
package app.audio.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;



import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import com.raldanor.ta.database.entity.video.VideoFolderInfo;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;


import com.raldanor.ta.database.MediaDatabase;
import com.raldanor.ta.database.entity.PathCountEntry;
import com.raldanor.ta.database.entity.video.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public final class VideoInfoDaoImpl implements VideoInfoDao {
    /**
     * The database every method queries and opens transactions on. The same instance is handed to
     * each helper in the constructor, so statements those helpers run take part in the
     * transactions begun here.
     */
    public final RoomDatabase database;
    /**
     * Used only by deleteVideos, which passes the whole varargs array to handleMultiple in a
     * single call inside a transaction.
     */
    public final VideoInfoDeleter deleteAdapter;
    /**
     * Used only by saveVideos, whose insert call runs inside the transaction that saveVideos
     * opens.
     */
    public final VideoInfoInserter insertAdapter;
    /**
     * Used only by updateVideos, which returns the count that handleMultiple reports.
     */
    public final VideoInfoUpdater upsertAdapter;
    /**
     * Pooled statement for updateMediaIdByPath; its SQL takes two placeholders, bound in parameter
     * order.
     */
    public final VideoInfoMediaIdUpdater mediaIdUpdater;
    /**
     * Pooled statement for updatePath; it takes four placeholders, and the two keys are bound in
     * reverse parameter order.
     */
    public final VideoInfoTitleFolderUpdater titleFolderUpdater;
    /**
     * Pooled statement for updateMd5; value goes to slot 1 and key to slot 2.
     */
    public final VideoMd5Updater md5Updater;
    /**
     * Pooled statement for clearNoMediaFlags, whose single placeholder is bound to 0.
     */
    public final VideoNoMediaUpdater noMediaUpdater;
    /**
     * Builds each helper against the given database before any method can run, so the final fields
     * are set once and never replaced.
     */
    public VideoInfoDaoImpl(@NonNull MediaDatabase mediaDatabase) {
        this.database = mediaDatabase;
        this.deleteAdapter = new VideoInfoDeleter(mediaDatabase);
        this.insertAdapter = new VideoInfoInserter(mediaDatabase);
        this.upsertAdapter = new VideoInfoUpdater(mediaDatabase);
        new VideoExtUpdater(mediaDatabase);
        new VideoInfoPathByMediaIdUpdater(mediaDatabase);
        new VideoInfoPathUpdater(mediaDatabase);
        this.titleFolderUpdater = new VideoInfoTitleFolderUpdater(mediaDatabase);
        this.mediaIdUpdater = new VideoInfoMediaIdUpdater(mediaDatabase);
        new VideoInfoDurationUpdater(mediaDatabase);
        new UpdateVideoNoMediaQuery(mediaDatabase);
        this.noMediaUpdater = new VideoNoMediaUpdater(mediaDatabase);
        this.md5Updater = new VideoMd5Updater(mediaDatabase);
    }
    /**
     * Looks up one video by path, comparing against the lowercased stored path, and returns null
     * when nothing matches. The argument is compared as given, so it must already be lowercase: a
     * row stored as /Movies/Clip.MP4 is found with /movies/clip.mp4 but not with its stored
     * spelling.
     */
    @Override
    public final VideoInfo getVideoByPath(String path) {
        // Acquires a pooled query sized for one argument; the release in the finally block hands
        // it back to Room's pool, so it must not be touched after this method returns.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_info WHERE LOWER(path) = ?", 1);
        // Bound without a null check, unlike getVideoById which routes null to bindNull, so
        // callers pass a non-null path.
        query.bindString(1, path);
        RoomDatabase sqlDatabase = this.database;
        // Room's guard against running this blocking call on a thread that is inside a suspending
        // transaction.
        sqlDatabase.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor into memory, and null supplies no cancellation
        // signal; the cursor is read directly and closed in finally.
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            // Column positions are looked up by name once, before any row is read, so the mapping
            // keeps working if the order of columns returned by SELECT * changes.
            int idColumn = CursorUtil.getColumnIndex(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndex(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndex(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndex(cursor, "date_modify");
            int resolutionColumn = CursorUtil.getColumnIndex(cursor, "resolution");
            int widthColumn = CursorUtil.getColumnIndex(cursor, "width");
            int heightColumn = CursorUtil.getColumnIndex(cursor, "height");
            int rotationColumn = CursorUtil.getColumnIndex(cursor, "rotation_degrees");
            int sizeColumn = CursorUtil.getColumnIndex(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndex(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndex(cursor, "is_external_sd");
            // Column names such as is_encrpypted and no_meida are spelled as the table defines
            // them; they must match the schema letter for letter for the lookup to find them.
            int encryptedColumn = CursorUtil.getColumnIndex(cursor, "is_encrpypted");
            int isNewColumn = CursorUtil.getColumnIndex(cursor, "is_new");
            int loadDetailColumn = CursorUtil.getColumnIndex(cursor, "is_load_detail");
            int audioPathColumn = CursorUtil.getColumnIndex(cursor, "audio_path");
            int thumbnailPathColumn = CursorUtil.getColumnIndex(cursor, "thumbnail_path");
            int hiddenColumn = CursorUtil.getColumnIndex(cursor, "is_hidden");
            int noMediaColumn = CursorUtil.getColumnIndex(cursor, "no_meida");
            int md5Column = CursorUtil.getColumnIndex(cursor, "md5");
            int hideStatusColumn = CursorUtil.getColumnIndex(cursor, "hide_status");
            int pathColumn = CursorUtil.getColumnIndex(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndex(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndex(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndex(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndex(cursor, "insert_time");
            VideoInfo videoInfo = null;
            // Only the first row is mapped. There is no ORDER BY, so when more than one stored
            // path lowers to the same text, which of those rows comes back isn't fixed.
            if (cursor.moveToFirst()) {
                // Text columns are tested with isNull first so that an SQL NULL maps to a Java
                // null explicitly.
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                String resolution = cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn);
                int width = cursor.getInt(widthColumn);
                int height = cursor.getInt(heightColumn);
                int rotation = cursor.getInt(rotationColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                // Integer flags become booleans by testing for non-zero: 0 gives false, 1 or any
                // other value gives true.
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                // is_encrpypted is the one flag kept nullable: NULL gives a null Boolean, 0 gives
                // false and any other integer gives true, so the three states stay distinct in
                // VideoInfo.
                Integer encryptedValue = cursor.isNull(encryptedColumn) ? null : Integer.valueOf(cursor.getInt(encryptedColumn));
                Boolean encrypted = encryptedValue == null ? null : encryptedValue.intValue() != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                String audioPath = cursor.isNull(audioPathColumn) ? null : cursor.getString(audioPathColumn);
                String thumbnailPath = cursor.isNull(thumbnailPathColumn) ? null : cursor.getString(thumbnailPathColumn);
                int hidden = cursor.getInt(hiddenColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                int hideStatus = cursor.getInt(hideStatusColumn);
                // The constructor takes the twenty values in the order read above; path, title,
                // media id, ext and insert time are not constructor arguments and are filled in
                // through setters afterwards.
                videoInfo = new VideoInfo(id, duration, parentFolder, dateModify, resolution, width, height, rotation, fileSize, mimeType, externalSd, encrypted, isNew, loadDetail, audioPath, thumbnailPath, hidden, noMedia, md5, hideStatus);
                videoInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                videoInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                videoInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                videoInfo.setExt(cursor.isNull(extColumn) ? null : cursor.getString(extColumn));
                videoInfo.setInsertTime(cursor.getLong(insertTimeColumn));
            }
            // Still null when moveToFirst found no row.
            return videoInfo;
        } finally {
            // The cursor is closed before the query goes back to the pool, and both steps run even
            // when the mapping throws.
            cursor.close();
            query.release();
        }
    }
    /**
     * Applies the upsert adapter to all given videos in one transaction and returns the count
     * handleMultiple reports. If any row fails, the exception skips setTransactionSuccessful, so
     * endTransaction rolls back every row of the batch, not just the failing one.
     */
    @Override
    public final int updateVideos(VideoInfo... videos) {
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        sqlDatabase.beginTransaction();
        try {
            int count = this.upsertAdapter.handleMultiple(videos);
            // Marking success only after handleMultiple returns is what lets endTransaction
            // commit; reaching finally without this mark rolls back.
            sqlDatabase.setTransactionSuccessful();
            return count;
        } finally {
            // Runs on success and on exception alike, committing or rolling back depending on
            // whether setTransactionSuccessful was reached.
            sqlDatabase.endTransaction();
        }
    }
    /**
     * Returns videos whose path matches, ignoring case, an ignore_path entry of path_type 0,
     * newest add_date first. Because it is an inner join, a video matching two such entries
     * appears twice and a video matching none is left out.
     */
    @Override
    public final List<VideoInfo> getAllVideos() {
        // Both sides are lowercased in the ON clause, so /DCIM/a.mp4 in video_info joins
        // /dcim/A.mp4 in ignore_path; acquire gets 0 because nothing is bound.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_info INNER JOIN ignore_path ON LOWER(video_info.path) = LOWER(ignore_path.path) WHERE ignore_path.path_type = 0 ORDER BY ignore_path.add_date DESC", 0);
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndex(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndex(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndex(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndex(cursor, "date_modify");
            int resolutionColumn = CursorUtil.getColumnIndex(cursor, "resolution");
            int widthColumn = CursorUtil.getColumnIndex(cursor, "width");
            int heightColumn = CursorUtil.getColumnIndex(cursor, "height");
            int rotationColumn = CursorUtil.getColumnIndex(cursor, "rotation_degrees");
            int sizeColumn = CursorUtil.getColumnIndex(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndex(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndex(cursor, "is_external_sd");
            int encryptedColumn = CursorUtil.getColumnIndex(cursor, "is_encrpypted");
            int isNewColumn = CursorUtil.getColumnIndex(cursor, "is_new");
            int loadDetailColumn = CursorUtil.getColumnIndex(cursor, "is_load_detail");
            int audioPathColumn = CursorUtil.getColumnIndex(cursor, "audio_path");
            int thumbnailPathColumn = CursorUtil.getColumnIndex(cursor, "thumbnail_path");
            int hiddenColumn = CursorUtil.getColumnIndex(cursor, "is_hidden");
            int noMediaColumn = CursorUtil.getColumnIndex(cursor, "no_meida");
            int md5Column = CursorUtil.getColumnIndex(cursor, "md5");
            int hideStatusColumn = CursorUtil.getColumnIndex(cursor, "hide_status");
            int pathColumn = CursorUtil.getColumnIndex(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndex(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndex(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndex(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndex(cursor, "insert_time");
            // The list is presized to the cursor's row count, so the loop never has to grow it.
            ArrayList<VideoInfo> videos = new ArrayList<>(cursor.getCount());
            // moveToNext from the position before the first row visits each row once; an empty
            // result returns an empty list, never null.
            while (cursor.moveToNext()) {
                // ext starts as null and is overwritten only when the column holds a value, the
                // same outcome as the isNull ternaries used for the other text columns.
                String ext = null;
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                String resolution = cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn);
                int width = cursor.getInt(widthColumn);
                int height = cursor.getInt(heightColumn);
                int rotation = cursor.getInt(rotationColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                Integer encryptedValue = cursor.isNull(encryptedColumn) ? null : Integer.valueOf(cursor.getInt(encryptedColumn));
                Boolean encrypted = encryptedValue == null ? null : encryptedValue.intValue() != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                String audioPath = cursor.isNull(audioPathColumn) ? null : cursor.getString(audioPathColumn);
                String thumbnailPath = cursor.isNull(thumbnailPathColumn) ? null : cursor.getString(thumbnailPathColumn);
                int hidden = cursor.getInt(hiddenColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                int hideStatus = cursor.getInt(hideStatusColumn);
                // Same field mapping as getVideoByPath, applied to every row instead of only the
                // first.
                VideoInfo videoInfo = new VideoInfo(id, duration, parentFolder, dateModify, resolution, width, height, rotation, fileSize, mimeType, externalSd, encrypted, isNew, loadDetail, audioPath, thumbnailPath, hidden, noMedia, md5, hideStatus);
                videoInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                videoInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                videoInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                if (!cursor.isNull(extColumn)) {
                    ext = cursor.getString(extColumn);
                }
                videoInfo.setExt(ext);
                videoInfo.setInsertTime(cursor.getLong(insertTimeColumn));
                videos.add(videoInfo);
            }
            return videos;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Deletes the given videos through the delete adapter in one transaction. The adapter's result
     * is dropped, so callers cannot learn how many rows were removed.
     */
    @Override
    public final void deleteVideos(VideoInfo... videos) {
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        sqlDatabase.beginTransaction();
        try {
            // All videos go in one call, so a failure part way through also rolls back the deletes
            // made earlier in the same call.
            this.deleteAdapter.handleMultiple(videos);
            sqlDatabase.setTransactionSuccessful();
        } finally {
            sqlDatabase.endTransaction();
        }
    }
    /**
     * Builds one summary per distinct parent_folder, skipping empty or null folders and any folder
     * listed in ignore_path with path_type 10, ordered by folder name.
     */
    @Override
    public final List<VideoFolderInfo> getFolderSummaries() {
        // count(*) gives videos per folder and sum(is_new) adds up the flag, so a folder with
        // three rows whose is_new values are 1, 0 and 1 yields videoCount 3 and newCount 2. id is
        // a bare column in a grouped query, so SQLite takes it from one row of the group, not a
        // chosen one. The NOT IN test compares parent_folder without LOWER.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id , parent_folder as path, count(*) as videoCount, sum(is_new) as newCount FROM video_info where parent_folder != '' AND parent_folder is NOT NULL\n        AND parent_folder not in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 10)\n        group by parent_folder\n        ORDER BY parent_folder", 0);
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            ArrayList<VideoFolderInfo> summaries = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Columns are read by position 0 to 3 in the order of the SELECT list; reordering
                // that list means changing these indices.
                String id = cursor.isNull(0) ? null : cursor.getString(0);
                String path = cursor.isNull(1) ? null : cursor.getString(1);
                // VideoFolderInfo takes id, videoCount, path and newCount in that order, so column 2
                // is passed before the path and column 3 after it.
                summaries.add(new VideoFolderInfo(id, cursor.getInt(2), path, cursor.getInt(3)));
            }
            return summaries;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Runs the pooled media id update with two string arguments and returns the number of rows it
     * changed; a null for either argument is bound as SQL NULL.
     */
    @Override
    public final int updateMediaIdByPath(String firstValue, String secondValue) {
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement statementPool = this.mediaIdUpdater;
        // acquire hands out the shared compiled statement; release in the outer finally returns it
        // so the next call can reuse it.
        SupportSQLiteStatement statement = statementPool.acquire();
        if (firstValue == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, firstValue);
        }
        if (secondValue == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, secondValue);
        }
        // Nested try blocks: the inner one commits or rolls back, the outer one releases the
        // statement, so release runs even if endTransaction throws.
        try {
            sqlDatabase.beginTransaction();
            try {
                // executeUpdateDelete returns how many rows the statement changed, 0 when no row
                // matched.
                int count = statement.executeUpdateDelete();
                sqlDatabase.setTransactionSuccessful();
                return count;
            } finally {
                sqlDatabase.endTransaction();
            }
        } finally {
            statementPool.release(statement);
        }
    }
    /**
     * Looks up one video by exact id and returns null when none matches.
     */
    @Override
    public final VideoInfo getVideoById(String videoId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_info WHERE id = ?", 1);
        // A null id is bound as SQL NULL; since id = NULL is never true in SQL, the method then
        // returns null rather than failing.
        if (videoId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, videoId);
        }
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndex(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndex(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndex(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndex(cursor, "date_modify");
            int resolutionColumn = CursorUtil.getColumnIndex(cursor, "resolution");
            int widthColumn = CursorUtil.getColumnIndex(cursor, "width");
            int heightColumn = CursorUtil.getColumnIndex(cursor, "height");
            int rotationColumn = CursorUtil.getColumnIndex(cursor, "rotation_degrees");
            int sizeColumn = CursorUtil.getColumnIndex(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndex(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndex(cursor, "is_external_sd");
            int encryptedColumn = CursorUtil.getColumnIndex(cursor, "is_encrpypted");
            int isNewColumn = CursorUtil.getColumnIndex(cursor, "is_new");
            int loadDetailColumn = CursorUtil.getColumnIndex(cursor, "is_load_detail");
            int audioPathColumn = CursorUtil.getColumnIndex(cursor, "audio_path");
            int thumbnailPathColumn = CursorUtil.getColumnIndex(cursor, "thumbnail_path");
            int hiddenColumn = CursorUtil.getColumnIndex(cursor, "is_hidden");
            int noMediaColumn = CursorUtil.getColumnIndex(cursor, "no_meida");
            int md5Column = CursorUtil.getColumnIndex(cursor, "md5");
            int hideStatusColumn = CursorUtil.getColumnIndex(cursor, "hide_status");
            int pathColumn = CursorUtil.getColumnIndex(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndex(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndex(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndex(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndex(cursor, "insert_time");
            VideoInfo videoInfo = null;
            // Same mapping as getVideoByPath; at most one row is read.
            if (cursor.moveToFirst()) {
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                String resolution = cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn);
                int width = cursor.getInt(widthColumn);
                int height = cursor.getInt(heightColumn);
                int rotation = cursor.getInt(rotationColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                Integer encryptedValue = cursor.isNull(encryptedColumn) ? null : Integer.valueOf(cursor.getInt(encryptedColumn));
                Boolean encrypted = encryptedValue == null ? null : encryptedValue.intValue() != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                String audioPath = cursor.isNull(audioPathColumn) ? null : cursor.getString(audioPathColumn);
                String thumbnailPath = cursor.isNull(thumbnailPathColumn) ? null : cursor.getString(thumbnailPathColumn);
                int hidden = cursor.getInt(hiddenColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                int hideStatus = cursor.getInt(hideStatusColumn);
                videoInfo = new VideoInfo(id, duration, parentFolder, dateModify, resolution, width, height, rotation, fileSize, mimeType, externalSd, encrypted, isNew, loadDetail, audioPath, thumbnailPath, hidden, noMedia, md5, hideStatus);
                videoInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                videoInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                videoInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                videoInfo.setExt(cursor.isNull(extColumn) ? null : cursor.getString(extColumn));
                videoInfo.setInsertTime(cursor.getLong(insertTimeColumn));
            }
            return videoInfo;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Finds a video by folder and title, each compared against the lowercased stored value, so
     * both arguments must be passed in lowercase. Both conditions must hold, and the method
     * returns null when no row satisfies them.
     */
    @Override
    public final VideoInfo getVideoByMediaPath(String folder, String title) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_info WHERE LOWER(parent_folder) = ? and LOWER(title)= ?", 2);
        // Neither argument goes through a null check, so both are expected to be non-null.
        query.bindString(1, folder);
        query.bindString(2, title);
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndex(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndex(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndex(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndex(cursor, "date_modify");
            int resolutionColumn = CursorUtil.getColumnIndex(cursor, "resolution");
            int widthColumn = CursorUtil.getColumnIndex(cursor, "width");
            int heightColumn = CursorUtil.getColumnIndex(cursor, "height");
            int rotationColumn = CursorUtil.getColumnIndex(cursor, "rotation_degrees");
            int sizeColumn = CursorUtil.getColumnIndex(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndex(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndex(cursor, "is_external_sd");
            int encryptedColumn = CursorUtil.getColumnIndex(cursor, "is_encrpypted");
            int isNewColumn = CursorUtil.getColumnIndex(cursor, "is_new");
            int loadDetailColumn = CursorUtil.getColumnIndex(cursor, "is_load_detail");
            int audioPathColumn = CursorUtil.getColumnIndex(cursor, "audio_path");
            int thumbnailPathColumn = CursorUtil.getColumnIndex(cursor, "thumbnail_path");
            int hiddenColumn = CursorUtil.getColumnIndex(cursor, "is_hidden");
            int noMediaColumn = CursorUtil.getColumnIndex(cursor, "no_meida");
            int md5Column = CursorUtil.getColumnIndex(cursor, "md5");
            int hideStatusColumn = CursorUtil.getColumnIndex(cursor, "hide_status");
            int pathColumn = CursorUtil.getColumnIndex(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndex(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndex(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndex(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndex(cursor, "insert_time");
            VideoInfo videoInfo = null;
            // Only the first match is mapped; with no ORDER BY, two rows in one folder whose
            // titles differ only in case make the choice unspecified.
            if (cursor.moveToFirst()) {
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                String resolution = cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn);
                int width = cursor.getInt(widthColumn);
                int height = cursor.getInt(heightColumn);
                int rotation = cursor.getInt(rotationColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                Integer encryptedValue = cursor.isNull(encryptedColumn) ? null : Integer.valueOf(cursor.getInt(encryptedColumn));
                Boolean encrypted = encryptedValue == null ? null : encryptedValue.intValue() != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                String audioPath = cursor.isNull(audioPathColumn) ? null : cursor.getString(audioPathColumn);
                String thumbnailPath = cursor.isNull(thumbnailPathColumn) ? null : cursor.getString(thumbnailPathColumn);
                int hidden = cursor.getInt(hiddenColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                int hideStatus = cursor.getInt(hideStatusColumn);
                videoInfo = new VideoInfo(id, duration, parentFolder, dateModify, resolution, width, height, rotation, fileSize, mimeType, externalSd, encrypted, isNew, loadDetail, audioPath, thumbnailPath, hidden, noMedia, md5, hideStatus);
                videoInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                videoInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                videoInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                videoInfo.setExt(cursor.isNull(extColumn) ? null : cursor.getString(extColumn));
                videoInfo.setInsertTime(cursor.getLong(insertTimeColumn));
            }
            return videoInfo;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Same per-folder summary as getFolderSummaries, but it keeps only folders listed in
     * ignore_path with path_type 8 instead of leaving out those with type 10.
     */
    @Override
    public final List<VideoFolderInfo> getFolders() {
        // The IN test compares parent_folder to ignore_path.path without LOWER, unlike the joins
        // in getAllVideos and getFolderCounts.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id , parent_folder as path, count(*)  as videoCount, sum(is_new) as newCount FROM video_info where parent_folder != '' AND parent_folder is NOT NULL\n        AND parent_folder in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 8)\n        group by parent_folder\n        ORDER BY parent_folder\n    ", 0);
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            ArrayList<VideoFolderInfo> summaries = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.isNull(0) ? null : cursor.getString(0);
                String path = cursor.isNull(1) ? null : cursor.getString(1);
                summaries.add(new VideoFolderInfo(id, cursor.getInt(2), path, cursor.getInt(3)));
            }
            return summaries;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Builds and runs a filtered video list whose SQL grows with three value lists: is_hidden
     * values, no_meida values and hide_status values. Rows must also pass the duration test, stay
     * out of folders with ignore_path types 8 and 10 unless hide_status is 2, and have a non-empty
     * parent_folder. Results are sorted descending by the column that sortBy names and cut to
     * limit rows.
     */
    @Override
    public final List queryVideosSorted(List hiddenValues, String sortBy, int limit, List noMediaValues, List includedFolders, List hideStatuses, boolean ignoreDuration, long minDuration) {
        // The is_hidden list comes first in the text, so its values take slots 1 onward.
        StringBuilder builder = QueryBuilders.newBuilder("SELECT * FROM video_info where ((is_hidden IN (");
        // The count returned here is taken as the number of is_hidden slots: the loop below binds
        // one value per element starting at slot 1, and every later offset adds this count.
        int hiddenCount = PlaceholderUtil.a(hiddenValues, builder, ") AND no_meida IN (");
        int noMediaCount = noMediaValues.size();
        // One slot per noMediaValues element, placed right after the is_hidden slots.
        PlaceholderUtil.appendPlaceholders(noMediaCount, builder);
        builder.append(")) OR LOWER(parent_folder) in(");
        // the folder list only gets a null check, it adds no placeholders
        includedFolders.getClass();
        PlaceholderUtil.appendPlaceholders(0, builder);
        builder.append(")) AND LOWER(parent_folder) NOT IN (");
        PlaceholderUtil.appendPlaceholders(0, builder);
        // Adds two slots: the first is a flag that, bound to 1, makes the duration test true for
        // every row; bound to 0, only rows with duration 0 or above the second slot pass. A row
        // with hide_status 2 passes the ignore_path test even when its folder is listed with type
        // 8 or 10.
        builder.append(")\n            AND parent_folder != '' AND parent_folder is NOT NULL\n            AND (? OR \n            duration_time = 0 OR \n            duration_time>?)\n            AND (parent_folder not in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (8,10)) OR hide_status = 2)\n            AND hide_status in (");
        int hideStatusCount = hideStatuses.size();
        // One slot per hide status value, after the two duration slots.
        PlaceholderUtil.appendPlaceholders(hideStatusCount, builder);
        // The CASE picks the sort column from a bound string; a sortBy other than the four names,
        // or null, makes every key NULL, so rows come back in no defined order. DESC applies to
        // the chosen key, and in SQLite a negative LIMIT means no upper bound.
        String sql = builder.append(")\n            ORDER BY\n            CASE ?  \n            WHEN 'date_modify' THEN date_modify \n            WHEN 'duration_time' THEN duration_time \n            WHEN 'title' THEN LOWER(title) \n            WHEN 'size' THEN size \n            END \n            DESC LIMIT ?\n        \n    ")
                .toString();
        // The slots are hidden values, no_meida values, two duration slots, hide statuses, the
        // sort key and the limit, so 4 counts the four single slots and the two zero terms stand
        // for the folder lists. Example: one hidden value, one no_meida value and two statuses
        // give 1 + 4 + 1 + 2 = 8.
        int argCount = hiddenCount + 4 + noMediaCount + 0 + 0 + hideStatusCount;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argCount);
        int hiddenIndex = 1;
        // The raw list is cast to List<Integer>; a null element binds SQL NULL, which matches
        // nothing inside IN.
        for (Integer value : (List<Integer>) hiddenValues) {
            if (value == null) {
                query.bindNull(hiddenIndex);
            } else {
                query.bindLong(hiddenIndex, value.intValue());
            }
            hiddenIndex++;
        }
        // With one hidden value, as in the example, the no_meida values start at slot 2.
        int noMediaStart = hiddenCount + 1;
        int noMediaIndex = noMediaStart;
        for (Integer value : (List<Integer>) noMediaValues) {
            if (value == null) {
                query.bindNull(noMediaIndex);
            } else {
                query.bindLong(noMediaIndex, value.intValue());
            }
            noMediaIndex++;
        }
        // noMediaStart plus noMediaCount is the slot right after the last no_meida value; in the
        // example that is 2 + 1 = 3, the duration flag.
        query.bindLong(noMediaStart + noMediaCount + 0 + 0, ignoreDuration ? 1 : 0);
        // hiddenCount + 2 + noMediaCount is the next slot, 4 in the example, holding the duration
        // a row must exceed.
        query.bindLong(hiddenCount + 2 + noMediaCount + 0 + 0, minDuration);
        // hiddenCount becomes a running offset from here: adding 3 steps past the two duration
        // slots to the next free one, so the first hide status lands at slot 1 + 3 + 1 = 5 in the
        // example.
        hiddenCount += 3;
        int hideStatusStart = hiddenCount + noMediaCount + 0 + 0;
        int hideStatusIndex = hideStatusStart;
        for (Integer value : (List<Integer>) hideStatuses) {
            if (value == null) {
                query.bindNull(hideStatusIndex);
            } else {
                query.bindLong(hideStatusIndex, value.intValue());
            }
            hideStatusIndex++;
        }
        // The sort key follows the last hide status: 5 + 2 = 7 in the example.
        int sortIndex = hideStatusStart + hideStatusCount;
        // A null sortBy is bound as NULL, which matches no WHEN branch.
        if (sortBy == null) {
            query.bindNull(sortIndex);
        } else {
            query.bindString(sortIndex, sortBy);
        }
        // The limit always takes the last slot, so it is bound at argCount, 8 in the example.
        query.bindLong(argCount, limit);
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndex(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndex(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndex(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndex(cursor, "date_modify");
            int resolutionColumn = CursorUtil.getColumnIndex(cursor, "resolution");
            int widthColumn = CursorUtil.getColumnIndex(cursor, "width");
            int heightColumn = CursorUtil.getColumnIndex(cursor, "height");
            int rotationColumn = CursorUtil.getColumnIndex(cursor, "rotation_degrees");
            int sizeColumn = CursorUtil.getColumnIndex(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndex(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndex(cursor, "is_external_sd");
            int encryptedColumn = CursorUtil.getColumnIndex(cursor, "is_encrpypted");
            int isNewColumn = CursorUtil.getColumnIndex(cursor, "is_new");
            int loadDetailColumn = CursorUtil.getColumnIndex(cursor, "is_load_detail");
            int audioPathColumn = CursorUtil.getColumnIndex(cursor, "audio_path");
            int thumbnailPathColumn = CursorUtil.getColumnIndex(cursor, "thumbnail_path");
            int hiddenColumn = CursorUtil.getColumnIndex(cursor, "is_hidden");
            int noMediaColumn = CursorUtil.getColumnIndex(cursor, "no_meida");
            int md5Column = CursorUtil.getColumnIndex(cursor, "md5");
            int hideStatusColumn = CursorUtil.getColumnIndex(cursor, "hide_status");
            int pathColumn = CursorUtil.getColumnIndex(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndex(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndex(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndex(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndex(cursor, "insert_time");
            ArrayList<VideoInfo> videos = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String ext = null;
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                String resolution = cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn);
                int width = cursor.getInt(widthColumn);
                int height = cursor.getInt(heightColumn);
                int rotation = cursor.getInt(rotationColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                Integer encryptedValue = cursor.isNull(encryptedColumn) ? null : Integer.valueOf(cursor.getInt(encryptedColumn));
                Boolean encrypted = encryptedValue == null ? null : encryptedValue.intValue() != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                String audioPath = cursor.isNull(audioPathColumn) ? null : cursor.getString(audioPathColumn);
                String thumbnailPath = cursor.isNull(thumbnailPathColumn) ? null : cursor.getString(thumbnailPathColumn);
                int hidden = cursor.getInt(hiddenColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                int hideStatus = cursor.getInt(hideStatusColumn);
                // Same field mapping as getVideoByPath, once per row.
                VideoInfo videoInfo = new VideoInfo(id, duration, parentFolder, dateModify, resolution, width, height, rotation, fileSize, mimeType, externalSd, encrypted, isNew, loadDetail, audioPath, thumbnailPath, hidden, noMedia, md5, hideStatus);
                videoInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                videoInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                videoInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                if (!cursor.isNull(extColumn)) {
                    ext = cursor.getString(extColumn);
                }
                videoInfo.setExt(ext);
                videoInfo.setInsertTime(cursor.getLong(insertTimeColumn));
                videos.add(videoInfo);
            }
            return videos;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Same SQL, slot layout and argument handling as queryVideosSorted; the only difference is
     * that the sort key is applied ASC instead of DESC.
     */
    @Override
    public final List queryVideosInFolder(List hiddenValues, String sortBy, int limit, List noMediaValues, List includedFolders, List hideStatuses, boolean ignoreDuration, long minDuration) {
        StringBuilder builder = QueryBuilders.newBuilder("SELECT * FROM video_info where ((is_hidden IN (");
        int hiddenCount = PlaceholderUtil.a(hiddenValues, builder, ") AND no_meida IN (");
        int noMediaCount = noMediaValues.size();
        PlaceholderUtil.appendPlaceholders(noMediaCount, builder);
        builder.append(")) OR LOWER(parent_folder) in(");
        includedFolders.getClass();
        PlaceholderUtil.appendPlaceholders(0, builder);
        builder.append(")) AND LOWER(parent_folder) NOT IN (");
        PlaceholderUtil.appendPlaceholders(0, builder);
        // Duration and ignore_path clauses are identical to queryVideosSorted, including the
        // hide_status 2 exemption.
        builder.append(")\n            AND parent_folder != '' AND parent_folder is NOT NULL\n            AND (? OR \n            duration_time = 0 OR \n            duration_time>?)\n            AND (parent_folder not in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (8,10)) OR hide_status = 2)\n            AND hide_status in (");
        int hideStatusCount = hideStatuses.size();
        PlaceholderUtil.appendPlaceholders(hideStatusCount, builder);
        // ASC with LIMIT keeps the rows at the low end of the sort, so sortBy 'size' with limit 10
        // returns the ten smallest files.
        String sql = builder.append(")\n            ORDER BY\n            CASE ?  \n            WHEN 'date_modify' THEN date_modify \n            WHEN 'duration_time' THEN duration_time \n            WHEN 'title' THEN LOWER(title) \n            WHEN 'size' THEN size \n            END \n            ASC LIMIT ?\n        \n    ")
                .toString();
        // Same count as queryVideosSorted: hidden values, no_meida values and hide statuses plus
        // 4.
        int argCount = hiddenCount + 4 + noMediaCount + 0 + 0 + hideStatusCount;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argCount);
        int hiddenIndex = 1;
        for (Integer value : (List<Integer>) hiddenValues) {
            if (value == null) {
                query.bindNull(hiddenIndex);
            } else {
                query.bindLong(hiddenIndex, value.intValue());
            }
            hiddenIndex++;
        }
        int noMediaStart = hiddenCount + 1;
        int noMediaIndex = noMediaStart;
        for (Integer value : (List<Integer>) noMediaValues) {
            if (value == null) {
                query.bindNull(noMediaIndex);
            } else {
                query.bindLong(noMediaIndex, value.intValue());
            }
            noMediaIndex++;
        }
        // Duration flag and minimum sit right after the no_meida values, exactly as in
        // queryVideosSorted.
        query.bindLong(noMediaStart + noMediaCount + 0 + 0, ignoreDuration ? 1 : 0);
        query.bindLong(hiddenCount + 2 + noMediaCount + 0 + 0, minDuration);
        // Shifted by 3 so the hide statuses start after the two duration slots.
        hiddenCount += 3;
        int hideStatusStart = hiddenCount + noMediaCount + 0 + 0;
        int hideStatusIndex = hideStatusStart;
        for (Integer value : (List<Integer>) hideStatuses) {
            if (value == null) {
                query.bindNull(hideStatusIndex);
            } else {
                query.bindLong(hideStatusIndex, value.intValue());
            }
            hideStatusIndex++;
        }
        int sortIndex = hideStatusStart + hideStatusCount;
        if (sortBy == null) {
            query.bindNull(sortIndex);
        } else {
            query.bindString(sortIndex, sortBy);
        }
        // The limit goes into the last slot.
        query.bindLong(argCount, limit);
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndex(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndex(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndex(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndex(cursor, "date_modify");
            int resolutionColumn = CursorUtil.getColumnIndex(cursor, "resolution");
            int widthColumn = CursorUtil.getColumnIndex(cursor, "width");
            int heightColumn = CursorUtil.getColumnIndex(cursor, "height");
            int rotationColumn = CursorUtil.getColumnIndex(cursor, "rotation_degrees");
            int sizeColumn = CursorUtil.getColumnIndex(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndex(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndex(cursor, "is_external_sd");
            int encryptedColumn = CursorUtil.getColumnIndex(cursor, "is_encrpypted");
            int isNewColumn = CursorUtil.getColumnIndex(cursor, "is_new");
            int loadDetailColumn = CursorUtil.getColumnIndex(cursor, "is_load_detail");
            int audioPathColumn = CursorUtil.getColumnIndex(cursor, "audio_path");
            int thumbnailPathColumn = CursorUtil.getColumnIndex(cursor, "thumbnail_path");
            int hiddenColumn = CursorUtil.getColumnIndex(cursor, "is_hidden");
            int noMediaColumn = CursorUtil.getColumnIndex(cursor, "no_meida");
            int md5Column = CursorUtil.getColumnIndex(cursor, "md5");
            int hideStatusColumn = CursorUtil.getColumnIndex(cursor, "hide_status");
            int pathColumn = CursorUtil.getColumnIndex(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndex(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndex(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndex(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndex(cursor, "insert_time");
            ArrayList<VideoInfo> videos = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String ext = null;
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                String resolution = cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn);
                int width = cursor.getInt(widthColumn);
                int height = cursor.getInt(heightColumn);
                int rotation = cursor.getInt(rotationColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                Integer encryptedValue = cursor.isNull(encryptedColumn) ? null : Integer.valueOf(cursor.getInt(encryptedColumn));
                Boolean encrypted = encryptedValue == null ? null : encryptedValue.intValue() != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                String audioPath = cursor.isNull(audioPathColumn) ? null : cursor.getString(audioPathColumn);
                String thumbnailPath = cursor.isNull(thumbnailPathColumn) ? null : cursor.getString(thumbnailPathColumn);
                int hidden = cursor.getInt(hiddenColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                int hideStatus = cursor.getInt(hideStatusColumn);
                VideoInfo videoInfo = new VideoInfo(id, duration, parentFolder, dateModify, resolution, width, height, rotation, fileSize, mimeType, externalSd, encrypted, isNew, loadDetail, audioPath, thumbnailPath, hidden, noMedia, md5, hideStatus);
                videoInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                videoInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                videoInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                if (!cursor.isNull(extColumn)) {
                    ext = cursor.getString(extColumn);
                }
                videoInfo.setExt(ext);
                videoInfo.setInsertTime(cursor.getLong(insertTimeColumn));
                videos.add(videoInfo);
            }
            return videos;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Returns every video whose parent_folder equals the argument, compared without LOWER and with
     * no other filter; a null folder binds NULL and yields an empty list.
     */
    @Override
    public final List<VideoInfo> getVideosInFolder(String folder) {
        // Unlike most lookups here, no LOWER is applied, so the match follows the column's own
        // collation.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_info where parent_folder  = ?", 1);
        if (folder == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, folder);
        }
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndex(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndex(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndex(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndex(cursor, "date_modify");
            int resolutionColumn = CursorUtil.getColumnIndex(cursor, "resolution");
            int widthColumn = CursorUtil.getColumnIndex(cursor, "width");
            int heightColumn = CursorUtil.getColumnIndex(cursor, "height");
            int rotationColumn = CursorUtil.getColumnIndex(cursor, "rotation_degrees");
            int sizeColumn = CursorUtil.getColumnIndex(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndex(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndex(cursor, "is_external_sd");
            int encryptedColumn = CursorUtil.getColumnIndex(cursor, "is_encrpypted");
            int isNewColumn = CursorUtil.getColumnIndex(cursor, "is_new");
            int loadDetailColumn = CursorUtil.getColumnIndex(cursor, "is_load_detail");
            int audioPathColumn = CursorUtil.getColumnIndex(cursor, "audio_path");
            int thumbnailPathColumn = CursorUtil.getColumnIndex(cursor, "thumbnail_path");
            int hiddenColumn = CursorUtil.getColumnIndex(cursor, "is_hidden");
            int noMediaColumn = CursorUtil.getColumnIndex(cursor, "no_meida");
            int md5Column = CursorUtil.getColumnIndex(cursor, "md5");
            int hideStatusColumn = CursorUtil.getColumnIndex(cursor, "hide_status");
            int pathColumn = CursorUtil.getColumnIndex(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndex(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndex(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndex(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndex(cursor, "insert_time");
            ArrayList<VideoInfo> videos = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String ext = null;
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                String resolution = cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn);
                int width = cursor.getInt(widthColumn);
                int height = cursor.getInt(heightColumn);
                int rotation = cursor.getInt(rotationColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                Integer encryptedValue = cursor.isNull(encryptedColumn) ? null : Integer.valueOf(cursor.getInt(encryptedColumn));
                Boolean encrypted = encryptedValue == null ? null : encryptedValue.intValue() != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                String audioPath = cursor.isNull(audioPathColumn) ? null : cursor.getString(audioPathColumn);
                String thumbnailPath = cursor.isNull(thumbnailPathColumn) ? null : cursor.getString(thumbnailPathColumn);
                int hidden = cursor.getInt(hiddenColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                int hideStatus = cursor.getInt(hideStatusColumn);
                // Same per-row mapping as getVideoByPath.
                VideoInfo videoInfo = new VideoInfo(id, duration, parentFolder, dateModify, resolution, width, height, rotation, fileSize, mimeType, externalSd, encrypted, isNew, loadDetail, audioPath, thumbnailPath, hidden, noMedia, md5, hideStatus);
                videoInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                videoInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                videoInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                if (!cursor.isNull(extColumn)) {
                    ext = cursor.getString(extColumn);
                }
                videoInfo.setExt(ext);
                videoInfo.setInsertTime(cursor.getLong(insertTimeColumn));
                videos.add(videoInfo);
            }
            return videos;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Inserts all given videos through the insert adapter in one transaction; how conflicts are
     * handled is up to that adapter, and nothing is returned.
     */
    @Override
    public final void saveVideos(VideoInfo... videos) {
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        sqlDatabase.beginTransaction();
        try {
            // All rows go in one call, so a failure on any of them rolls the whole batch back when
            // endTransaction runs without the success mark.
            this.insertAdapter.insert(videos);
            sqlDatabase.setTransactionSuccessful();
        } finally {
            sqlDatabase.endTransaction();
        }
    }
    /**
     * Returns videos in folders listed in ignore_path with path_type 8, except those with
     * hide_status 2; parent_folder is compared without LOWER.
     */
    @Override
    public final List<VideoInfo> getAllVideoList() {
        // hide_status != 2 also drops rows whose hide_status is NULL, because a comparison with
        // NULL is never true.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_info WHERE parent_folder in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 8) AND hide_status !=2 ", 0);
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndex(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndex(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndex(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndex(cursor, "date_modify");
            int resolutionColumn = CursorUtil.getColumnIndex(cursor, "resolution");
            int widthColumn = CursorUtil.getColumnIndex(cursor, "width");
            int heightColumn = CursorUtil.getColumnIndex(cursor, "height");
            int rotationColumn = CursorUtil.getColumnIndex(cursor, "rotation_degrees");
            int sizeColumn = CursorUtil.getColumnIndex(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndex(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndex(cursor, "is_external_sd");
            int encryptedColumn = CursorUtil.getColumnIndex(cursor, "is_encrpypted");
            int isNewColumn = CursorUtil.getColumnIndex(cursor, "is_new");
            int loadDetailColumn = CursorUtil.getColumnIndex(cursor, "is_load_detail");
            int audioPathColumn = CursorUtil.getColumnIndex(cursor, "audio_path");
            int thumbnailPathColumn = CursorUtil.getColumnIndex(cursor, "thumbnail_path");
            int hiddenColumn = CursorUtil.getColumnIndex(cursor, "is_hidden");
            int noMediaColumn = CursorUtil.getColumnIndex(cursor, "no_meida");
            int md5Column = CursorUtil.getColumnIndex(cursor, "md5");
            int hideStatusColumn = CursorUtil.getColumnIndex(cursor, "hide_status");
            int pathColumn = CursorUtil.getColumnIndex(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndex(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndex(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndex(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndex(cursor, "insert_time");
            ArrayList<VideoInfo> videos = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String ext = null;
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                String resolution = cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn);
                int width = cursor.getInt(widthColumn);
                int height = cursor.getInt(heightColumn);
                int rotation = cursor.getInt(rotationColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                Integer encryptedValue = cursor.isNull(encryptedColumn) ? null : Integer.valueOf(cursor.getInt(encryptedColumn));
                Boolean encrypted = encryptedValue == null ? null : encryptedValue.intValue() != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                String audioPath = cursor.isNull(audioPathColumn) ? null : cursor.getString(audioPathColumn);
                String thumbnailPath = cursor.isNull(thumbnailPathColumn) ? null : cursor.getString(thumbnailPathColumn);
                int hidden = cursor.getInt(hiddenColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                int hideStatus = cursor.getInt(hideStatusColumn);
                VideoInfo videoInfo = new VideoInfo(id, duration, parentFolder, dateModify, resolution, width, height, rotation, fileSize, mimeType, externalSd, encrypted, isNew, loadDetail, audioPath, thumbnailPath, hidden, noMedia, md5, hideStatus);
                videoInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                videoInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                videoInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                if (!cursor.isNull(extColumn)) {
                    ext = cursor.getString(extColumn);
                }
                videoInfo.setExt(ext);
                videoInfo.setInsertTime(cursor.getLong(insertTimeColumn));
                videos.add(videoInfo);
            }
            return videos;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Searches titles with a LIKE pattern, applies the shared duration, ignore_path and
     * hide_status filters, skips rows without a parent folder, and returns at most limit rows
     * sorted by lowercased title.
     */
    @Override
    public final List<VideoInfo> searchVideos(String pattern, int limit, List<Integer> hideStatuses, boolean ignoreDuration, long minDuration) {
        // The pattern is used as given, so the caller supplies % or _ wildcards; SQLite's LIKE
        // ignores case for ASCII letters by default, so 'cat%' also matches a title starting with
        // Cat.
        StringBuilder builder = QueryBuilders.newBuilder("SELECT * FROM video_info WHERE  title LIKE ? \n            AND(? OR \n            duration_time = 0 OR \n            duration_time>? )\n            AND (parent_folder not in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (8,10)) OR hide_status = 2)\n            AND hide_status in (");
        // The returned count is taken as the number of hide status slots; the appended text closes
        // the list and adds the final LIMIT slot.
        int hideStatusCount = PlaceholderUtil.a(hideStatuses, builder,
                ")\n            AND parent_folder != '' AND parent_folder is NOT NULL ORDER BY LOWER(title) ASC LIMIT ?");
        String sql = builder.toString();
        // Slots 1 to 3 are the pattern, the duration flag and the minimum duration, so hide
        // statuses start at 4.
        int index = 4;
        // Three leading slots plus the limit: with two hide statuses that is 2 + 4 = 6 slots, and
        // the limit sits at slot 6.
        int argCount = hideStatusCount + 4;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argCount);
        // A null pattern binds NULL, and title LIKE NULL is never true, so the result is empty.
        if (pattern == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, pattern);
        }
        // 1 makes the duration test pass for every row; 0 keeps rows with duration 0 or above
        // minDuration.
        query.bindLong(2, ignoreDuration ? 1 : 0);
        query.bindLong(3, minDuration);
        for (Integer value : hideStatuses) {
            if (value == null) {
                query.bindNull(index);
            } else {
                query.bindLong(index, value.intValue());
            }
            index++;
        }
        // The limit is bound to the last slot, after the hide statuses.
        query.bindLong(argCount, limit);
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndex(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndex(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndex(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndex(cursor, "date_modify");
            int resolutionColumn = CursorUtil.getColumnIndex(cursor, "resolution");
            int widthColumn = CursorUtil.getColumnIndex(cursor, "width");
            int heightColumn = CursorUtil.getColumnIndex(cursor, "height");
            int rotationColumn = CursorUtil.getColumnIndex(cursor, "rotation_degrees");
            int sizeColumn = CursorUtil.getColumnIndex(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndex(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndex(cursor, "is_external_sd");
            int encryptedColumn = CursorUtil.getColumnIndex(cursor, "is_encrpypted");
            int isNewColumn = CursorUtil.getColumnIndex(cursor, "is_new");
            int loadDetailColumn = CursorUtil.getColumnIndex(cursor, "is_load_detail");
            int audioPathColumn = CursorUtil.getColumnIndex(cursor, "audio_path");
            int thumbnailPathColumn = CursorUtil.getColumnIndex(cursor, "thumbnail_path");
            int hiddenColumn = CursorUtil.getColumnIndex(cursor, "is_hidden");
            int noMediaColumn = CursorUtil.getColumnIndex(cursor, "no_meida");
            int md5Column = CursorUtil.getColumnIndex(cursor, "md5");
            int hideStatusColumn = CursorUtil.getColumnIndex(cursor, "hide_status");
            int pathColumn = CursorUtil.getColumnIndex(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndex(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndex(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndex(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndex(cursor, "insert_time");
            ArrayList<VideoInfo> videos = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String ext = null;
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                String resolution = cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn);
                int width = cursor.getInt(widthColumn);
                int height = cursor.getInt(heightColumn);
                int rotation = cursor.getInt(rotationColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                Integer encryptedValue = cursor.isNull(encryptedColumn) ? null : Integer.valueOf(cursor.getInt(encryptedColumn));
                Boolean encrypted = encryptedValue == null ? null : encryptedValue.intValue() != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                String audioPath = cursor.isNull(audioPathColumn) ? null : cursor.getString(audioPathColumn);
                String thumbnailPath = cursor.isNull(thumbnailPathColumn) ? null : cursor.getString(thumbnailPathColumn);
                int hidden = cursor.getInt(hiddenColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                int hideStatus = cursor.getInt(hideStatusColumn);
                // Same per-row mapping as getVideoByPath.
                VideoInfo videoInfo = new VideoInfo(id, duration, parentFolder, dateModify, resolution, width, height, rotation, fileSize, mimeType, externalSd, encrypted, isNew, loadDetail, audioPath, thumbnailPath, hidden, noMedia, md5, hideStatus);
                videoInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                videoInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                videoInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                if (!cursor.isNull(extColumn)) {
                    ext = cursor.getString(extColumn);
                }
                videoInfo.setExt(ext);
                videoInfo.setInsertTime(cursor.getLong(insertTimeColumn));
                videos.add(videoInfo);
            }
            return videos;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Returns videos chosen by three alternatives: short videos outside type-10 folders, every
     * video with hide_status 1, and videos in type-8 folders unless hide_status is 2. No ORDER BY
     * is given, so the order is whatever SQLite produces.
     */
    @Override
    public final List<VideoInfo> getRecentVideos(long maxDuration, boolean includeShort) {
        // AND binds tighter than OR, so the WHERE reads as ((duration_time < ? AND ? AND
        // hide_status != 2) AND folder not type 10) OR hide_status = 1 OR (type-8 folder AND
        // hide_status != 2). The type-10 exclusion therefore applies only to the first
        // alternative; a hide_status 1 video in a type-10 folder is still returned.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_info WHERE  (duration_time<? AND (?) AND hide_status !=2) \n        AND parent_folder not in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 10)\n        OR hide_status = 1 \n        OR (parent_folder in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 8) AND hide_status !=2)", 2);
        // Videos in the first alternative must have a duration_time below this value, in the same
        // unit as the column.
        query.bindLong(1, maxDuration);
        // Bound as 1 or 0 and used as a bare condition, so false turns off the first alternative
        // and only the other two remain.
        query.bindLong(2, includeShort ? 1 : 0);
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndex(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndex(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndex(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndex(cursor, "date_modify");
            int resolutionColumn = CursorUtil.getColumnIndex(cursor, "resolution");
            int widthColumn = CursorUtil.getColumnIndex(cursor, "width");
            int heightColumn = CursorUtil.getColumnIndex(cursor, "height");
            int rotationColumn = CursorUtil.getColumnIndex(cursor, "rotation_degrees");
            int sizeColumn = CursorUtil.getColumnIndex(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndex(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndex(cursor, "is_external_sd");
            int encryptedColumn = CursorUtil.getColumnIndex(cursor, "is_encrpypted");
            int isNewColumn = CursorUtil.getColumnIndex(cursor, "is_new");
            int loadDetailColumn = CursorUtil.getColumnIndex(cursor, "is_load_detail");
            int audioPathColumn = CursorUtil.getColumnIndex(cursor, "audio_path");
            int thumbnailPathColumn = CursorUtil.getColumnIndex(cursor, "thumbnail_path");
            int hiddenColumn = CursorUtil.getColumnIndex(cursor, "is_hidden");
            int noMediaColumn = CursorUtil.getColumnIndex(cursor, "no_meida");
            int md5Column = CursorUtil.getColumnIndex(cursor, "md5");
            int hideStatusColumn = CursorUtil.getColumnIndex(cursor, "hide_status");
            int pathColumn = CursorUtil.getColumnIndex(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndex(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndex(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndex(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndex(cursor, "insert_time");
            ArrayList<VideoInfo> videos = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String ext = null;
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                String resolution = cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn);
                int width = cursor.getInt(widthColumn);
                int height = cursor.getInt(heightColumn);
                int rotation = cursor.getInt(rotationColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                Integer encryptedValue = cursor.isNull(encryptedColumn) ? null : Integer.valueOf(cursor.getInt(encryptedColumn));
                Boolean encrypted = encryptedValue == null ? null : encryptedValue.intValue() != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                String audioPath = cursor.isNull(audioPathColumn) ? null : cursor.getString(audioPathColumn);
                String thumbnailPath = cursor.isNull(thumbnailPathColumn) ? null : cursor.getString(thumbnailPathColumn);
                int hidden = cursor.getInt(hiddenColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                int hideStatus = cursor.getInt(hideStatusColumn);
                // Same per-row mapping as getVideoByPath.
                VideoInfo videoInfo = new VideoInfo(id, duration, parentFolder, dateModify, resolution, width, height, rotation, fileSize, mimeType, externalSd, encrypted, isNew, loadDetail, audioPath, thumbnailPath, hidden, noMedia, md5, hideStatus);
                videoInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                videoInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                videoInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                if (!cursor.isNull(extColumn)) {
                    ext = cursor.getString(extColumn);
                }
                videoInfo.setExt(ext);
                videoInfo.setInsertTime(cursor.getLong(insertTimeColumn));
                videos.add(videoInfo);
            }
            return videos;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Returns videos whose lowercased path is one of the given strings; the arguments must already
     * be lowercase to match, and the result has no defined order.
     */
    @Override
    public final List<VideoInfo> queryVideosByPaths(String... paths) {
        StringBuilder builder = QueryBuilders.newBuilder("SELECT * FROM video_info WHERE LOWER(path) IN (");
        int length = paths.length;
        // One slot per path, in array order.
        PlaceholderUtil.appendPlaceholders(length, builder);
        // The argument count equals the number of paths; the + 0 adds nothing.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), length + 0);
        int index = 1;
        // Paths bind in array order to slots 1 through length; a null path becomes NULL and
        // matches no row.
        for (String path : paths) {
            if (path == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, path);
            }
            index++;
        }
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndex(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndex(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndex(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndex(cursor, "date_modify");
            int resolutionColumn = CursorUtil.getColumnIndex(cursor, "resolution");
            int widthColumn = CursorUtil.getColumnIndex(cursor, "width");
            int heightColumn = CursorUtil.getColumnIndex(cursor, "height");
            int rotationColumn = CursorUtil.getColumnIndex(cursor, "rotation_degrees");
            int sizeColumn = CursorUtil.getColumnIndex(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndex(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndex(cursor, "is_external_sd");
            int encryptedColumn = CursorUtil.getColumnIndex(cursor, "is_encrpypted");
            int isNewColumn = CursorUtil.getColumnIndex(cursor, "is_new");
            int loadDetailColumn = CursorUtil.getColumnIndex(cursor, "is_load_detail");
            int audioPathColumn = CursorUtil.getColumnIndex(cursor, "audio_path");
            int thumbnailPathColumn = CursorUtil.getColumnIndex(cursor, "thumbnail_path");
            int hiddenColumn = CursorUtil.getColumnIndex(cursor, "is_hidden");
            int noMediaColumn = CursorUtil.getColumnIndex(cursor, "no_meida");
            int md5Column = CursorUtil.getColumnIndex(cursor, "md5");
            int hideStatusColumn = CursorUtil.getColumnIndex(cursor, "hide_status");
            int pathColumn = CursorUtil.getColumnIndex(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndex(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndex(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndex(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndex(cursor, "insert_time");
            ArrayList<VideoInfo> videos = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String ext = null;
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                String resolution = cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn);
                int width = cursor.getInt(widthColumn);
                int height = cursor.getInt(heightColumn);
                int rotation = cursor.getInt(rotationColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                Integer encryptedValue = cursor.isNull(encryptedColumn) ? null : Integer.valueOf(cursor.getInt(encryptedColumn));
                Boolean encrypted = encryptedValue == null ? null : encryptedValue.intValue() != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                String audioPath = cursor.isNull(audioPathColumn) ? null : cursor.getString(audioPathColumn);
                String thumbnailPath = cursor.isNull(thumbnailPathColumn) ? null : cursor.getString(thumbnailPathColumn);
                int hidden = cursor.getInt(hiddenColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                int hideStatus = cursor.getInt(hideStatusColumn);
                VideoInfo videoInfo = new VideoInfo(id, duration, parentFolder, dateModify, resolution, width, height, rotation, fileSize, mimeType, externalSd, encrypted, isNew, loadDetail, audioPath, thumbnailPath, hidden, noMedia, md5, hideStatus);
                videoInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                videoInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                videoInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                if (!cursor.isNull(extColumn)) {
                    ext = cursor.getString(extColumn);
                }
                videoInfo.setExt(ext);
                videoInfo.setInsertTime(cursor.getLong(insertTimeColumn));
                videos.add(videoInfo);
            }
            return videos;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Counts rows per lowercased path, so paths that differ only in letter case fold into one
     * entry: /a/Clip.mp4 and /a/clip.mp4 give one entry /a/clip.mp4 with count 2. A count above 1
     * therefore marks a path stored more than once when case is ignored.
     */
    @Override
    public final List<PathCountEntry> getPathCounts() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT LOWER(path) as path, count(*) as count FROM video_info group by LOWER(path)", 0);
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            ArrayList<PathCountEntry> entries = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Column 0 is the lowercased path and column 1 the count, read by position in
                // SELECT order.
                entries.add(new PathCountEntry(cursor.isNull(0) ? null : cursor.getString(0), cursor.getInt(1)));
            }
            return entries;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Sets no_meida to 1 on every video whose parent_folder equals one of the given folders,
     * compared without LOWER, and returns the number of rows changed.
     */
    @Override
    public final int markNoMediaFolders(List folders) {
        RoomDatabase sqlDatabase = this.database;
        // The statement is compiled per call rather than pooled, because the number of folder
        // slots changes with the list size.
        StringBuilder builder = DbSqlBuilder.begin(sqlDatabase, "UPDATE video_info SET no_meida = ?  WHERE parent_folder IN (");
        PlaceholderUtil.appendPlaceholders(folders.size(), builder);
        SupportSQLiteStatement statement = sqlDatabase.compileStatement(builder.append(")").toString());
        // Slot 1 holds the new no_meida value, fixed at 1; the folders take slots 2 onward.
        statement.bindLong(1, 1);
        int index = 2;
        for (String folder : (List<String>) folders) {
            // A null folder binds NULL, which matches no parent_folder.
            if (folder == null) {
                statement.bindNull(index);
            } else {
                statement.bindString(index, folder);
            }
            index++;
        }
        // The transaction starts only after all binding is done, so a binding failure never leaves
        // a transaction open.
        sqlDatabase.beginTransaction();
        try {
            int count = statement.executeUpdateDelete();
            sqlDatabase.setTransactionSuccessful();
            // Rows changed by the UPDATE; folders that hold no videos add nothing to it.
            return count;
        } finally {
            sqlDatabase.endTransaction();
        }
    }
    /**
     * Runs the pooled no-media statement with its only slot bound to 0 inside a transaction and
     * returns how many rows it changed.
     */
    @Override
    public final int clearNoMediaFlags() {
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement statementPool = this.noMediaUpdater;
        SupportSQLiteStatement statement = statementPool.acquire();
        // The single placeholder receives 0; which rows and column it applies to is set by the
        // statement's own SQL.
        statement.bindLong(1, 0);
        try {
            sqlDatabase.beginTransaction();
            try {
                // executeUpdateDelete gives the changed-row count that this method returns.
                int count = statement.executeUpdateDelete();
                sqlDatabase.setTransactionSuccessful();
                return count;
            } finally {
                sqlDatabase.endTransaction();
            }
        } finally {
            statementPool.release(statement);
        }
    }
    /**
     * Runs the pooled md5 statement with value in slot 1 and key in slot 2, inside a transaction;
     * the changed-row count is discarded.
     */
    @Override
    public final void updateMd5(String key, String value) {
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement statementPool = this.md5Updater;
        SupportSQLiteStatement statement = statementPool.acquire();
        // Parameters are bound in reverse order, value first and then key. Neither goes through a
        // null check, so both must be non-null strings.
        statement.bindString(1, value);
        statement.bindString(2, key);
        try {
            sqlDatabase.beginTransaction();
            try {
                statement.executeUpdateDelete();
                sqlDatabase.setTransactionSuccessful();
            } finally {
                sqlDatabase.endTransaction();
            }
        } finally {
            statementPool.release(statement);
        }
    }
    /**
     * Variant of the filtered list that puts the duration and hide_status tests first and adds a
     * media id test: a row passes when whether it has a media id equals hasMediaId, or when its
     * lowercased folder is in mediaFolders. Results are sorted ascending by sortBy and cut to
     * limit rows.
     */
    @Override
    public final List queryVideosWithPaths(List hiddenValues, int hasMediaId, List mediaFolders, String sortBy, int limit,
            List noMediaValues, List includedFolders, List hideStatuses, boolean ignoreDuration, long minDuration) {
        // Slots 1 and 2 are the duration flag and minimum, so this layout differs from
        // queryVideosSorted, where the hidden values come first.
        StringBuilder builder = QueryBuilders.newBuilder("SELECT * FROM video_info where\n          (? OR \n            duration_time = 0 OR \n            duration_time>? )\n            AND (parent_folder not in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (8,10)) OR hide_status = 2)\n            AND hide_status in (");
        // The returned count is taken as the number of hide status slots, which start at 3; the
        // appended text opens the is_hidden list.
        int hideStatusCount = PlaceholderUtil.a(hideStatuses, builder,
                ")\n            AND\n            ((is_hidden IN (");
        // Count of is_hidden slots, which follow the hide statuses directly.
        int hiddenCount = PlaceholderUtil.a(hiddenValues, builder, ") AND no_meida IN (");
        int noMediaCount = noMediaValues.size();
        PlaceholderUtil.appendPlaceholders(noMediaCount, builder);
        builder.append(")) OR LOWER(parent_folder) in(");
        includedFolders.getClass();
        PlaceholderUtil.appendPlaceholders(0, builder);
        builder.append(")) AND LOWER(parent_folder) NOT IN (");
        PlaceholderUtil.appendPlaceholders(0, builder);
        // The CASE turns media_id into 0 when NULL and 1 otherwise, so hasMediaId 1 keeps videos
        // with a media id, 0 keeps those without, and any other value keeps only rows let through
        // by the folder list.
        builder.append(") AND\n            ((CASE\n            WHEN media_id IS NULL THEN 0\n            ELSE  1\n            END) = ? \n            OR LOWER(parent_folder) IN (");
        int folderCount = mediaFolders.size();
        // One slot per mediaFolders entry; they are compared with LOWER(parent_folder), so they
        // must be lowercase.
        PlaceholderUtil.appendPlaceholders(folderCount, builder);
        // Sorted ascending by the key that sortBy names, as in queryVideosInFolder, then cut by
        // the final LIMIT slot.
        String sql = builder.append("))\n            ORDER BY\n            CASE ?  \n            WHEN 'date_modify' THEN date_modify \n            WHEN 'duration_time' THEN duration_time \n            WHEN 'title' THEN LOWER(title) \n            WHEN 'size' THEN size \n            END \n            ASC LIMIT ?")
                .toString();
        // Five single slots (duration flag, minimum, media id flag, sort key, limit) plus the four
        // lists. Example: one status, one hidden value, one no_meida value and two folders give 1
        // + 5 + 1 + 1 + 2 = 10.
        int argCount = hideStatusCount + 5 + hiddenCount + noMediaCount + 0 + 0 + folderCount;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argCount);
        // Slot 1 is 1 to switch the duration test off for every row, 0 to apply minDuration in
        // slot 2.
        query.bindLong(1, ignoreDuration ? 1 : 0);
        query.bindLong(2, minDuration);
        int hideStatusIndex = 3;
        for (Integer value : (List<Integer>) hideStatuses) {
            if (value == null) {
                query.bindNull(hideStatusIndex);
            } else {
                query.bindLong(hideStatusIndex, value.intValue());
            }
            hideStatusIndex++;
        }
        // Hidden values start after the two duration slots and the hide statuses: slot 4 in the
        // example.
        int hiddenStart = hideStatusCount + 3;
        int hiddenIndex = hiddenStart;
        for (Integer value : (List<Integer>) hiddenValues) {
            if (value == null) {
                query.bindNull(hiddenIndex);
            } else {
                query.bindLong(hiddenIndex, value.intValue());
            }
            hiddenIndex++;
        }
        // no_meida values follow directly after the hidden values: slot 5 in the example.
        int noMediaStart = hiddenStart + hiddenCount;
        int noMediaIndex = noMediaStart;
        for (Integer value : (List<Integer>) noMediaValues) {
            if (value == null) {
                query.bindNull(noMediaIndex);
            } else {
                query.bindLong(noMediaIndex, value.intValue());
            }
            noMediaIndex++;
        }
        // placeholder compared with the media id CASE expression
        query.bindLong(noMediaStart + noMediaCount + 0 + 0, hasMediaId);
        // hideStatusCount becomes a running offset: adding 4 covers the two duration slots, the
        // media id slot and the step to the next free slot, so folders start at 1 + 4 + 1 + 1 = 7
        // in the example.
        hideStatusCount += 4;
        int folderStart = hideStatusCount + hiddenCount + noMediaCount + 0 + 0;
        int folderIndex = folderStart;
        for (String folder : (List<String>) mediaFolders) {
            if (folder == null) {
                query.bindNull(folderIndex);
            } else {
                query.bindString(folderIndex, folder);
            }
            folderIndex++;
        }
        // The sort key follows the last folder: 7 + 2 = 9 in the example, leaving slot 10 for the
        // limit.
        int sortIndex = folderStart + folderCount;
        if (sortBy == null) {
            query.bindNull(sortIndex);
        } else {
            query.bindString(sortIndex, sortBy);
        }
        // The limit takes the last slot, numbered argCount.
        query.bindLong(argCount, limit);
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndex(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndex(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndex(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndex(cursor, "date_modify");
            int resolutionColumn = CursorUtil.getColumnIndex(cursor, "resolution");
            int widthColumn = CursorUtil.getColumnIndex(cursor, "width");
            int heightColumn = CursorUtil.getColumnIndex(cursor, "height");
            int rotationColumn = CursorUtil.getColumnIndex(cursor, "rotation_degrees");
            int sizeColumn = CursorUtil.getColumnIndex(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndex(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndex(cursor, "is_external_sd");
            int encryptedColumn = CursorUtil.getColumnIndex(cursor, "is_encrpypted");
            int isNewColumn = CursorUtil.getColumnIndex(cursor, "is_new");
            int loadDetailColumn = CursorUtil.getColumnIndex(cursor, "is_load_detail");
            int audioPathColumn = CursorUtil.getColumnIndex(cursor, "audio_path");
            int thumbnailPathColumn = CursorUtil.getColumnIndex(cursor, "thumbnail_path");
            int hiddenColumn = CursorUtil.getColumnIndex(cursor, "is_hidden");
            int noMediaColumn = CursorUtil.getColumnIndex(cursor, "no_meida");
            int md5Column = CursorUtil.getColumnIndex(cursor, "md5");
            int hideStatusColumn = CursorUtil.getColumnIndex(cursor, "hide_status");
            int pathColumn = CursorUtil.getColumnIndex(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndex(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndex(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndex(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndex(cursor, "insert_time");
            ArrayList<VideoInfo> videos = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String ext = null;
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                String resolution = cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn);
                int width = cursor.getInt(widthColumn);
                int height = cursor.getInt(heightColumn);
                int rotation = cursor.getInt(rotationColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                Integer encryptedValue = cursor.isNull(encryptedColumn) ? null : Integer.valueOf(cursor.getInt(encryptedColumn));
                Boolean encrypted = encryptedValue == null ? null : encryptedValue.intValue() != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                String audioPath = cursor.isNull(audioPathColumn) ? null : cursor.getString(audioPathColumn);
                String thumbnailPath = cursor.isNull(thumbnailPathColumn) ? null : cursor.getString(thumbnailPathColumn);
                int hidden = cursor.getInt(hiddenColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                int hideStatus = cursor.getInt(hideStatusColumn);
                VideoInfo videoInfo = new VideoInfo(id, duration, parentFolder, dateModify, resolution, width, height, rotation, fileSize, mimeType, externalSd, encrypted, isNew, loadDetail, audioPath, thumbnailPath, hidden, noMedia, md5, hideStatus);
                videoInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                videoInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                videoInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                if (!cursor.isNull(extColumn)) {
                    ext = cursor.getString(extColumn);
                }
                videoInfo.setExt(ext);
                videoInfo.setInsertTime(cursor.getLong(insertTimeColumn));
                videos.add(videoInfo);
            }
            return videos;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Same SQL, slot layout and binding as queryVideosWithPaths, except that the sort key is
     * applied DESC.
     */
    @Override
    public final List queryVideos(List hiddenValues, int hasMediaId, List mediaFolders, String sortBy, int limit,
            List noMediaValues, List includedFolders, List hideStatuses, boolean ignoreDuration, long minDuration) {
        StringBuilder builder = QueryBuilders.newBuilder("SELECT * FROM video_info where\n            (? OR \n            duration_time = 0 OR \n            duration_time>? )\n            AND (parent_folder not in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (8,10)) OR hide_status = 2)\n            AND hide_status in(");
        int hideStatusCount = PlaceholderUtil.a(hideStatuses, builder,
                ")\n            AND\n            ((is_hidden IN (");
        int hiddenCount = PlaceholderUtil.a(hiddenValues, builder, ") AND no_meida IN (");
        int noMediaCount = noMediaValues.size();
        PlaceholderUtil.appendPlaceholders(noMediaCount, builder);
        builder.append(")) OR LOWER(parent_folder) in(");
        includedFolders.getClass();
        PlaceholderUtil.appendPlaceholders(0, builder);
        builder.append(")) AND LOWER(parent_folder) NOT IN (");
        PlaceholderUtil.appendPlaceholders(0, builder);
        builder.append(") AND\n            ((CASE\n            WHEN media_id IS NULL THEN 0\n            ELSE  1\n            END) = ?\n            OR LOWER(parent_folder) IN (");
        int folderCount = mediaFolders.size();
        PlaceholderUtil.appendPlaceholders(folderCount, builder);
        // DESC puts the largest sort values first, so sortBy 'date_modify' with limit 20 returns
        // the twenty rows with the highest date_modify.
        String sql = builder.append("))\n            ORDER BY\n            CASE ? \n            WHEN 'date_modify' THEN date_modify\n            WHEN 'duration_time' THEN duration_time\n            WHEN 'title' THEN LOWER(title)\n            WHEN 'size' THEN size\n            END\n            DESC LIMIT ?")
                .toString();
        // Same slot count formula as queryVideosWithPaths.
        int argCount = hideStatusCount + 5 + hiddenCount + noMediaCount + 0 + 0 + folderCount;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argCount);
        query.bindLong(1, ignoreDuration ? 1 : 0);
        query.bindLong(2, minDuration);
        int hideStatusIndex = 3;
        for (Integer value : (List<Integer>) hideStatuses) {
            if (value == null) {
                query.bindNull(hideStatusIndex);
            } else {
                query.bindLong(hideStatusIndex, value.intValue());
            }
            hideStatusIndex++;
        }
        int hiddenStart = hideStatusCount + 3;
        int hiddenIndex = hiddenStart;
        for (Integer value : (List<Integer>) hiddenValues) {
            if (value == null) {
                query.bindNull(hiddenIndex);
            } else {
                query.bindLong(hiddenIndex, value.intValue());
            }
            hiddenIndex++;
        }
        int noMediaStart = hiddenStart + hiddenCount;
        int noMediaIndex = noMediaStart;
        for (Integer value : (List<Integer>) noMediaValues) {
            if (value == null) {
                query.bindNull(noMediaIndex);
            } else {
                query.bindLong(noMediaIndex, value.intValue());
            }
            noMediaIndex++;
        }
        // The media id flag goes into the slot after the last no_meida value, as in
        // queryVideosWithPaths.
        query.bindLong(noMediaStart + noMediaCount + 0 + 0, hasMediaId);
        hideStatusCount += 4;
        // Folder slots start right after the media id flag.
        int folderStart = hideStatusCount + hiddenCount + noMediaCount + 0 + 0;
        int folderIndex = folderStart;
        for (String folder : (List<String>) mediaFolders) {
            if (folder == null) {
                query.bindNull(folderIndex);
            } else {
                query.bindString(folderIndex, folder);
            }
            folderIndex++;
        }
        int sortIndex = folderStart + folderCount;
        if (sortBy == null) {
            query.bindNull(sortIndex);
        } else {
            query.bindString(sortIndex, sortBy);
        }
        query.bindLong(argCount, limit);
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndex(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndex(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndex(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndex(cursor, "date_modify");
            int resolutionColumn = CursorUtil.getColumnIndex(cursor, "resolution");
            int widthColumn = CursorUtil.getColumnIndex(cursor, "width");
            int heightColumn = CursorUtil.getColumnIndex(cursor, "height");
            int rotationColumn = CursorUtil.getColumnIndex(cursor, "rotation_degrees");
            int sizeColumn = CursorUtil.getColumnIndex(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndex(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndex(cursor, "is_external_sd");
            int encryptedColumn = CursorUtil.getColumnIndex(cursor, "is_encrpypted");
            int isNewColumn = CursorUtil.getColumnIndex(cursor, "is_new");
            int loadDetailColumn = CursorUtil.getColumnIndex(cursor, "is_load_detail");
            int audioPathColumn = CursorUtil.getColumnIndex(cursor, "audio_path");
            int thumbnailPathColumn = CursorUtil.getColumnIndex(cursor, "thumbnail_path");
            int hiddenColumn = CursorUtil.getColumnIndex(cursor, "is_hidden");
            int noMediaColumn = CursorUtil.getColumnIndex(cursor, "no_meida");
            int md5Column = CursorUtil.getColumnIndex(cursor, "md5");
            int hideStatusColumn = CursorUtil.getColumnIndex(cursor, "hide_status");
            int pathColumn = CursorUtil.getColumnIndex(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndex(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndex(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndex(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndex(cursor, "insert_time");
            ArrayList<VideoInfo> videos = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String ext = null;
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                String resolution = cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn);
                int width = cursor.getInt(widthColumn);
                int height = cursor.getInt(heightColumn);
                int rotation = cursor.getInt(rotationColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                Integer encryptedValue = cursor.isNull(encryptedColumn) ? null : Integer.valueOf(cursor.getInt(encryptedColumn));
                Boolean encrypted = encryptedValue == null ? null : encryptedValue.intValue() != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                String audioPath = cursor.isNull(audioPathColumn) ? null : cursor.getString(audioPathColumn);
                String thumbnailPath = cursor.isNull(thumbnailPathColumn) ? null : cursor.getString(thumbnailPathColumn);
                int hidden = cursor.getInt(hiddenColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                int hideStatus = cursor.getInt(hideStatusColumn);
                VideoInfo videoInfo = new VideoInfo(id, duration, parentFolder, dateModify, resolution, width, height, rotation, fileSize, mimeType, externalSd, encrypted, isNew, loadDetail, audioPath, thumbnailPath, hidden, noMedia, md5, hideStatus);
                videoInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                videoInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                videoInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                if (!cursor.isNull(extColumn)) {
                    ext = cursor.getString(extColumn);
                }
                videoInfo.setExt(ext);
                videoInfo.setInsertTime(cursor.getLong(insertTimeColumn));
                videos.add(videoInfo);
            }
            return videos;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Returns the videos with the given ids that also pass the duration, ignore_path and
     * hide_status filters; ids that fail them or don't exist are absent from the result, and its
     * order is not specified.
     */
    @Override
    public final List<VideoInfo> getVideosByIds(List<Integer> hideStatuses, boolean ignoreDuration, long minDuration, String... ids) {
        StringBuilder builder = QueryBuilders.newBuilder("SELECT * FROM video_info WHERE id IN (");
        int length = ids.length;
        PlaceholderUtil.appendPlaceholders(length, builder);
        // After the id list come the two duration slots and then the hide status list.
        builder.append(") AND \n        (? OR \n            duration_time = 0 OR \n            duration_time>? \n        ) \n        AND (parent_folder not in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (8,10)) OR hide_status = 2)\n        AND hide_status in (");
        int hideStatusCount = hideStatuses.size();
        PlaceholderUtil.appendPlaceholders(hideStatusCount, builder);
        String sql = builder.append(")").toString();
        // length + 2 is the minimum-duration slot and also the number of ids plus the two duration
        // slots, which is why it doubles as the base of the argument count.
        int durationIndex = length + 2;
        // Example: two ids and one status give 1 + 4 = 5 slots, with ids at 1 and 2, the flag at
        // 3, the minimum at 4 and the status at 5.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, hideStatusCount + durationIndex);
        int index = 1;
        for (String videoId : ids) {
            if (videoId == null) {
                // A null id binds NULL and matches no row.
                query.bindNull(index);
            } else {
                query.bindString(index, videoId);
            }
            index++;
        }
        query.bindLong(length + 1, ignoreDuration ? 1 : 0);
        query.bindLong(durationIndex, minDuration);
        // length is reused as the running index; adding 3 steps past the two duration slots to the
        // first hide status slot.
        length += 3;
        for (Integer value : hideStatuses) {
            if (value == null) {
                query.bindNull(length);
            } else {
                query.bindLong(length, value.intValue());
            }
            length++;
        }
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndex(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndex(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndex(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndex(cursor, "date_modify");
            int resolutionColumn = CursorUtil.getColumnIndex(cursor, "resolution");
            int widthColumn = CursorUtil.getColumnIndex(cursor, "width");
            int heightColumn = CursorUtil.getColumnIndex(cursor, "height");
            int rotationColumn = CursorUtil.getColumnIndex(cursor, "rotation_degrees");
            int sizeColumn = CursorUtil.getColumnIndex(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndex(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndex(cursor, "is_external_sd");
            int encryptedColumn = CursorUtil.getColumnIndex(cursor, "is_encrpypted");
            int isNewColumn = CursorUtil.getColumnIndex(cursor, "is_new");
            int loadDetailColumn = CursorUtil.getColumnIndex(cursor, "is_load_detail");
            int audioPathColumn = CursorUtil.getColumnIndex(cursor, "audio_path");
            int thumbnailPathColumn = CursorUtil.getColumnIndex(cursor, "thumbnail_path");
            int hiddenColumn = CursorUtil.getColumnIndex(cursor, "is_hidden");
            int noMediaColumn = CursorUtil.getColumnIndex(cursor, "no_meida");
            int md5Column = CursorUtil.getColumnIndex(cursor, "md5");
            int hideStatusColumn = CursorUtil.getColumnIndex(cursor, "hide_status");
            int pathColumn = CursorUtil.getColumnIndex(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndex(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndex(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndex(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndex(cursor, "insert_time");
            ArrayList<VideoInfo> videos = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String ext = null;
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                String resolution = cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn);
                int width = cursor.getInt(widthColumn);
                int height = cursor.getInt(heightColumn);
                int rotation = cursor.getInt(rotationColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                Integer encryptedValue = cursor.isNull(encryptedColumn) ? null : Integer.valueOf(cursor.getInt(encryptedColumn));
                Boolean encrypted = encryptedValue == null ? null : encryptedValue.intValue() != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                String audioPath = cursor.isNull(audioPathColumn) ? null : cursor.getString(audioPathColumn);
                String thumbnailPath = cursor.isNull(thumbnailPathColumn) ? null : cursor.getString(thumbnailPathColumn);
                int hidden = cursor.getInt(hiddenColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                int hideStatus = cursor.getInt(hideStatusColumn);
                VideoInfo videoInfo = new VideoInfo(id, duration, parentFolder, dateModify, resolution, width, height, rotation, fileSize, mimeType, externalSd, encrypted, isNew, loadDetail, audioPath, thumbnailPath, hidden, noMedia, md5, hideStatus);
                videoInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                videoInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                videoInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                if (!cursor.isNull(extColumn)) {
                    ext = cursor.getString(extColumn);
                }
                videoInfo.setExt(ext);
                videoInfo.setInsertTime(cursor.getLong(insertTimeColumn));
                videos.add(videoInfo);
            }
            return videos;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Returns the stored path of every row whose lowercased path is in the given list; the strings
     * come back in their stored letter case, which can differ from the lowercase arguments, and in
     * no defined order.
     */
    @Override
    public final List<String> findPaths(List<String> paths) {
        StringBuilder builder = QueryBuilders.newBuilder("SELECT path FROM video_info WHERE LOWER(path) IN (");
        // The returned count is used as the argument count; the appended ) closes the IN list.
        int argCount = PlaceholderUtil.a(paths, builder, ")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), argCount);
        int index = 1;
        for (String path : paths) {
            if (path == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, path);
            }
            index++;
        }
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            ArrayList<String> existing = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Only column 0, the path, is selected, and a NULL path is added as null.
                existing.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return existing;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Summarises folders by parent_folder like getFolderSummaries, but selects rows by the
     * is_hidden and no_meida value lists and leaves out rows whose LOWER(path) appears among the
     * lowercased ignore_path entries of path_type 0.
     */
    @Override
    public final List filterFolders(List hiddenValues, List excludedFolders, List noMediaValues, List includedFolders) {
        StringBuilder builder = QueryBuilders.newBuilder("\n        SELECT id , parent_folder as path, count(*) as videoCount, sum(is_new) as newCount FROM video_info where \n        ((is_hidden IN (");
        // The returned count is taken as the number of is_hidden slots, which start at 1.
        int hiddenCount = PlaceholderUtil.a(hiddenValues, builder, ") AND no_meida IN (");
        int noMediaCount = noMediaValues.size();
        PlaceholderUtil.appendPlaceholders(noMediaCount, builder);
        builder.append(")) OR LOWER(parent_folder) in(");
        includedFolders.getClass();
        PlaceholderUtil.appendPlaceholders(0, builder);
        builder.append("))\n        AND LOWER(parent_folder) NOT IN (");
        // excludedFolders gets the same null check through getClass and, like includedFolders,
        // adds no slots.
        excludedFolders.getClass();
        PlaceholderUtil.appendPlaceholders(0, builder);
        // Only the two value lists are bound, so the argument count is their sum and the zero
        // terms stand for the folder lists.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")\n        AND parent_folder != '' AND parent_folder is NOT NULL\n        AND LOWER(path) not in (select LOWER(ignore_path.path) from ignore_path WHERE ignore_path.path_type = 0)\n        group by parent_folder\n        ORDER BY parent_folder\n    ")
                .toString(), hiddenCount + 0 + noMediaCount + 0 + 0);
        int hiddenIndex = 1;
        for (Integer value : (List<Integer>) hiddenValues) {
            if (value == null) {
                query.bindNull(hiddenIndex);
            } else {
                query.bindLong(hiddenIndex, value.intValue());
            }
            hiddenIndex++;
        }
        // no_meida values follow the is_hidden values directly.
        int noMediaIndex = hiddenCount + 1;
        for (Integer value : (List<Integer>) noMediaValues) {
            if (value == null) {
                query.bindNull(noMediaIndex);
            } else {
                query.bindLong(noMediaIndex, value.intValue());
            }
            noMediaIndex++;
        }
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            ArrayList<VideoFolderInfo> summaries = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.isNull(0) ? null : cursor.getString(0);
                String path = cursor.isNull(1) ? null : cursor.getString(1);
                summaries.add(new VideoFolderInfo(id, cursor.getInt(2), path, cursor.getInt(3)));
            }
            return summaries;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Returns videos shorter than maxDuration, leaving out those with duration 0 and those in
     * folders listed with ignore_path type 10; no sort order is applied.
     */
    @Override
    public final List<VideoInfo> getLatestVideos(long maxDuration) {
        // duration_time != 0 drops rows with a zero duration, which the duration test in the other
        // list queries lets through.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_info WHERE duration_time < ? AND duration_time != 0 AND parent_folder not in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 10)", 1);
        query.bindLong(1, maxDuration);
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndex(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndex(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndex(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndex(cursor, "date_modify");
            int resolutionColumn = CursorUtil.getColumnIndex(cursor, "resolution");
            int widthColumn = CursorUtil.getColumnIndex(cursor, "width");
            int heightColumn = CursorUtil.getColumnIndex(cursor, "height");
            int rotationColumn = CursorUtil.getColumnIndex(cursor, "rotation_degrees");
            int sizeColumn = CursorUtil.getColumnIndex(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndex(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndex(cursor, "is_external_sd");
            int encryptedColumn = CursorUtil.getColumnIndex(cursor, "is_encrpypted");
            int isNewColumn = CursorUtil.getColumnIndex(cursor, "is_new");
            int loadDetailColumn = CursorUtil.getColumnIndex(cursor, "is_load_detail");
            int audioPathColumn = CursorUtil.getColumnIndex(cursor, "audio_path");
            int thumbnailPathColumn = CursorUtil.getColumnIndex(cursor, "thumbnail_path");
            int hiddenColumn = CursorUtil.getColumnIndex(cursor, "is_hidden");
            int noMediaColumn = CursorUtil.getColumnIndex(cursor, "no_meida");
            int md5Column = CursorUtil.getColumnIndex(cursor, "md5");
            int hideStatusColumn = CursorUtil.getColumnIndex(cursor, "hide_status");
            int pathColumn = CursorUtil.getColumnIndex(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndex(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndex(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndex(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndex(cursor, "insert_time");
            ArrayList<VideoInfo> videos = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String ext = null;
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                String resolution = cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn);
                int width = cursor.getInt(widthColumn);
                int height = cursor.getInt(heightColumn);
                int rotation = cursor.getInt(rotationColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                Integer encryptedValue = cursor.isNull(encryptedColumn) ? null : Integer.valueOf(cursor.getInt(encryptedColumn));
                Boolean encrypted = encryptedValue == null ? null : encryptedValue.intValue() != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                String audioPath = cursor.isNull(audioPathColumn) ? null : cursor.getString(audioPathColumn);
                String thumbnailPath = cursor.isNull(thumbnailPathColumn) ? null : cursor.getString(thumbnailPathColumn);
                int hidden = cursor.getInt(hiddenColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                int hideStatus = cursor.getInt(hideStatusColumn);
                // Same per-row mapping as getVideoByPath.
                VideoInfo videoInfo = new VideoInfo(id, duration, parentFolder, dateModify, resolution, width, height, rotation, fileSize, mimeType, externalSd, encrypted, isNew, loadDetail, audioPath, thumbnailPath, hidden, noMedia, md5, hideStatus);
                videoInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                videoInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                videoInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                if (!cursor.isNull(extColumn)) {
                    ext = cursor.getString(extColumn);
                }
                videoInfo.setExt(ext);
                videoInfo.setInsertTime(cursor.getLong(insertTimeColumn));
                videos.add(videoInfo);
            }
            return videos;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Summarises videos per parent_folder for folders that match, ignoring case, an ignore_path
     * entry of path_type 1, ordered by that entry's add_date, newest first.
     */
    @Override
    public final List<VideoFolderInfo> getFolderCounts() {
        // The inner join drops folders with no matching entry; if two entries match one folder,
        // each video joins twice and count(*) doubles.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id , parent_folder as path, count(*) as videoCount, sum(is_new) as newCount FROM video_info INNER JOIN ignore_path ON LOWER(video_info.parent_folder) = LOWER(ignore_path.path) WHERE ignore_path.path_type = 1 group by parent_folder  ORDER BY ignore_path.add_date DESC", 0);
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            ArrayList<VideoFolderInfo> summaries = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.isNull(0) ? null : cursor.getString(0);
                String path = cursor.isNull(1) ? null : cursor.getString(1);
                summaries.add(new VideoFolderInfo(id, cursor.getInt(2), path, cursor.getInt(3)));
            }
            return summaries;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Sets hide_status to the given value on every video whose id is in ids, inside a transaction;
     * the changed-row count is discarded.
     */
    @Override
    public final void updateHideStatus(int hideStatus, String... ids) {
        RoomDatabase sqlDatabase = this.database;
        // Compiled per call because the number of id slots follows ids.length.
        StringBuilder builder = DbSqlBuilder.begin(sqlDatabase, "UPDATE video_info set hide_status =? WHERE id in (");
        PlaceholderUtil.appendPlaceholders(ids.length, builder);
        SupportSQLiteStatement statement = sqlDatabase.compileStatement(builder.append(")").toString());
        // Slot 1 holds the new status; the ids fill slots 2 through ids.length + 1.
        statement.bindLong(1, hideStatus);
        int index = 2;
        for (String videoId : ids) {
            // A null id binds NULL and updates nothing.
            if (videoId == null) {
                statement.bindNull(index);
            } else {
                statement.bindString(index, videoId);
            }
            index++;
        }
        sqlDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            sqlDatabase.setTransactionSuccessful();
        } finally {
            sqlDatabase.endTransaction();
        }
    }
    /**
     * Runs the pooled title and folder statement: firstValue and secondValue fill slots 1 and 2,
     * then secondKey goes to slot 3 and key to slot 4, inside a transaction, with the changed-row
     * count discarded.
     */
    @Override
    public final void updatePath(String key, String secondKey, String firstValue, String secondValue) {
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement statementPool = this.titleFolderUpdater;
        SupportSQLiteStatement statement = statementPool.acquire();
        // The two values may be null and are then bound as SQL NULL.
        if (firstValue == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, firstValue);
        }
        if (secondValue == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, secondValue);
        }
        // The keys are bound without null checks and in reverse parameter order, secondKey first,
        // so both must be non-null and their order must match the statement's SQL.
        statement.bindString(3, secondKey);
        statement.bindString(4, key);
        try {
            sqlDatabase.beginTransaction();
            try {
                statement.executeUpdateDelete();
                sqlDatabase.setTransactionSuccessful();
            } finally {
                sqlDatabase.endTransaction();
            }
        } finally {
            statementPool.release(statement);
        }
    }
    /**
     * Returns every video whose hide_status is 1, with no other filter and no order.
     */
    @Override
    public final List<VideoInfo> getVideosFromLibrary() {
        // Nothing is bound, so acquire gets an argument count of 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_info WHERE hide_status = 1", 0);
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndex(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndex(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndex(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndex(cursor, "date_modify");
            int resolutionColumn = CursorUtil.getColumnIndex(cursor, "resolution");
            int widthColumn = CursorUtil.getColumnIndex(cursor, "width");
            int heightColumn = CursorUtil.getColumnIndex(cursor, "height");
            int rotationColumn = CursorUtil.getColumnIndex(cursor, "rotation_degrees");
            int sizeColumn = CursorUtil.getColumnIndex(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndex(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndex(cursor, "is_external_sd");
            int encryptedColumn = CursorUtil.getColumnIndex(cursor, "is_encrpypted");
            int isNewColumn = CursorUtil.getColumnIndex(cursor, "is_new");
            int loadDetailColumn = CursorUtil.getColumnIndex(cursor, "is_load_detail");
            int audioPathColumn = CursorUtil.getColumnIndex(cursor, "audio_path");
            int thumbnailPathColumn = CursorUtil.getColumnIndex(cursor, "thumbnail_path");
            int hiddenColumn = CursorUtil.getColumnIndex(cursor, "is_hidden");
            int noMediaColumn = CursorUtil.getColumnIndex(cursor, "no_meida");
            int md5Column = CursorUtil.getColumnIndex(cursor, "md5");
            int hideStatusColumn = CursorUtil.getColumnIndex(cursor, "hide_status");
            int pathColumn = CursorUtil.getColumnIndex(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndex(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndex(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndex(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndex(cursor, "insert_time");
            ArrayList<VideoInfo> videos = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String ext = null;
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                String resolution = cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn);
                int width = cursor.getInt(widthColumn);
                int height = cursor.getInt(heightColumn);
                int rotation = cursor.getInt(rotationColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                Integer encryptedValue = cursor.isNull(encryptedColumn) ? null : Integer.valueOf(cursor.getInt(encryptedColumn));
                Boolean encrypted = encryptedValue == null ? null : encryptedValue.intValue() != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                String audioPath = cursor.isNull(audioPathColumn) ? null : cursor.getString(audioPathColumn);
                String thumbnailPath = cursor.isNull(thumbnailPathColumn) ? null : cursor.getString(thumbnailPathColumn);
                int hidden = cursor.getInt(hiddenColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                int hideStatus = cursor.getInt(hideStatusColumn);
                VideoInfo videoInfo = new VideoInfo(id, duration, parentFolder, dateModify, resolution, width, height, rotation, fileSize, mimeType, externalSd, encrypted, isNew, loadDetail, audioPath, thumbnailPath, hidden, noMedia, md5, hideStatus);
                videoInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                videoInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                videoInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                if (!cursor.isNull(extColumn)) {
                    ext = cursor.getString(extColumn);
                }
                videoInfo.setExt(ext);
                videoInfo.setInsertTime(cursor.getLong(insertTimeColumn));
                videos.add(videoInfo);
            }
            return videos;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Returns videos shorter than maxDuration when includeShort is true and none when it is false,
     * with no folder or status filter.
     */
    @Override
    public final List<VideoInfo> getVideosSince(long maxDuration, boolean includeShort) {
        // The second slot stands alone as a condition, so binding 0 makes the WHERE false for
        // every row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_info WHERE duration_time <?  AND (?)", 2);
        query.bindLong(1, maxDuration);
        query.bindLong(2, includeShort ? 1 : 0);
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndex(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndex(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndex(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndex(cursor, "date_modify");
            int resolutionColumn = CursorUtil.getColumnIndex(cursor, "resolution");
            int widthColumn = CursorUtil.getColumnIndex(cursor, "width");
            int heightColumn = CursorUtil.getColumnIndex(cursor, "height");
            int rotationColumn = CursorUtil.getColumnIndex(cursor, "rotation_degrees");
            int sizeColumn = CursorUtil.getColumnIndex(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndex(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndex(cursor, "is_external_sd");
            int encryptedColumn = CursorUtil.getColumnIndex(cursor, "is_encrpypted");
            int isNewColumn = CursorUtil.getColumnIndex(cursor, "is_new");
            int loadDetailColumn = CursorUtil.getColumnIndex(cursor, "is_load_detail");
            int audioPathColumn = CursorUtil.getColumnIndex(cursor, "audio_path");
            int thumbnailPathColumn = CursorUtil.getColumnIndex(cursor, "thumbnail_path");
            int hiddenColumn = CursorUtil.getColumnIndex(cursor, "is_hidden");
            int noMediaColumn = CursorUtil.getColumnIndex(cursor, "no_meida");
            int md5Column = CursorUtil.getColumnIndex(cursor, "md5");
            int hideStatusColumn = CursorUtil.getColumnIndex(cursor, "hide_status");
            int pathColumn = CursorUtil.getColumnIndex(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndex(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndex(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndex(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndex(cursor, "insert_time");
            ArrayList<VideoInfo> videos = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String ext = null;
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                String resolution = cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn);
                int width = cursor.getInt(widthColumn);
                int height = cursor.getInt(heightColumn);
                int rotation = cursor.getInt(rotationColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                Integer encryptedValue = cursor.isNull(encryptedColumn) ? null : Integer.valueOf(cursor.getInt(encryptedColumn));
                Boolean encrypted = encryptedValue == null ? null : encryptedValue.intValue() != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                String audioPath = cursor.isNull(audioPathColumn) ? null : cursor.getString(audioPathColumn);
                String thumbnailPath = cursor.isNull(thumbnailPathColumn) ? null : cursor.getString(thumbnailPathColumn);
                int hidden = cursor.getInt(hiddenColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                int hideStatus = cursor.getInt(hideStatusColumn);
                VideoInfo videoInfo = new VideoInfo(id, duration, parentFolder, dateModify, resolution, width, height, rotation, fileSize, mimeType, externalSd, encrypted, isNew, loadDetail, audioPath, thumbnailPath, hidden, noMedia, md5, hideStatus);
                videoInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                videoInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                videoInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                if (!cursor.isNull(extColumn)) {
                    ext = cursor.getString(extColumn);
                }
                videoInfo.setExt(ext);
                videoInfo.setInsertTime(cursor.getLong(insertTimeColumn));
                videos.add(videoInfo);
            }
            return videos;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Returns every video that passes the shared duration test, lies outside type 8 and 10 ignore
     * folders unless its hide_status is 2, and has a hide_status in the given list; no limit or
     * order is applied.
     */
    @Override
    public final List<VideoInfo> getVisibleVideos(List<Integer> hideStatuses, boolean ignoreDuration, long minDuration) {
        StringBuilder builder = QueryBuilders.newBuilder("SELECT * FROM video_info WHERE (? OR \n            duration_time = 0 OR \n            duration_time>?)  \n            AND (parent_folder not in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type in (8,10)) OR hide_status = 2)\n            AND hide_status in (");
        // The returned count is the number of hide status slots; adding 2 for the duration flag
        // and minimum gives the total, so three statuses make 5.
        int argCount = PlaceholderUtil.a(hideStatuses, builder, ")\n            ") + 2;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), argCount);
        query.bindLong(1, ignoreDuration ? 1 : 0);
        query.bindLong(2, minDuration);
        // Statuses start after the two duration slots.
        int index = 3;
        for (Integer value : hideStatuses) {
            if (value == null) {
                query.bindNull(index);
            } else {
                query.bindLong(index, value.intValue());
            }
            index++;
        }
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndex(cursor, "id");
            int durationColumn = CursorUtil.getColumnIndex(cursor, "duration_time");
            int parentFolderColumn = CursorUtil.getColumnIndex(cursor, "parent_folder");
            int dateModifyColumn = CursorUtil.getColumnIndex(cursor, "date_modify");
            int resolutionColumn = CursorUtil.getColumnIndex(cursor, "resolution");
            int widthColumn = CursorUtil.getColumnIndex(cursor, "width");
            int heightColumn = CursorUtil.getColumnIndex(cursor, "height");
            int rotationColumn = CursorUtil.getColumnIndex(cursor, "rotation_degrees");
            int sizeColumn = CursorUtil.getColumnIndex(cursor, "size");
            int mimeTypeColumn = CursorUtil.getColumnIndex(cursor, "mime_type");
            int externalSdColumn = CursorUtil.getColumnIndex(cursor, "is_external_sd");
            int encryptedColumn = CursorUtil.getColumnIndex(cursor, "is_encrpypted");
            int isNewColumn = CursorUtil.getColumnIndex(cursor, "is_new");
            int loadDetailColumn = CursorUtil.getColumnIndex(cursor, "is_load_detail");
            int audioPathColumn = CursorUtil.getColumnIndex(cursor, "audio_path");
            int thumbnailPathColumn = CursorUtil.getColumnIndex(cursor, "thumbnail_path");
            int hiddenColumn = CursorUtil.getColumnIndex(cursor, "is_hidden");
            int noMediaColumn = CursorUtil.getColumnIndex(cursor, "no_meida");
            int md5Column = CursorUtil.getColumnIndex(cursor, "md5");
            int hideStatusColumn = CursorUtil.getColumnIndex(cursor, "hide_status");
            int pathColumn = CursorUtil.getColumnIndex(cursor, "path");
            int titleColumn = CursorUtil.getColumnIndex(cursor, "title");
            int mediaIdColumn = CursorUtil.getColumnIndex(cursor, "media_id");
            int extColumn = CursorUtil.getColumnIndex(cursor, "ext");
            int insertTimeColumn = CursorUtil.getColumnIndex(cursor, "insert_time");
            ArrayList<VideoInfo> videos = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String ext = null;
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                long duration = cursor.getLong(durationColumn);
                String parentFolder = cursor.isNull(parentFolderColumn) ? null : cursor.getString(parentFolderColumn);
                long dateModify = cursor.getLong(dateModifyColumn);
                String resolution = cursor.isNull(resolutionColumn) ? null : cursor.getString(resolutionColumn);
                int width = cursor.getInt(widthColumn);
                int height = cursor.getInt(heightColumn);
                int rotation = cursor.getInt(rotationColumn);
                long fileSize = cursor.getLong(sizeColumn);
                String mimeType = cursor.isNull(mimeTypeColumn) ? null : cursor.getString(mimeTypeColumn);
                boolean externalSd = cursor.getInt(externalSdColumn) != 0;
                Integer encryptedValue = cursor.isNull(encryptedColumn) ? null : Integer.valueOf(cursor.getInt(encryptedColumn));
                Boolean encrypted = encryptedValue == null ? null : encryptedValue.intValue() != 0;
                boolean isNew = cursor.getInt(isNewColumn) != 0;
                boolean loadDetail = cursor.getInt(loadDetailColumn) != 0;
                String audioPath = cursor.isNull(audioPathColumn) ? null : cursor.getString(audioPathColumn);
                String thumbnailPath = cursor.isNull(thumbnailPathColumn) ? null : cursor.getString(thumbnailPathColumn);
                int hidden = cursor.getInt(hiddenColumn);
                int noMedia = cursor.getInt(noMediaColumn);
                String md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                int hideStatus = cursor.getInt(hideStatusColumn);
                VideoInfo videoInfo = new VideoInfo(id, duration, parentFolder, dateModify, resolution, width, height, rotation, fileSize, mimeType, externalSd, encrypted, isNew, loadDetail, audioPath, thumbnailPath, hidden, noMedia, md5, hideStatus);
                videoInfo.setPath(cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn));
                videoInfo.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                videoInfo.setMediaId(cursor.isNull(mediaIdColumn) ? null : cursor.getString(mediaIdColumn));
                if (!cursor.isNull(extColumn)) {
                    ext = cursor.getString(extColumn);
                }
                videoInfo.setExt(ext);
                videoInfo.setInsertTime(cursor.getLong(insertTimeColumn));
                videos.add(videoInfo);
            }
            return videos;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Counts videos with a non-empty parent folder, outside type-10 folders, that satisfy one of
     * three alternatives: a non-zero duration below maxDuration with includeShort true and
     * hide_status not 2, hide_status 1, or a type-8 folder with hide_status not 2.
     */
    @Override
    public final int countVideosSince(long maxDuration, boolean includeShort) {
        // Here the non-empty folder test and the type-10 exclusion wrap all three alternatives
        // through the outer AND, and zero durations are excluded from the first alternative.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT count(*) FROM video_info  WHERE parent_folder != '' AND parent_folder is NOT NULL \n        AND ((duration_time != 0 AND duration_time < ? AND ? AND hide_status !=2) OR hide_status =1 OR (parent_folder in(SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 8) AND hide_status !=2))\n        AND parent_folder not in (SELECT ignore_path.path FROM ignore_path WHERE ignore_path.path_type = 10)\n        ", 2);
        query.bindLong(1, maxDuration);
        query.bindLong(2, includeShort ? 1 : 0);
        RoomDatabase sqlDatabase = this.database;
        sqlDatabase.assertNotSuspendingTransaction();
        // Starts at 0 so a cursor without a row still returns 0.
        int count = 0;
        Cursor cursor = DBUtil.query(sqlDatabase, query, false, null);
        try {
            // count(*) returns one row whose column 0 holds the count.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            return count;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
