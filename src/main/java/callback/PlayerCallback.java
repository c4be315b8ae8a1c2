package callback;

/** What a PlayerManager asks of whoever started the playback before acting on its own. */
public interface PlayerCallback {
    /** Returns true when the listener handled the audio focus change itself. */
    default boolean consumeFocusChange(int focusChange) {
        return false;
    }
}
