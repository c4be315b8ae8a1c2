/*
 * Reads mp3_convert_info through Room's low-level helpers. findAll acquires a pooled query, runs
 * it on the held database and turns each cursor row into an Mp3ConvertInfo. Whatever happens, it
 * then closes the cursor and returns the query to the pool.
 */
package app.audio.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.audio.model.Mp3ConvertInfo;
import com.raldanor.ta.database.MediaDatabase;

import java.util.ArrayList;
import java.util.List;

public final class Mp3ConvertDaoImpl implements Mp3ConvertDao {
	/**
	 * The database that every query in this class runs against.
	 */
	public final androidx.room.RoomDatabase database;

	public Mp3ConvertDaoImpl(@NonNull MediaDatabase mediaDatabase) {
		this.database = mediaDatabase;
		new Mp3ConvertInserter(mediaDatabase);
	}

	@Override
	public final List<Mp3ConvertInfo> findAll() {
		// Zero bind arguments; rows come newest first by addDate.
		androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM mp3_convert_info ORDER BY addDate DESC", 0);
		// Room throws here if this is called while a suspending transaction is open on this
		// thread.
		this.database.assertNotSuspendingTransaction();
		Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
		try {
			// Indexes are looked up once before the loop; a missing column throws instead of
			// reading the wrong data.
			int videoIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
			int audioIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "audioId");
			int addDateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "addDate");
			ArrayList<Mp3ConvertInfo> list = new ArrayList<>(cursor.getCount());
			while(cursor.moveToNext()) {
				String audioId = null;
				String videoId = cursor.isNull(videoIdIndex) ? null : cursor.getString(videoIdIndex);
				if(!cursor.isNull(audioIdIndex)) {
					audioId = cursor.getString(audioIdIndex);
				}

				// addDate has no null branch; a NULL in the column reads as 0.
				long addDate = cursor.getLong(addDateIndex);
				list.add(new Mp3ConvertInfo(videoId, audioId, addDate));
			}

			return list;
		} finally {
			// Closing and releasing in finally keeps the cursor and pooled query from leaking when
			// mapping throws.
			cursor.close();
			query.release();
		}
	}
}
