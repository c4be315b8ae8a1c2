package app.audio.dao;

import app.audio.model.AudioLyricsInfo;

import java.util.List;

/**
 * Declares lyrics and id operations keyed on audio ids, several of them taking varargs.
 */
public interface VideoHistoryDao {
    int countByState(int syncType);

    void deleteByAudioIds(String... audioIds);

    void deleteById(String id);

    void deleteByIds(String... ids);

    AudioLyricsInfo findByAudioId(String audioId);

    List<String> getAllIds();

    long insertLyrics(AudioLyricsInfo audioLyricsInfo);

    void removeByIds(String... ids);

    void updatePlayTime(long time, String audioId);

    void updateStateByIds(int state, String... ids);

    void clearAll();
}
