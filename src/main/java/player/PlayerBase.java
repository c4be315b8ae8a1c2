package player;

import android.content.Context;

import java.util.Map;

import app.player.engine.BasePlayer;

/**
 * The base of a core that plays through a native MediaPlayer2 (NativeMediaPlayer): the source
 * paths, headers and subtitle it opens, the player mode its spec picked, and the decoder and
 * audio settings it hands on when it builds the core.
 */
public abstract class PlayerBase extends BasePlayer {

    public PlayerBase(Context context) {
        super(context);
    }

    /** Opens the given sources (the first is played; the others are fallbacks). */
    public abstract void setVideoPaths(String[] paths);

    public abstract void setHeaders(Map<String, String> headers);

    public abstract void setSubtitle(String url);

    public abstract void setSoftwareDecode(boolean softwareDecode);

    public abstract void setAudioMode(int mode);

    /** The mode its spec picked (1001, 1004, 1008, 1016, 1032), or -1. */
    public abstract int getPlayerMode();

    public abstract void requestVideoFocus();

    /** Whether the core was created and may be queried. */
    public abstract boolean isCoreReady();

    @Override
    public void setDataSource(String path) {
        setVideoPaths(new String[]{path});
    }

    @Override
    public void setDataSource(String[] paths) {
        setVideoPaths(paths);
    }

    @Override
    public void clear() {
    }

    /** Ready once the core was created and may be queried. */
    @Override
    public boolean isReady() {
        return isCoreReady();
    }

    /** Headers as "name: value" lines. */
    @Override
    public void setHeaders(String[] headers) {
        Map<String, String> map = new java.util.HashMap<>();
        if (headers != null) {
            for (String header : headers) {
                int colon = header.indexOf(':');
                if (colon > 0) {
                    map.put(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
                }
            }
        }
        setHeaders(map);
    }

    @Override
    public void setExtraParams(Map<String, String> params) {
    }

    /** The volume is applied by the app's own volume control (AudioPlayerManager), not per core. */
    @Override
    public void setVolume(int volume) {
    }

    /** The buffering progress of the source, percent. */
    @Override
    public int getBufferingPercentage() {
        return getBufferPercentage();
    }
}
