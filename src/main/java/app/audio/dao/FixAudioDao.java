package app.audio.dao;

import app.audio.model.FixAudioInfo;

import java.util.List;

public interface FixAudioDao {
	List<FixAudioInfo> findFixByAudioId(String audioId);

	/**
	 * deleteByIds is varargs, so calling it with no ids passes an empty array.
	 */
	int deleteByIds(String... audioIds);

	int countFixed();

	void insertFixedAudios(List<FixAudioInfo> list);

	List<FixAudioInfo> getFixedAudioInfos();

	void updateFixMatch(String audioId, String fixId);
}
