/*
 * Exposes the current track's play info and whether a next item exists.
 */
package app.music;

import com.raldanor.musicplayer.entity.MusicPlayInfo;

public interface PlaybackSource {

    MusicPlayInfo getCurrentInfo();

    boolean hasNext();

}
