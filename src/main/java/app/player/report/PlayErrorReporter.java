/*
 * Builds the "play_error" analytics event from values captured when playback failed, and sends it
 * when run() executes as a RunnableTask. It resolves URLs, suffixes, file sizes and the encrypt
 * index through MediaUrlResolver in the same way as the end report. It adds the error details held
 * in PlayerState (what, extra, err_code, msg) and appends an optional decoder suffix to the video
 * decoder type. Unlike the end report, it leaves stats unchanged, sends no headset state, and
 * merges source.extras as the last step before send().
 */
package app.player.report;

import android.content.Context;
import android.util.Pair;

import analytics.EventBuilder;
import com.raldanor.ry.encrypt.EncryptIndex;
import app.media4.FfmpegInfo;
import app.player3.FormatInfo;
import playerreport.PlayCounter;
import playerreport.PlayerState;
import app.player.report.MediaInfo.MediaInfoSnapshot;
import app.player.report.PlayerOptions.Params;
import task.RunnableTask;
import util.CollectionUtils;

import java.util.HashMap;

public final class PlayErrorReporter extends RunnableTask {

    public final Params options;
    public final MediaInfoSnapshot source;
    /**
     * Read-only here: no field of stats is changed, so the error report can run without affecting
     * play time totals.
     */
    public final PlayerState stats;
    public final int coreType;
    public final Context context;
    public final long duration;
    public final long position;
    public final FormatInfo videoFormat;
    public final FormatInfo audioFormat;
    public final FfmpegInfo ffmpegInfo;
    /**
     * Player state at failure, sent as curr_state; this event has no end_type key.
     */
    public final int state;
    /**
     * Optional text appended to the video decoder type; null is treated as empty.
     */
    public final String decodeSuffix;
    public final long effectTextNum;

    public PlayErrorReporter(Params options,
                             MediaInfoSnapshot source,
                             PlayerState stats,
                             int coreType,
                             Context context,
                             FormatInfo videoFormat,
                             FormatInfo audioFormat,
                             long duration,
                             long position,
                             FfmpegInfo ffmpegInfo,
                             int state,
                             String decodeSuffix,
                             long effectTextNum) {
        this.options = options;
        this.source = source;
        this.stats = stats;
        this.coreType = coreType;
        this.context = context;
        this.videoFormat = videoFormat;
        this.audioFormat = audioFormat;
        this.duration = duration;
        this.position = position;
        this.ffmpegInfo = ffmpegInfo;
        this.state = state;
        this.decodeSuffix = decodeSuffix;
        this.effectTextNum = effectTextNum;
    }

    @Override
    public void run() {
        Params o = options;
        String[] urls = o.urls;
        boolean pureAudio = o.isPureAudioMode;
        // Video and audio URLs are picked according to pure-audio mode; a null pair gives empty
        // URL keys.
        Pair<String, String> playUrl = MediaUrlResolver.resolveUrls(urls, pureAudio);
        PlayerState s = stats;
        Pair<String, String> suffix = null;
        // Suffixes are resolved only for the "file" scheme; other schemes send both suffix keys
        // empty.
        if ("file".equals(s.scheme)) {
            suffix = MediaUrlResolver.resolveSuffixes(urls, pureAudio);
        }
        Pair<?, ?> fileSize = null;
        // Network sources send "0" for both file sizes instead of asking the resolver.
        if (!s.isNetwork) {
            fileSize = MediaUrlResolver.resolveFileSizes(urls, pureAudio);
        } else {
            fileSize = Pair.create(0L, 0);
        }

        // Normalises the suffix to empty, because string concatenation with null appends the text
        // "null": a decoder type "A" would otherwise be reported as "Anull".
        String dcoderType = decodeSuffix;
        if (dcoderType == null) {
            dcoderType = "";
        }

        EncryptIndex encryptIndex = null;
        // Encrypt details are looked up only for a single URL; with several URLs, is_encrypt is
        // "0" and the length keys are "0".
        if (urls.length == 1) {
            encryptIndex = MediaUrlResolver.resolveEncryptIndex(o, context, false);
        }
        EventBuilder builder = EventBuilder.event("play_error");
        builder.put("type", source.type);
        builder.put("from", source.from);
        builder.put("referer", source.referer);
        builder.put("duration", String.valueOf(duration));
        builder.put("position", String.valueOf(position));
        // start_pos is the starting position from the options, while position is the one at
        // failure.
        builder.put("start_pos", String.valueOf(o.position));
        // Error fields are read from stats as they stand when run() executes.
        builder.put("what", String.valueOf(s.what));
        builder.put("extra", String.valueOf(s.extra));
        builder.put("err_code", String.valueOf(s.errCode));
        builder.put("msg", s.msg);
        builder.put("video_suffix", null != suffix ? suffix.first : "");
        builder.put("audio_suffix", null != suffix ? suffix.second : "");
        builder.put("video_url", null != playUrl ? playUrl.first : "");
        builder.put("audio_url", null != playUrl ? playUrl.second : "");
        builder.put("core_type", String.valueOf(coreType));
        builder.put("t1", String.valueOf(s.t1));
        builder.put("t2", String.valueOf(s.t2));
        builder.put("t3", String.valueOf(s.t3));
        builder.put("au_t3", String.valueOf(s.auT3));
        builder.put("scheme", s.scheme);
        // Bitrate and container type prefer the video format and fall back to the audio format, or
        // are empty when both are null.
        builder.put("bitrate", null != videoFormat ? String.valueOf(videoFormat.bitrate) : null == audioFormat ? "" : String.valueOf(audioFormat.bitrate));
        builder.put("container_mime_type", null != videoFormat ? videoFormat.containerMimeType : null != audioFormat ? audioFormat.containerMimeType : "");
        builder.put("video_mime_type", null);
        builder.put("audio_mime_type", null);
        builder.put("width", null != videoFormat ? String.valueOf(videoFormat.width) : "");
        builder.put("height", null != videoFormat ? String.valueOf(videoFormat.height) : "");
        builder.put("frame_rate", null != videoFormat ? String.valueOf(-1.0F) : "");
        builder.put("rotation", null != videoFormat ? String.valueOf(-1) : "");
        builder.put("sample_rate", null != audioFormat ? String.valueOf(audioFormat.sampleRate) : "");
        builder.put("channel_count", null != audioFormat ? String.valueOf(audioFormat.channelCount) : "");
        builder.put("pcm_encoding", null != audioFormat ? String.valueOf(-1) : "");
        builder.put("language", null != audioFormat ? audioFormat.language : "");
        // Permission check result, computed at run time with the stored context.
        builder.put("permission", String.valueOf(MediaUrlResolver.checkPermission(context)));
        builder.put("video_decode_name", videoFormat != null ? videoFormat.decoderName : "");
        // With a video format, the suffix follows its decoder type, so "A" plus "B" gives "AB";
        // without one, the suffix alone is sent, and it is empty if none was given.
        builder.put("video_decode_type", videoFormat != null ? videoFormat.decoderType + dcoderType : dcoderType);
        builder.put("video_decode_mode", String.valueOf(-1));
        builder.put("audio_decode_mode", String.valueOf(-1));
        builder.put("audio_decode_name", audioFormat != null ? audioFormat.decoderName : "");
        builder.put("audio_decode_type", audioFormat != null ? audioFormat.decoderType : "");
        // The three offsets read -1 when either format is known, and are empty only when both are
        // null.
        builder.put("moov_end_position", null != videoFormat || null != audioFormat ? String.valueOf(-1) : "");
        builder.put("first_sample_start_offset", null != videoFormat || null != audioFormat ? String.valueOf(-1) : "");
        builder.put("last_sample_end_offset", null != videoFormat || null != audioFormat ? String.valueOf(-1) : "");
        // Reads -1 only when resolveFileSizes returns null; otherwise the boxed sizes from the
        // pair are printed.
        builder.put("video_file_size", String.valueOf(null != fileSize ? fileSize.first : -1));
        builder.put("audio_file_size", String.valueOf(null != fileSize ? fileSize.second : -1));
        builder.put("is_network", String.valueOf(s.isNetwork));
        // Measured from stats.startTime when run() executes, not when the reporter was built.
        builder.put("elapsed_time", String.valueOf(CollectionUtils.elapsedSince(s.startTime)));
        builder.put("curr_state", String.valueOf(state));
        builder.put("ffmpeg_mime_type", ffmpegInfo != null ? ffmpegInfo.mimeType : "");
        builder.put("ffmpeg_video_codec", ffmpegInfo != null ? ffmpegInfo.videoCodec : "");
        builder.put("ffmpeg_audio_codec", ffmpegInfo != null ? ffmpegInfo.audioCodec : "");
        builder.put("ffmpeg_file_size", ffmpegInfo != null ? ffmpegInfo.fileSize : "");
        builder.put("ffmpeg_duration", ffmpegInfo != null ? ffmpegInfo.duration : "");
        builder.put("media_source", null);
        // is_encrypt is "1" only when an index was resolved above; the descriptive encrypt keys
        // otherwise fall back to empty.
        builder.put("is_encrypt", encryptIndex != null ? "1" : "0");
        builder.put("encrypt_video_len", encryptIndex != null ? String.valueOf(encryptIndex.getVideoLen()) : "0");
        builder.put("encrypt_encrypt_len", encryptIndex != null ? String.valueOf(encryptIndex.getEncryptVideoLen()) : "0");
        builder.put("encrypt_audio_len", encryptIndex != null ? String.valueOf(encryptIndex.getAudioAddLen()) : "0");
        builder.put("encrypt_thumb_len", encryptIndex != null ? String.valueOf(encryptIndex.getThumbnailAddLen()) : "0");
        builder.put("encrypt_app_version", encryptIndex != null ? String.valueOf(encryptIndex.getAppVersion()) : "");
        builder.put("encrypt_app_channel", encryptIndex != null ? String.valueOf(encryptIndex.getAppChannel()) : "");
        builder.put("encrypt_app_name", encryptIndex != null ? String.valueOf(encryptIndex.getAppName()) : "");
        builder.put("encrypt_video_source", encryptIndex != null ? String.valueOf(encryptIndex.getVideoSource()) : "");
        builder.put("encrypt_video_id", encryptIndex != null ? String.valueOf(encryptIndex.getVideoId()) : "");
        builder.put("encrypt_time", encryptIndex != null ? String.valueOf(encryptIndex.getEncryptTime()) : "");
        builder.put("encrypt_verify_succ", encryptIndex != null ? String.valueOf(encryptIndex.isVerifySuccess()) : "");
        builder.put("encrypt_ver_fit", encryptIndex != null ? String.valueOf(encryptIndex.isDecryptVersionFit()) : "");
        // Unlike play_end, no encrypt_error_code key is sent.
        builder.put("encrypt_version", encryptIndex != null ? String.valueOf(encryptIndex.getEncryptVersion()) : "");
        builder.put("protocol", o.protocol);
        builder.put("moov_size", String.valueOf(0));
        builder.put("encrypt_header_tag", String.valueOf(0));
        // Session id from the options; it is a writable field, so whatever was set before run() is
        // sent.
        builder.put("play_session_id", o.sessionId);
        builder.put("ffmpeg_status", String.valueOf(o.ffmpegStatus));
        // Static counter, read at run time.
        builder.put("start_count", String.valueOf(PlayCounter.startCount));
        builder.put("unsupport_mimetype", null);
        builder.put("text_t3", String.valueOf(0L));
        builder.put("effect_text_num", String.valueOf(effectTextNum));
        builder.put("subtitle_mime_type", null);
        // Always "-1" here, because Params fixes videoTrackNum.
        builder.put("video_track_num", String.valueOf(o.videoTrackNum));
        builder.put("vr_ver", null);
        builder.put("vr_stereo", String.valueOf(0));
        // Added before the extras merge, so an extra named cpu_abi replaces it.
        builder.put("cpu_abi", PlayerManager.cpuAbi);

        // Extras go into the parameter map last; any key they share with the fixed keys above
        // takes the extra's value.
        HashMap<String, String> map = source.extras;
        if (map != null) {
            builder.params.putAll(map);
        }

        builder.send();
    }

}
