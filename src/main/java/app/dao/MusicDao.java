/*
 * Declares the data-access contract for cached audio urls, room records, room music and per-room
 * play history. Inserts return a long or nothing, the title update returns an int, lookups return
 * a single entity or an ArrayList, and getAudioAt returns a kotlinx Flow.
 */
package app.dao;

import java.util.ArrayList;

import app.database.entity.CacheUrl;
import app.database.entity.DBRoomInfo;
import app.database.entity.RoomMusicInfo;
import app.database.entity.RoomMusicPlayHistory;
import kotlinx.coroutines.flow.Flow;

public interface MusicDao {

    long insertAudioInfo(CacheUrl audioInfo);

    CacheUrl findAudioInfo(String id);

    /**
     * Deletes the cached url row with this id (DeleteCacheUrlQuery).
     */
    void deleteById(String id);

    Flow getAudioAt(int index);

    long insertRoomInfo(DBRoomInfo roomInfo);

    int updateRoomInfo(String id, String title);

    RoomMusicInfo findRoomMusic(String id);

    void deleteRoomMusic(String id);

    void insertRoomMusic(RoomMusicInfo... roomMusicInfos);

    RoomMusicPlayHistory findRoomMusicPlayHistory(String music_id, String room_id);

    long insertRoomMusicPlayHistory(RoomMusicPlayHistory history);

    void deleteRoomMusicById(String musicId);

    ArrayList findRoomMusicByIds(String... ids);

}
