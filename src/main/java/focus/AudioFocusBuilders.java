package focus;

import android.media.AudioFocusRequest;

/** API 26+ focus request helpers. */
public final class AudioFocusBuilders {
    private AudioFocusBuilders() {
    }

    /** A new request builder for permanent focus (AUDIOFOCUS_GAIN). */
    public static AudioFocusRequest.Builder newGainRequest() {
        return new AudioFocusRequest.Builder(android.media.AudioManager.AUDIOFOCUS_GAIN);
    }

    /** The builder as the player uses it; the attributes are set by the caller. */
    public static AudioFocusRequest.Builder configure(AudioFocusRequest.Builder builder) {
        return builder;
    }
}
