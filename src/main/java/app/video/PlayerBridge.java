/*
 * Declares ten PlayerApi listener interfaces and keeps the VideoPlayer given to its constructor;
 * VideoPlayer creates one bound to itself as listener3.
 */
package app.video;

import app.player.engine.PlayerApi;

public final class PlayerBridge implements PlayerApi.StateListener, PlayerApi.EventListener, PlayerApi.AudioListener, PlayerApi.FormatListener, PlayerApi.TrackListener, PlayerApi.BufferListener, PlayerApi.OnInfoListener, PlayerApi.OnPreparedListener, PlayerApi.OnCompletionListener, PlayerApi.OnFullScreenListener {
    public final VideoPlayer player;

    public PlayerBridge(VideoPlayer player) {
        this.player = player;
    }
}
