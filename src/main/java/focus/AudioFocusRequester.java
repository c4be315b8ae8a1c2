package focus;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

/** Requests focus with an API 26+ request; returns the AudioManager's answer. */
public final class AudioFocusRequester {
    private AudioFocusRequester() {
    }

    public static int request(AudioManager audioManager, AudioFocusRequest request) {
        return audioManager.requestAudioFocus(request);
    }
}
