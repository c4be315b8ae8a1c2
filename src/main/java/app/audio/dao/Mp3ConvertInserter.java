/*
 * Binds Mp3ConvertInfo objects into mp3_convert_info for Room's insert adapter, in the order
 * videoId, audioId, addDate; a row clashing on a key replaces the old one.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import app.audio.model.Mp3ConvertInfo;
import com.raldanor.ta.database.MediaDatabase;

public final class Mp3ConvertInserter extends androidx.room.EntityInsertionAdapter {
	public Mp3ConvertInserter(MediaDatabase mediaDatabase) {
		super(mediaDatabase);
	}

	@Override
	@NonNull
	public final String createQuery() {
		return "INSERT OR REPLACE INTO `mp3_convert_info` (`videoId`,`audioId`,`addDate`) VALUES (?,?,?)";
	}

	@Override
	public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object entity) {
		Mp3ConvertInfo info = (Mp3ConvertInfo)entity;
		String value = info.videoId;
		if(value == null) {
			statement.bindNull(1);
		}
		else {
			statement.bindString(1, value);
		}

		value = info.audioId;
		if(value == null) {
			statement.bindNull(2);
		}
		else {
			statement.bindString(2, value);
		}

		// addDate is bound directly with no null branch, unlike the two id columns.
		statement.bindLong(3, info.addDate);
	}
}
