/*
 * Builds the "play_end" analytics event from values captured when playback stopped, and sends it
 * when run() executes as a RunnableTask. The constructor only stores its arguments. run() resolves
 * video and audio URLs, suffixes, file sizes and the encrypt index through MediaUrlResolver, adds
 * the last stretch of playback to the shared PlayerState.playTime, then writes each key in turn.
 * Caller-supplied source.extras are merged into the parameters after the fixed keys, and the
 * headset state and CPU ABI are added last, just before send().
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

public final class PlayEndReporter extends RunnableTask {

    public final Params options;
    public final MediaInfoSnapshot source;
    /**
     * Shared, mutable statistics object: run() adds to its playTime before reporting, so the value
     * sent is the total including this last stretch.
     */
    public final PlayerState stats;
    public final int coreType;
    public final Context context;
    public final long duration;
    /**
     * Position at the end of playback; paired with stats.lastPosition to close the final play
     * interval, and also sent as position.
     */
    public final long position;
    public final FormatInfo videoFormat;
    public final FormatInfo audioFormat;
    public final FfmpegInfo ffmpegInfo;
    /**
     * End code, sent under both end_type and curr_state.
     */
    public final int state;
    /**
     * Number of effect texts at the end, sent as effect_text_num.
     */
    public final long effectTextNum;

    public PlayEndReporter(Params options,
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
        this.effectTextNum = effectTextNum;
    }

    @Override
    public void run() {
        Params o = options;
        String[] urls = o.urls;
        boolean isPureAudio = o.isPureAudioMode;
        // Pair of video and audio URLs picked from urls according to pure-audio mode; a null pair
        // falls back to empty strings for video_url and audio_url.
        Pair<String, String> playUrl = MediaUrlResolver.resolveUrls(urls, isPureAudio);
        PlayerState s = stats;
        Pair<String, String> suffix = null;
        // Suffixes are resolved only for the "file" scheme; any other scheme leaves suffix null,
        // so both suffix keys go out empty.
        if ("file".equals(s.scheme)) {
            suffix = MediaUrlResolver.resolveSuffixes(urls, isPureAudio);
        }
        // Adds the distance between the last recorded position and the end position: lastPosition
        // 40 and position 52 add 12, and because of abs a backward move from 52 to 40 also adds
        // 12.
        s.playTime += Math.abs(position - s.lastPosition);
        Pair<?, ?> fileSize = null;
        // Local sources get sizes from the resolver; network sources use a pair of zeros, so both
        // size keys read "0" rather than -1.
        if (!s.isNetwork) {
            fileSize = MediaUrlResolver.resolveFileSizes(urls, isPureAudio);
        } else {
            fileSize = Pair.create(0L, 0);
        }
        EncryptIndex encryptIndex = null;
        // Encrypt details are looked up only when exactly one URL is given; otherwise is_encrypt
        // is "0", the length and error keys are "0" and the descriptive keys are empty.
        if (urls.length == 1) {
            encryptIndex = MediaUrlResolver.resolveEncryptIndex(o, context, false);
        }

        StringBuilder elst = new StringBuilder();

        EventBuilder builder = EventBuilder.event("play_end");
        builder.put("type", source.type);
        builder.put("from", source.from);
        builder.put("referer", source.referer);
        builder.put("duration", String.valueOf(duration));
        builder.put("position", String.valueOf(position));
        // start_pos comes from the position the options were built with, not from the stats.
        builder.put("start_pos", String.valueOf(o.position));
        builder.put("end_type", String.valueOf(state));
        // Sent after the addition above, so it already includes the final interval.
        builder.put("play_time", String.valueOf(s.playTime));
        builder.put("core_type", String.valueOf(coreType));
        builder.put("t1", String.valueOf(s.t1));
        builder.put("t2", String.valueOf(s.t2));
        builder.put("t3", String.valueOf(s.t3));
        builder.put("t1_0", String.valueOf(s.t1_0));
        builder.put("t1_1", String.valueOf(s.t1_1));
        builder.put("t1_2", String.valueOf(s.t1_2));
        builder.put("t2_1", String.valueOf(0L));
        builder.put("t2_1_2", String.valueOf(0L));
        builder.put("t2_2", String.valueOf(0L));
        builder.put("t2_2_2", String.valueOf(0L));
        builder.put("t2_3", String.valueOf(0L));
        builder.put("t2_3_2", String.valueOf(0L));
        builder.put("t2_3_3", null);
        builder.put("t2_4", String.valueOf(s.t2_4));
        builder.put("t2_5", String.valueOf(s.t2_5));
        builder.put("t2_6", String.valueOf(s.t2_6));
        builder.put("t3_0", String.valueOf(0L));
        builder.put("t3_1", String.valueOf(0L));
        builder.put("t3_1_1", String.valueOf(0L));
        builder.put("t3_1_2", String.valueOf(0L));
        builder.put("t3_1_3", String.valueOf(0L));
        builder.put("t3_2", String.valueOf(0L));
        builder.put("au_t3_2", String.valueOf(s.auT3_2));
        builder.put("t3_3", String.valueOf(s.t3_3));
        builder.put("set_surfacetype", String.valueOf(s.surfaceType));
        builder.put("hit_model", null);
        builder.put("unsupport_mimetype", null);
        builder.put("tm_auto", String.valueOf(s.autoTime));
        builder.put("num_auto", String.valueOf(s.autoCount));
        builder.put("tm_manu", String.valueOf(s.manualTime));
        builder.put("num_manu", String.valueOf(s.manualCount));
        // Each null-checked field below falls back to an empty string when its source object is
        // missing.
        builder.put("video_suffix", null != suffix ? suffix.first : "");
        builder.put("audio_suffix", null != suffix ? suffix.second : "");
        builder.put("video_url", null != playUrl ? playUrl.first : "");
        builder.put("audio_url", null != playUrl ? playUrl.second : "");
        builder.put("scheme", s.scheme);
        // Bitrate prefers the video format, falls back to the audio format, and is empty when both
        // are null; container_mime_type uses the same order.
        builder.put("bitrate", null != videoFormat ? String.valueOf(videoFormat.bitrate) : null == audioFormat ? "" : String.valueOf(audioFormat.bitrate));
        builder.put("container_mime_type", null != videoFormat ? videoFormat.containerMimeType : null != audioFormat ? audioFormat.containerMimeType : "");
        builder.put("video_mime_type", null);
        builder.put("audio_mime_type", null);
        builder.put("width", null != videoFormat ? String.valueOf(videoFormat.width) : "");
        builder.put("height", null != videoFormat ? String.valueOf(videoFormat.height) : "");
        builder.put("frame_rate", null != videoFormat ? String.valueOf(-1.0F) : "");
        builder.put("rotation", null != videoFormat ? String.valueOf(-1) : "");
        builder.put("color_space", String.valueOf(0));
        builder.put("color_range", String.valueOf(0L));
        builder.put("sample_rate", null != audioFormat ? String.valueOf(audioFormat.sampleRate) : "");
        builder.put("channel_count", null != audioFormat ? String.valueOf(audioFormat.channelCount) : "");
        builder.put("pcm_encoding", null != audioFormat ? String.valueOf(-1) : "");
        builder.put("language", null != audioFormat ? audioFormat.language : "");
        // These three offsets read -1 when either format is known, and are empty only when both
        // are null.
        builder.put("moov_end_position", null != videoFormat || null != audioFormat ? String.valueOf(-1) : "");
        builder.put("first_sample_start_offset", null != videoFormat || null != audioFormat ? String.valueOf(-1) : "");
        builder.put("last_sample_end_offset", null != videoFormat || null != audioFormat ? String.valueOf(-1) : "");
        // String.valueOf prints the boxed size held in the pair; -1 appears only if
        // resolveFileSizes returns null.
        builder.put("video_file_size", String.valueOf(null != fileSize ? fileSize.first : -1));
        builder.put("audio_file_size", String.valueOf(null != fileSize ? fileSize.second : -1));
        builder.put("is_network", String.valueOf(s.isNetwork));
        // Permission result from MediaUrlResolver, computed at run time with the stored context.
        builder.put("permission", String.valueOf(MediaUrlResolver.checkPermission(context)));
        // Time since stats.startTime, measured when run() executes rather than when the reporter
        // was built.
        builder.put("elapsed_time", String.valueOf(CollectionUtils.elapsedSince(s.startTime)));
        builder.put("curr_state", String.valueOf(state));
        builder.put("ffmpeg_mime_type", ffmpegInfo != null ? ffmpegInfo.mimeType : "");
        builder.put("ffmpeg_video_codec", ffmpegInfo != null ? ffmpegInfo.videoCodec : "");
        builder.put("ffmpeg_audio_codec", ffmpegInfo != null ? ffmpegInfo.audioCodec : "");
        builder.put("ffmpeg_file_size", ffmpegInfo != null ? ffmpegInfo.fileSize : "");
        builder.put("ffmpeg_duration", ffmpegInfo != null ? ffmpegInfo.duration : "");
        builder.put("media_source", null);
        // is_encrypt is "1" only when an index was resolved above.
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
        builder.put("encrypt_version", encryptIndex != null ? String.valueOf(encryptIndex.getEncryptVersion()) : "");
        builder.put("encrypt_error_code", encryptIndex != null ? String.valueOf(encryptIndex.getErrorCode()) : "0");
        builder.put("protocol", o.protocol);
        // Decoder name and type come straight from the formats; unlike play_error, no suffix is
        // appended to the video decoder type.
        builder.put("video_decode_name", videoFormat != null ? videoFormat.decoderName : "");
        builder.put("video_decode_type", videoFormat != null ? videoFormat.decoderType : "");
        builder.put("video_decode_mode", String.valueOf(-1));
        builder.put("audio_decode_mode", String.valueOf(-1));
        builder.put("audio_decode_name", audioFormat != null ? audioFormat.decoderName : "");
        builder.put("audio_decode_type", audioFormat != null ? audioFormat.decoderType : "");
        builder.put("moov_size", String.valueOf(0));
        builder.put("encrypt_header_tag", String.valueOf(0));
        // play_session_id comes from the options' sessionId, which stays writable after Params is
        // built.
        builder.put("play_session_id", o.sessionId);
        builder.put("ffmpeg_status", String.valueOf(o.ffmpegStatus));
        // Read from a static counter at run time, so it reflects any starts counted before this
        // task ran.
        builder.put("start_count", String.valueOf(PlayCounter.startCount));
        builder.put("track_elst", elst.toString());
        builder.put("au_t3", String.valueOf(s.auT3));
        builder.put("ffmpeg_parse_time", null);
        builder.put("ffmpeg_parse_error", s.ffmpegParseError);
        builder.put("ffmpeg_snifsucc", String.valueOf(false));
        builder.put("codec_advance_init", String.valueOf(0));
        builder.put("enable_eac3", String.valueOf(false));
        builder.put("text_t3", String.valueOf(0L));
        builder.put("effect_text_num", String.valueOf(effectTextNum));
        builder.put("is_mxv", String.valueOf(false));
        builder.put("subtitle_mime_type", null);
        builder.put("video_track_num", String.valueOf(o.videoTrackNum));
        builder.put("vr_ver", null);
        builder.put("vr_stereo", String.valueOf(0));

        // Extras are merged into the parameter map after all fixed keys, so an extra with the same
        // name replaces that key's value.
        HashMap<String, String> map = source.extras;
        if (map != null) {
            builder.params.putAll(map);
        }

        // Headset state is queried live here, after the extras merge, rather than captured by the
        // constructor.
        builder.put("headset", HeadsetUtil.getHeadsetState(context));
        builder.put("cpu_abi", PlayerManager.cpuAbi);
        // Dispatches the built event; no keys are added after this point.
        builder.send();
    }
}
