package app.compose;

import android.graphics.Bitmap;

import media.decode.MediaCoverData;

public interface VisualizerHandle {

    /**
     * The parameter is a boxed Boolean, so callers may pass null.
     */
    void visualizerAllRoundToggle(Boolean z);

    Bitmap getFrameAtTime(String str, long j);

    Bitmap getScaledFrameAtTime(String str, long j, int i, int i2);

    Bitmap getEmbeddedPicture(String str);

    MediaCoverData getMediaCoverData(String str);

}
