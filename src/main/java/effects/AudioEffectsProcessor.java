package effects;

import android.os.Message;

/**
 * An audio effects processor of the native player (IjkEffectsProcessor, loaded by name through
 * AudioEffectsHandler.createProcessor): it takes the effect messages (fade, equalizer bands, …),
 * holds a native context while it lives and frees it on release.
 */
public interface AudioEffectsProcessor {
    void handleMessage(Message msg);

    long getNativeContext();

    void release();
}
