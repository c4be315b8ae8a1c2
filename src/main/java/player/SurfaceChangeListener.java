/*
 * Implements the surface-change listener and adds no methods of its own.
 */
package player;

import app.player3.MediaPlayer2;

public final class SurfaceChangeListener implements MediaPlayer2.SurfaceChangedListener {
}
