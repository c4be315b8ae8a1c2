/*
 * Carries one event code and its Message to the main looper; run passes both, unchanged, to the
 * player's handleEvent.
 */
package app.video;

import android.os.Message;

public final class DispatchMessageTask implements Runnable {
    public final VideoPlayer player;
    public final Message message;
    public final int what;

    public DispatchMessageTask(VideoPlayer player, int what, Message message) {
        this.player = player;
        this.what = what;
        this.message = message;
    }

    @Override
    public final void run() {
        player.handleEvent(what, message);
    }
}
