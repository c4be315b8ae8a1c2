package app.sync;

import com.raldanor.ta.database.entity.Playlist;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import ir.l_2;

import java.util.List;
import java.util.Map;

import coroutines.d_2;

/**
 * Suspending requests report success as a Boolean, except requestAddPlaylist, which yields a
 * String. Song lists hold l_2 entries of String and AudioInfo.
 */
public interface MusicRepository {

    Object requestAddSong(List<l_2<String, AudioInfo>> list, d_2<? super Boolean> continuation);

    Object requestUpdatePlaylist(List<Playlist> list, List<l_2<String, AudioInfo>> list2, d_2<? super Boolean> continuation);

    Object requestDeleteSong(List<l_2<String, AudioInfo>> list, d_2<? super Boolean> continuation);

    Object requestDeletePlaylist(String str, d_2<? super Boolean> continuation);

    Object requestAddPlaylist(Playlist playlist, d_2<? super String> continuation);

    void insertRoomMusic(List<AudioInfo> list);

    void log(String str);

    AudioInfo tryCreateRoomMusic(Map<String, String> map, String str, String str2, String str3);
}
