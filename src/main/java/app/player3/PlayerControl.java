package app.player3;

/** The core wrapper (a NativeMediaPlayer) that a MediaPlayer2 reports back to through its config. */
public interface PlayerControl {
}
