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

    Object requestAddSong(List<Pair<String, AudioInfo>> list, Continuation<? super Boolean> continuation);

    Object requestUpdatePlaylist(List<Playlist> list, List<Pair<String, AudioInfo>> list2, Continuation<? super Boolean> continuation);

    Object requestDeleteSong(List<Pair<String, AudioInfo>> list, Continuation<? super Boolean> continuation);

    Object requestDeletePlaylist(String str, Continuation<? super Boolean> continuation);

    Object requestAddPlaylist(Playlist playlist, Continuation<? super String> continuation);

    void insertRoomMusic(List<AudioInfo> list);

    void log(String str);

    AudioInfo tryCreateRoomMusic(Map<String, String> map, String md5, String name, String singer);
}
