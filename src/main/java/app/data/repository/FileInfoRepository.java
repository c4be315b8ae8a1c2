/*
 * Contract for a repository of FileInfo records. The type parameter T fixes only the element type
 * of queryFiles, while the folder, path, playlist and search lookups return AudioInfo or
 * AudioFolderInfo lists. The observe methods take any number of paths and hand back a Job, and
 * clearAll takes a Continuation as a suspend-style call.
 */
package app.data.repository;

import com.raldanor.ta.database.entity.FileInfo;
import com.raldanor.ta.database.entity.audio.AudioInfo;

import app.audio.model.AudioFolderInfo;
import app.ignorepath.MediaStats;

import kotlinx.coroutines.Job;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

public interface FileInfoRepository<T extends FileInfo> {
    Object clearAll(Continuation<? super Unit> continuation);

    List<AudioFolderInfo> getFolders();

    List<AudioFolderInfo> getFolderTree();

    List<AudioInfo> getAudioByPath(String path);

    List<AudioInfo> getAudioByPlaylist(long playlistId);

    Job observeFiles(String... paths);

    Job observeFolders(String... paths);

    void refresh();

    List<T> queryFiles(List<String> paths, boolean flag);

    List<AudioInfo> searchAudio(String query);

    MediaStats getStatistics();
}
