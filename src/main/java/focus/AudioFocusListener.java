package focus;

import android.media.AudioManager;

/** Hands the system's focus changes to the controller's owner while it has one. */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioFocusController controller;

    public AudioFocusListener(AudioFocusController controller) {
        this.controller = controller;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        AudioFocusController.FocusListener owner = controller.owner;
        if (owner != null) {
            owner.onAudioFocusChange(focusChange);
        }
    }
}
