package app.data.repository;

import androidx.lifecycle.b0_2;

import com.raldanor.ta.database.entity.FileInfo;
import com.raldanor.ta.database.entity.Playlist;

import gs.t1_2;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlist access for files of type T. getPlaylistByName suspends and completes its continuation
 * with a Playlist.
 */
public interface PlaylistRepository<T extends FileInfo> {
    b0_2 getPlaylists();

    List queryPlaylistFiles(Playlist playlist, ArrayList list);

    Object getPlaylistByName(String name, Continuation<? super Playlist> continuation);

    t1_2 observePlaylist(Playlist playlist);
}
