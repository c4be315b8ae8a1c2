/*
 * Supplies Room with a reusable UPDATE setting md5 on the fix_audio_info rows whose audio_id
 * matches; md5 binds first and audio_id second.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import com.raldanor.ta.database.MediaDatabase;

public final class FixAudioMd5Updater extends androidx.room.SharedSQLiteStatement {
	public FixAudioMd5Updater(MediaDatabase mediaDatabase) {
		super(mediaDatabase);
	}

	@Override
	@NonNull
	public final String createQuery() {
		return "UPDATE fix_audio_info SET md5 = ? WHERE audio_id = ?";
	}
}
