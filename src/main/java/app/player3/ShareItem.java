package app.player3;

/**
 * The stream info of an opened source, as a core reports it: the container's mime type and width,
 * and the details of its video and audio track (null when the source has no such track).
 */
public final class ShareItem {
    public String mimeType;
    public long width;
    public Detail videoDetail;
    public Detail audioDetail;

    /** One track: its number, codec, language and label, and its video or audio parameters. */
    public static final class Detail {
        public int number;
        public String codec;
        public String language;
        public String label;
        public int rate;
        public int bitrate;
        public int channels;
        public int sampleRate;
        public long extra;
    }
}
