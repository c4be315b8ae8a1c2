/*
 * Declares lookup, insertion and deletion of PlaylistHistoryInfo records by String id.
 */
package app.audio.dao;

import com.raldanor.ta.database.entity.PlaylistHistoryInfo;

public interface PlaylistHistoryDao {

    PlaylistHistoryInfo findById(String id);

    int deleteById(String id);

    void insert(PlaylistHistoryInfo info);

}
