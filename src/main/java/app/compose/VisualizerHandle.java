/*
 * Toggles the visualizer. It also pulls frames, scaled frames, embedded pictures or cover data
 * from media at a given path.
 */
package app.compose;

import android.graphics.Bitmap;

import media.decode.MediaCoverData;

public interface VisualizerHandle {

    void visualizerAllRoundToggle(Boolean enabled);

    Bitmap getFrameAtTime(String videoPath, long timeUs);

    Bitmap getScaledFrameAtTime(String videoPath, long timeUs, int dstWidth, int dstHeight);

    Bitmap getEmbeddedPicture(String path);

    MediaCoverData getMediaCoverData(String path);

}
