/*
 * Callback contract for adding or removing a varargs batch of songs, naming their source.
 */
package app.playlist;

import com.raldanor.ta.database.entity.audio.AudioInfo;

public interface PlaylistSongActions {
    void addSongs(String sourceRoomName, AudioInfo... songs);

    void removeSongs(String sourceRoomName, AudioInfo... songs);
}
