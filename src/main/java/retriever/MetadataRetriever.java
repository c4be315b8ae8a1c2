package retriever;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The FFmpeg module's frame and tag reader (FFmpegMetadataRetriever, loaded by name), as
 * video.frame.VideoFrameRetriever drives it: a data source (plain, or an encrypted video with its
 * lengths and flags), frames, the embedded picture, the tags, and destroy.
 */
public interface MetadataRetriever {
    void setDataSource(String fileName);

    void setDataSource(String fileName, int key, long flags, int mediaCodecCfg, long enable);

    Bitmap getFrameAtTime(long timeUs, int option);

    Bitmap getScaledFrameAtTime(long timeUs, int width, int height);

    Bitmap getEmbeddedPicture();

    HashMap<String, String> getMetadata();

    void destroy();
}
