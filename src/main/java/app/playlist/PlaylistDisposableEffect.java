/*
 * Adapts a PlaylistEffectOwner to a Compose DisposableEffectResult, so disposing the effect calls
 * release on that owner.
 */
package app.playlist;

public final class PlaylistDisposableEffect implements androidx.compose.runtime.DisposableEffectResult {
    public final PlaylistEffectOwner owner;

    public PlaylistDisposableEffect(PlaylistEffectOwner playlistEffectOwner) {
        this.owner = playlistEffectOwner;
    }

    // Called when the effect is disposed.
    @Override
    public final void a() {
        this.owner.release();
    }
}
