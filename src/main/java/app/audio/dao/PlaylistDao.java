/*
 * Declares the operations on Playlist records and on PlaylistCrossRef rows, each of which holds a
 * playlist id and a video id, covering lookup, counting, insertion, update and deletion. Filters
 * are passed as string ids, often as varargs, or as lists of integers such as the type and scope
 * lists.
 */
package app.audio.dao;

import com.raldanor.ta.database.entity.Playlist;
import com.raldanor.ta.database.entity.PlaylistCrossRef;
import com.raldanor.ta.database.entity.PlaylistDataId;
import com.raldanor.ta.database.entity.video.VideoInfoAndPlayListCrossRef;
import app.audio.model.AudioInfoAndPlayListCrossRef;

import java.util.ArrayList;
import java.util.List;

public interface PlaylistDao {

    List<Playlist> findPlaylists(int type, List<Integer> scope);

    int countVideos(String libraryId);

    void updatePlaylists(Playlist... playlist);

    void insertCrossRefs(PlaylistCrossRef... refs);

    void updatePlaylist(Playlist playlist);

    void deleteById(String id);

    void deletePlaylists(String... id);

    Playlist findById(String id);

    Playlist findByTypeAndName(int type,String name);

    /**
     * Takes a list of integers rather than a single id, and returns a single Playlist.
     */
    Playlist findByOrderedIds(List<Integer> id);

    int countPlaylistVideos(String playlistId);

    ArrayList<VideoInfoAndPlayListCrossRef> getVideoIds(String playlistId);

    /**
     * Takes a name, a list of integer types, a long limit and a boolean descending flag, and
     * returns audio cross-ref rows.
     */
    ArrayList<AudioInfoAndPlayListCrossRef> queryPlaylistIds(String playlistName,List<Integer> type, long limit, boolean isDesc) ;

    void deleteAll();

    void deleteByName(String name);

    void clearPlaylistVideos(String playlistId);

    /**
     * Takes the same varargs input as insertCrossRefs.
     */
    void insertCrossRefsAndCache(PlaylistCrossRef... refs);

    void removeVideos(String playlistId, String... videoId);

    void markRefsSynced(String playlistId, String... videoIds);

    boolean hasPlaylists();

    boolean isEmpty();

    List<PlaylistCrossRef> getCrossRefs(String playlistId,String... videoIds);

    List<PlaylistCrossRef> findCrossRefsByPlaylist(String playlistId,List<Integer> videoId);

    List<PlaylistCrossRef> getCrossRefsByIds(String videoId,List<Integer> playlistId);

    List<PlaylistDataId> getPlaylistDataIds(int type, List<Integer> scope, String... ids);

    void deletePlaylistVideos(String videoId);

    void deletePlaylistsByIds(String... videoIds);

    void insert(Playlist playlist);
}
