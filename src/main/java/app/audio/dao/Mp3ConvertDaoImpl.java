package app.audio.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.audio.model.Mp3ConvertInfo;
import com.raldanor.ta.database.MediaDatabase;

import java.util.ArrayList;
import java.util.List;

public final class Mp3ConvertDaoImpl implements Mp3ConvertDao {
	public final m5.p_2 database;

	public Mp3ConvertDaoImpl(@NonNull MediaDatabase mediaDatabase) {
		this.database = mediaDatabase;
		new Mp3ConvertInserter(mediaDatabase);
	}

	@Override
	public final List<Mp3ConvertInfo> findAll() {
		// Rows come back in descending addDate order. Rows with equal addDate have no defined
		// order.
		m5.r_2 query = m5.r_2.b(0, "SELECT * FROM mp3_convert_info ORDER BY addDate DESC");
		this.database.b();
		Cursor cursor = o5.b_2.b(this.database, query, false);
		try {
			int videoIdIndex = o5.a_2.b(cursor, "videoId");
			int audioIdIndex = o5.a_2.b(cursor, "audioId");
			int addDateIndex = o5.a_2.b(cursor, "addDate");
			// Sized from the row count so the list does not regrow while it fills.
			ArrayList<Mp3ConvertInfo> list = new ArrayList<>(cursor.getCount());
			while(cursor.moveToNext()) {
				String audioId = null;
				String videoId = cursor.isNull(videoIdIndex) ? null : cursor.getString(videoIdIndex);
				if(!cursor.isNull(audioIdIndex)) {
					audioId = cursor.getString(audioIdIndex);
				}

				long addDate = cursor.getLong(addDateIndex);
				list.add(new Mp3ConvertInfo(videoId, audioId, addDate));
			}

			return list;
		} finally {
			// Runs even if reading a row throws, so the cursor is always closed.
			cursor.close();
			query.release();
		}
	}
}
