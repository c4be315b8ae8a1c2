/*
 * Reloads the current video on the outer YoutubeWebPlayer with its stored url and extra params,
 * doing nothing when that player's web core is null.
 */
package app.video;

public final class ResumeTask implements Runnable {
    public final YoutubeWebPlayer.JsBridge owner;

    public ResumeTask(YoutubeWebPlayer.JsBridge owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.outer.webCore != null) {
            YoutubeWebPlayer youtubeWebPlayer = owner.outer;
            youtubeWebPlayer.loadVideo2(youtubeWebPlayer.url, youtubeWebPlayer.extraParams);
        }
    }
}
