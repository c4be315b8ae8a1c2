/*
 * Maps FixAudioInfo objects onto the sixteen columns of fix_audio_info for Room's insert adapter:
 * createQuery gives the statement and bind fills its placeholders for each entity. Each reference
 * field except fixId is tested and bound as SQL NULL when absent, so no bindString call receives a
 * null.
 */
package app.audio.dao;

import androidx.annotation.NonNull;

import app.audio.model.FixAudioInfo;
import com.raldanor.ta.database.MediaDatabase;

public final class FixAudioInfoInserter extends androidx.room.EntityInsertionAdapter {
	public FixAudioInfoInserter(MediaDatabase mediaDatabase) {
		super(mediaDatabase);
	}

	@Override
	@NonNull
	public final String createQuery() {
		// OR REPLACE means a row that clashes with a stored one on a unique or primary key removes
		// the old row before the new one goes in, instead of failing.
		return "INSERT OR REPLACE INTO `fix_audio_info` (`audio_id`,`fix_id`,`song_name`,`singer_name`,`song_cover`,`duration`,`tag`,`album_name`,`album_cover`,`language`,`issued_time`,`lyrics`,`score`,`match_type`,`md5`,`filename`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	/**
	 * Placeholder indexes run 1 to 16 in the column order of createQuery; renaming or reordering a
	 * column there requires the same change here.
	 */
	@Override
	public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object entity) {
		FixAudioInfo info = (FixAudioInfo)entity;
		String value = info.audioId;
		if(value == null) {
			statement.bindNull(1);
		}
		else {
			statement.bindString(1, value);
		}

		// fixId is bound with no null branch, unlike its neighbours.
		statement.bindLong(2, info.fixId);
		value = info.songName;
		if(value == null) {
			statement.bindNull(3);
		}
		else {
			statement.bindString(3, value);
		}

		value = info.singerName;
		if(value == null) {
			statement.bindNull(4);
		}
		else {
			statement.bindString(4, value);
		}

		value = info.cover;
		if(value == null) {
			statement.bindNull(5);
		}
		else {
			statement.bindString(5, value);
		}

		// duration is a boxed Long, so a missing duration stays NULL rather than becoming 0.
		Long duration = info.duration;
		if(duration == null) {
			statement.bindNull(6);
		}
		else {
			statement.bindLong(6, duration.longValue());
		}

		value = info.tag;
		if(value == null) {
			statement.bindNull(7);
		}
		else {
			statement.bindString(7, value);
		}

		value = info.albumName;
		if(value == null) {
			statement.bindNull(8);
		}
		else {
			statement.bindString(8, value);
		}

		value = info.albumCover;
		if(value == null) {
			statement.bindNull(9);
		}
		else {
			statement.bindString(9, value);
		}

		value = info.language;
		if(value == null) {
			statement.bindNull(10);
		}
		else {
			statement.bindString(10, value);
		}

		value = info.issuedTime;
		if(value == null) {
			statement.bindNull(11);
		}
		else {
			statement.bindString(11, value);
		}

		value = info.lyrics;
		if(value == null) {
			statement.bindNull(12);
		}
		else {
			statement.bindString(12, value);
		}

		Float score = info.score;
		if(score == null) {
			statement.bindNull(13);
		}
		else {
			// The Float is widened to double, so the column holds its exact binary value: 0.1f is
			// stored as 0.10000000149011612.
			statement.bindDouble(13, score.floatValue());
		}

		// The mathType field feeds the match_type column in slot 14.
		Integer matchType = info.mathType;
		if(matchType == null) {
			statement.bindNull(14);
		}
		else {
			statement.bindLong(14, ((long)matchType.intValue()));
		}

		value = info.md5;
		if(value == null) {
			statement.bindNull(15);
		}
		else {
			statement.bindString(15, value);
		}

		value = info.filename;
		if(value == null) {
			statement.bindNull(16);
		}
		else {
			statement.bindString(16, value);
		}
	}
}
