package compat;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

/** Abandons focus taken with an API 26+ request. */
public final class AudioFocusApi {
    private AudioFocusApi() {
    }

    public static int abandon(AudioManager audioManager, AudioFocusRequest request) {
        return audioManager.abandonAudioFocusRequest(request);
    }
}
