/*
 * Declares playlist operations: adding or removing any number of audio entries, clearing the list,
 * and registering an append listener and a remove-selected callback.
 */
package app.playlist2;

import com.raldanor.ta.database.entity.audio.AudioInfo;

import app.playlist.NewAudioAppender;
import app.playlist.RemoveSelectedLambda;

public interface PlaylistManager {

    void addAudios(AudioInfo... audioInfos);

    void removeAudios(AudioInfo... audios);

    void setListener(NewAudioAppender listener);

    void clear();

    void setCallback(RemoveSelectedLambda callback);
}
