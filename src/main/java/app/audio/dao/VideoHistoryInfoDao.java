package app.audio.dao;

import java.util.List;

import com.raldanor.ta.database.entity.video.VideoHistoryInfo;

/**
 * Access to VideoHistoryInfo rows by one id, by several ids, as all rows, or by the isVideo flag.
 */
public interface VideoHistoryInfoDao {
    int deleteByIds(String... ids);

    void insertEntries(VideoHistoryInfo... entries);

    VideoHistoryInfo findById(String audioId);

    List<VideoHistoryInfo> findByIds(String... ids);

    List<VideoHistoryInfo> getAll();

    List<VideoHistoryInfo> getAllByState(boolean isVideo);
}
