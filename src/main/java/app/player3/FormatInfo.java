/*
 * Describes one stream's format, with fixed fields set by the constructor and three decoder fields
 * that can be set later. The two factories read a MediaInfo's ShareItem and its video or audio
 * detail, return null when any link in that chain is null, and pass -1 for values the stream kind
 * does not supply.
 */
package app.player3;

public final class FormatInfo {
    public final String mimeType;
    public final int width;
    public final int height;
    public final int channelCount;
    public final int sampleRate;
    public final int bitrate;
    public final String language;
    public final String label;
    public final String codecs;
    /** The container's mime type, the decoder's name and its kind (hardware/software), when known. */
    public String containerMimeType;
    public String decoderName;
    public String decoderType;

    /**
     * The last argument, codec, is stored in codecs; every other argument goes to the field of the
     * same name.
     */
    public FormatInfo(String mimeType, int width, int height, int channelCount, int sampleRate, int bitrate, String language, String label, String codec) {
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.bitrate = bitrate;
        this.language = language;
        this.label = label;
        this.codecs = codec;
    }

    public static FormatInfo fromVideoInfo(MediaInfo mediaInfo) {
        if (mediaInfo == null) return null;

        ShareItem streamInfo = mediaInfo.streamInfo;
        if (streamInfo == null) return null;

        ShareItem.Detail vd = streamInfo.videoDetail;
        if (vd == null) return null;

        String num = String.valueOf(vd.number);

        ShareItem s = mediaInfo.streamInfo;
        String codec = s.videoDetail.codec;
        String mm = s.mimeType;
        // The cast narrows the stream-level width to int; video takes its mime type and width from
        // the ShareItem and the rest from its video detail.
        int m = (int) s.width;
        // The video detail's rate fills the sampleRate slot.
        int sr = vd.rate;
        int bt = vd.bitrate;
        String l1 = vd.language;
        String l2 = vd.label;
        String path = mediaInfo.path;
        String str = String.valueOf(vd.extra);
        // Height and channel count are always -1 for video.
        return new FormatInfo(mm, m, -1, -1, sr, bt, l1, l2, codec);
    }

    public static FormatInfo fromAudioInfo(MediaInfo mediaInfo) {
        if (mediaInfo == null) return null;

        ShareItem streamInfo = mediaInfo.streamInfo;
        if (streamInfo == null) return null;

        ShareItem.Detail audioDetail = streamInfo.audioDetail;
        if (audioDetail == null) return null;

        String num = String.valueOf(audioDetail.number);
        String codec = mediaInfo.streamInfo.audioDetail.codec;
        // Audio also takes its mime type and the cast width from the ShareItem rather than from
        // the audio detail.
        String mm = mediaInfo.streamInfo.mimeType;
        String label2 = mediaInfo.streamInfo.audioDetail.label;
        int channel = audioDetail.channels;
        int sampleRate = audioDetail.sampleRate;

        // Height and bitrate are always -1 here.
        return new FormatInfo(mm, (int) mediaInfo.streamInfo.width, -1, channel, sampleRate, -1, mediaInfo.streamInfo.audioDetail.language, label2, codec);
    }
}
