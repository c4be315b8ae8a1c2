package app.sync;

import com.raldanor.ta.database.entity.Playlist;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import kotlin.Pair;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

/**
 * Suspending requests report success as a Boolean, except requestAddPlaylist, which yields a
 * String. Song lists hold Pair entries of String and AudioInfo.
 */
public interface MusicRepository {

    Object requestAddSong(List<Pair<String, AudioInfo>> song, Continuation<? super Boolean> continuation);

    Object requestUpdatePlaylist(List<Playlist> playlists, List<Pair<String, AudioInfo>> songs, Continuation<? super Boolean> continuation);

    Object requestDeleteSong(List<Pair<String, AudioInfo>> song, Continuation<? super Boolean> continuation);

    Object requestDeletePlaylist(String syncId, Continuation<? super Boolean> continuation);

    Object requestAddPlaylist(Playlist playlist, Continuation<? super String> continuation);

    void insertRoomMusic(List<AudioInfo> list);

    void log(String msg);

    AudioInfo tryCreateRoomMusic(Map<String, String> map, String md5, String name, String singer);
}
