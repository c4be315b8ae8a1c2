package player;

import app.player3.MediaPlayer2;
import app.player3.PlayerConfig;

/**
 * Which kind of core a NativeMediaPlayer builds (its mode: 1001, 1004, 1008, 1016 or 1032) and the
 * building of it.
 */
public final class PlayerSpec {
    public final NativeMediaPlayer owner;
    public int mode = 1001;

    public PlayerSpec(NativeMediaPlayer owner) {
        this.owner = owner;
    }

    /** Builds the core for the given config. */
    public MediaPlayer2 create(PlayerConfig.BuiltConfig config) {
        return new SystemMediaPlayer2(config);
    }
}
