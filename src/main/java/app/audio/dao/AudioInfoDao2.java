package app.audio.dao;

import java.util.List;

import app.video.model.AudioHistoryEntry;

/**
 * Access to AudioHistoryEntry rows by one id, by several ids, as all rows, or by the isVideo flag.
 */
public interface AudioInfoDao2 {
    int deleteByIds(String... ids);

    void deleteEntries(AudioHistoryEntry... audioHistoryEntries);

    AudioHistoryEntry findById(String audioId);

    List<AudioHistoryEntry> findByIds(String... ids);

    List<AudioHistoryEntry> getAll();

    List<AudioHistoryEntry> getAllByState(boolean isVideo);
}
