package focus;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * The audio focus held by one player: its owner hears the focus changes, and the request (or, below
 * API 26, the listener) is kept so the same focus can be abandoned.
 */
public final class AudioFocusController {

    /** Hears audio focus changes (AudioManager.AUDIOFOCUS_* values). */
    public interface FocusListener {
        void onAudioFocusChange(int focusChange);
    }

    public FocusListener owner;
    public AudioFocusListener focusListener;
    public AudioManager audioManager;
    public AudioAttributes audioAttributes;
    public AudioFocusRequest focusRequest;

    public AudioFocusController(FocusListener owner) {
        this.owner = owner;
    }
}
