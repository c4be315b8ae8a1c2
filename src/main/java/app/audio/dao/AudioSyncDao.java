/*
 * Declares bulk insertion, lookup by string keys, and row counting for SyncAudioInfo records.
 */
package app.audio.dao;

import app.audio.model.SyncAudioInfo;

import java.util.ArrayList;

public interface AudioSyncDao {

    void insertAll(SyncAudioInfo... audioSyncInfos);

    ArrayList queryByIds(String... md5);

    int count();
}
