package player;

import app.surface.SurfaceHost;

/**
 * Posted when the display surface changed: starts a prepared player whose host is playing (state
 * 3) once the surface has the video's size, as NativeMediaPlayer's prepare callback does.
 */
public final class PlayerStartTask implements Runnable {
    public final NativeMediaPlayer owner;

    public PlayerStartTask(NativeMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.prepared || owner.playerHost == null || owner.playerHost.getCurrState() != 3) {
            return;
        }
        if (owner.displaySurface instanceof SurfaceHost && owner.videoWidth != 0 && owner.videoHeight != 0) {
            SurfaceHost surface = (SurfaceHost) owner.displaySurface;
            if (surface.getSurfaceWidth() != owner.videoWidth || surface.getSurfaceHeight() != owner.videoHeight) {
                return;
            }
        }
        owner.start();
    }
}
