/*
 * Contract for lyrics records keyed by audio id. It covers counting, lookup, listing ids, a single
 * insert that returns a long, bulk removals, play-time and play-count updates, and a full clear.
 */
package app.audio.dao;

import app.audio.model.AudioLyricsInfo;

import java.util.List;

public interface LyricsInfoDao {
    int countHistory(int syncType);

    void deleteByAudioIds(String... audioIds);

    void deleteByAudioId(String id);

    void clearAudioIds(String... ids);

    AudioLyricsInfo findLyricsInfo(String audioId);

    List<String> getAllAudioIds();

    long insertLyricsInfo(AudioLyricsInfo audioLyricsInfo);

    void removeByAudioIds(String... ids);

    void updatePlayTime(long time, String audioId);

    void updatePlayCount(int state, String... ids);

    void clearAll();
}
