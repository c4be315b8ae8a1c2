package app.audio.dao;

import androidx.annotation.NonNull;

import app.audio.model.FixAudioInfo;
import com.raldanor.ta.database.MediaDatabase;

/**
 * INSERT OR REPLACE: a row with an existing key replaces the stored one, so reinserting a fix
 * overwrites it.
 */
public final class FixAudioInfoInserter extends androidx.room.EntityInsertionAdapter {
	public FixAudioInfoInserter(MediaDatabase mediaDatabase) {
		super(mediaDatabase);
	}

	@Override
	@NonNull
	public final String b() {
		return "INSERT OR REPLACE INTO `fix_audio_info` (`audio_id`,`fix_id`,`song_name`,`singer_name`,`song_cover`,`duration`,`tag`,`album_name`,`album_cover`,`language`,`issued_time`,`lyrics`,`score`,`match_type`,`md5`,`filename`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public final void d(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object entity) {
		FixAudioInfo info = (FixAudioInfo)entity;
		String value = info.audioId;
		if(value == null) {
			statement.x0(1);
		}
		else {
			statement.b0(1, value);
		}

		// fixId is written without a null branch, unlike the string and boxed fields around it.
		statement.j0(2, info.fixId);
		value = info.songName;
		if(value == null) {
			statement.x0(3);
		}
		else {
			statement.b0(3, value);
		}

		value = info.singerName;
		if(value == null) {
			statement.x0(4);
		}
		else {
			statement.b0(4, value);
		}

		value = info.cover;
		if(value == null) {
			statement.x0(5);
		}
		else {
			statement.b0(5, value);
		}

		// duration, score and mathType are boxed. Null goes to the separate branch, since unboxing
		// it would throw NullPointerException.
		Long duration = info.duration;
		if(duration == null) {
			statement.x0(6);
		}
		else {
			statement.j0(6, duration.longValue());
		}

		value = info.tag;
		if(value == null) {
			statement.x0(7);
		}
		else {
			statement.b0(7, value);
		}

		value = info.albumName;
		if(value == null) {
			statement.x0(8);
		}
		else {
			statement.b0(8, value);
		}

		value = info.albumCover;
		if(value == null) {
			statement.x0(9);
		}
		else {
			statement.b0(9, value);
		}

		value = info.language;
		if(value == null) {
			statement.x0(10);
		}
		else {
			statement.b0(10, value);
		}

		value = info.issuedTime;
		if(value == null) {
			statement.x0(11);
		}
		else {
			statement.b0(11, value);
		}

		value = info.lyrics;
		if(value == null) {
			statement.x0(12);
		}
		else {
			statement.b0(12, value);
		}

		Float score = info.score;
		if(score == null) {
			statement.x0(13);
		}
		else {
			// Argument order differs here: the float value comes first and the index second.
			statement.u0(score.floatValue(), 13);
		}

		Integer matchType = info.mathType;
		if(matchType == null) {
			statement.x0(14);
		}
		else {
			statement.j0(14, ((long)matchType.intValue()));
		}

		value = info.md5;
		if(value == null) {
			statement.x0(15);
		}
		else {
			statement.b0(15, value);
		}

		value = info.filename;
		if(value == null) {
			statement.x0(16);
		}
		else {
			statement.b0(16, value);
		}
	}
}
