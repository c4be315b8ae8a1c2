/*
 * Playlist access over FileInfo records that mixes call styles: a MutableLiveData holder, a plain
 * lookup of a playlist's files, a Continuation-based lookup by name, and a Job returned by
 * observePlaylist.
 */
package app.data.repository;

import androidx.lifecycle.MutableLiveData;

import com.raldanor.ta.database.entity.FileInfo;
import com.raldanor.ta.database.entity.Playlist;

import kotlinx.coroutines.Job;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;

public interface PlaylistRepository<T extends FileInfo> {
    MutableLiveData getPlaylists();

    List queryPlaylistFiles(Playlist playlist, ArrayList list);

    Object getPlaylistByName(String name, Continuation<? super Playlist> continuation);

    Job observePlaylist(Playlist playlist);
}
