package app.audio.dao;

import app.audio.model.OnLineAudioLyricsInfo;

/**
 * deleteLyricsByIds, deleteLyrics and updateLyricsStatus are varargs. Calling them without ids
 * passes a zero-length array.
 */
public interface OnlineLyricsDao {
	int countLyrics();

	int deleteLyricsByIds(String... ids);

	OnLineAudioLyricsInfo getLatestLyrics();

	void deleteLyrics(String... ids);

	OnLineAudioLyricsInfo findLyricsByAudioId(String id);

	void deleteLyricsFor(String id);

	long insertLyrics(OnLineAudioLyricsInfo info);

	void updateLyricsOffset(long offset, String audioId);

	void updateLyricsStatus(int status, String... audioIds);
}
