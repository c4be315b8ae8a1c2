/*
 * Holds the file extensions counted as video and as audio, plus a settable name filter and scan
 * config. "ogg" appears in both lists.
 */
package media;

import app.codec.MediaConfig;

import kotlin.jvm.functions.Function1;

public final class MediaFormats {
    // 视频格式
    public static String[] videoExtensions = {"mp4", "3gp", "webm", "avi", "mov", "flv", "mkv", "mpg", "m4v", "mpeg", "vob", "wmv", "ogg", "asf"};

    // 音频格式
    public static String[] audioExtensions = {"m4a", "mp3", "vorbis", "opus", "aac", "ogg", "flac", "ac3", "ac4", "wav", "wma", "au", "mka", "eac3"};

    public static Function1<? super String, Boolean> filter;

    public static MediaConfig.VideoConfig scanListener;

}
