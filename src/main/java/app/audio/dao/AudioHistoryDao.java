/*
 * Declares the history data operations over three record types: AudioHistoryInfo for paged reads,
 * key lookups, removals and updates, AudioCompleteHistoryInfo for id lookups and inserts, and
 * AudioWeekCompleteHistoryInfo for entry updates.
 */
package app.audio.dao;

import app.audio.model.AudioCompleteHistoryInfo;
import app.audio.model.AudioHistoryInfo;
import app.audio.model.AudioWeekCompleteHistoryInfo;

import java.util.List;

public interface AudioHistoryDao {

    List<AudioHistoryInfo> listPage(int page, int size);

    AudioCompleteHistoryInfo findById(String id);

    void insert(AudioCompleteHistoryInfo... infos);

    void deleteBefore(long time);

    void updateEntries(AudioWeekCompleteHistoryInfo... info);

    AudioHistoryInfo findByKey(String id);

    int deleteByIds(String ... ids);

    void remove(AudioHistoryInfo... infos);

    void updateItems(AudioHistoryInfo... infos);

}
