package app.video;

import android.os.Message;

/** Hands the web player's events to its VideoPlayer on the main thread. */
public final class WebMediaPlayer {
    private WebMediaPlayer() {
    }

    public static void sendEvent(VideoPlayer player, int what, Message message) {
        VideoPlayer.dispatchOnMainThread(player, what, message);
    }
}
