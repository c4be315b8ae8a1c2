/*
 * Builds and sends one "play_succ" analytics event from the request, the MediaInfoSnapshot, player
 * state and the video and audio FormatInfo passed in at construction. Unlike the start report, it
 * resolves the encryption index itself and may skip the file-size probe. It reads the session id
 * and FFmpeg status that PlayStartEventTask writes onto the same PlayerOptions.Params, so those
 * fields are only filled if that task ran first for this request. Many keys carry fixed
 * placeholder values such as -1, 0 or null.
 */
package app.player.report;

import android.content.Context;
import android.util.Pair;

import analytics.EventBuilder;

import app.player3.FormatInfo;

import com.raldanor.ry.encrypt.EncryptIndex;

import playerreport.PlayCounter;
import playerreport.PlayerState;

import task.RunnableTask;

public final class PlaySuccessEventTask extends RunnableTask {
    public final MediaInfo.MediaInfoSnapshot mediaInfo;
    public final PlayerOptions.Params request;
    public final PlayerState playerState;
    public final Context context;
    public final int coreType;
    public final FormatInfo videoFormat;
    public final FormatInfo audioFormat;
    public final long duration;
    public final long position;

    public PlaySuccessEventTask(PlayerOptions.Params request, MediaInfo.MediaInfoSnapshot mediaInfo,
                                PlayerState playerState, int coreType, Context context,
                                FormatInfo videoFormat, FormatInfo audioFormat, long duration, long position) {
        this.request = request;
        this.mediaInfo = mediaInfo;
        this.playerState = playerState;
        this.coreType = coreType;
        this.context = context;
        this.videoFormat = videoFormat;
        this.audioFormat = audioFormat;
        this.duration = duration;
        this.position = position;
    }

    @Override
    public void run() {
        String[] urls = request.urls;
        boolean isPureAudio = request.isPureAudioMode;
        Pair<String, String> urlPair = MediaUrlResolver.resolveUrls(urls, isPureAudio);
        boolean isFileScheme = "file".equals(playerState.scheme);
        // As in the start report, suffixes are sent only for file-scheme playback and are empty
        // otherwise.
        Pair<String, String> suffixPair = isFileScheme ? MediaUrlResolver.resolveSuffixes(urls, isPureAudio) : null;

        // The encryption index is resolved only when the request has exactly one URL; with two or
        // more, is_encrypt is "0" and the encrypt fields fall back to their defaults.
        EncryptIndex encryptIndex = urls.length == 1 ? MediaUrlResolver.resolveEncryptIndex(request, context, false) : null;
        // When skipSizeProbe is set the sizes are not looked up and a fixed pair is used, so both
        // file-size keys read "0"; a null result from the resolver instead gives -1 for each.
        Pair sizePair = !playerState.skipSizeProbe
                ? MediaUrlResolver.resolveFileSizes(urls, isPureAudio)
                : Pair.create(0L, 0);
        StringBuilder sb = new StringBuilder();

        EventBuilder builder = EventBuilder.event("play_succ");
        MediaInfo.MediaInfoSnapshot snapshot = this.mediaInfo;
        builder.put("type", snapshot.type);
        builder.put("from", snapshot.from);
        builder.put("referer", snapshot.referer);
        // duration and position are the values handed to the constructor, unlike the start
        // report's snapshot duration.
        builder.put("duration", String.valueOf(duration));
        builder.put("position", String.valueOf(position));
        builder.put("start_pos", String.valueOf(request.position));
        builder.put("video_suffix", suffixPair != null ? (String) suffixPair.first : "");
        builder.put("audio_suffix", suffixPair != null ? (String) suffixPair.second : "");
        builder.put("video_url", urlPair != null ? (String) urlPair.first : "");
        builder.put("audio_url", urlPair != null ? (String) urlPair.second : "");
        builder.put("core_type", String.valueOf(coreType));
        // t_start and the t1, t2, t3 and au_t3 timings are copied from player state as recorded
        // there.
        builder.put("t_start", String.valueOf(playerState.tStart));
        builder.put("t1", String.valueOf(playerState.probeTime1));
        builder.put("t2", String.valueOf(playerState.probeTime2));
        builder.put("t3", String.valueOf(playerState.probeTime3));
        builder.put("au_t3", String.valueOf(playerState.auProbeTime3));
        builder.put("scheme", playerState.scheme);
        FormatInfo videoInfo = videoFormat;
        FormatInfo audioInfo = audioFormat;
        // Video wins over audio: with a video format its bitrate is used, an audio-only play
        // reports the audio bitrate, and with neither the value is empty.
        String bitrate = videoInfo != null ? String.valueOf(videoInfo.bitrate)
                : (audioInfo == null ? "" : String.valueOf(audioInfo.bitrate));
        builder.put("bitrate", bitrate);
        // Picked with the same video-then-audio order as bitrate.
        String containerMime = videoInfo != null ? videoInfo.mimeType
                : (audioInfo != null ? audioInfo.mimeType : "");
        builder.put("container_mime_type", containerMime);
        builder.put("video_mime_type", null);
        builder.put("audio_mime_type", null);
        builder.put("subtitle_mime_type", null);
        builder.put("width", videoInfo != null ? String.valueOf(videoInfo.width) : "");
        builder.put("height", videoInfo != null ? String.valueOf(videoInfo.height) : "");
        // frame_rate, rotation and pcm_encoding carry a fixed -1 when the matching format exists
        // and an empty string when it does not.
        builder.put("frame_rate", videoInfo != null ? String.valueOf(-1.0F) : "");
        builder.put("rotation", videoInfo != null ? String.valueOf(-1) : "");
        builder.put("sample_rate", audioInfo != null ? String.valueOf(audioInfo.sampleRate) : "");
        builder.put("channel_count", audioInfo != null ? String.valueOf(audioInfo.channelCount) : "");
        builder.put("pcm_encoding", audioInfo != null ? String.valueOf(-1) : "");
        builder.put("language", audioInfo != null ? audioInfo.language : "");
        builder.put("video_decode_name", videoInfo != null ? videoInfo.label : "");
        builder.put("video_decode_type", videoInfo != null ? videoInfo.codecs : "");
        // Both decode modes are sent as "-1" whatever formats are present.
        builder.put("video_decode_mode", String.valueOf(-1));
        builder.put("audio_decode_mode", String.valueOf(-1));
        builder.put("audio_decode_name", audioInfo != null ? audioInfo.label : "");
        builder.put("audio_decode_type", audioInfo != null ? audioInfo.codecs : "");
        builder.put("media_source", null);
        builder.put("audio_track_num", String.valueOf(request.audioTrackNum));
        // Same defaults as the start report: "0" for lengths and empty strings for the rest when
        // no index was resolved.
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
        builder.put("protocol", request.protocol);
        builder.put("video_file_size", String.valueOf(sizePair != null ? sizePair.first : Integer.valueOf(-1)));
        builder.put("audio_file_size", String.valueOf(sizePair != null ? sizePair.second : Integer.valueOf(-1)));
        builder.put("subtitle_track_num", String.valueOf(request.subtitleTrackNum));
        // Several keys from here on are sent with constant values, such as moov_size 0 and
        // ffmpeg_snifsucc false.
        builder.put("moov_size", String.valueOf(0L));
        builder.put("encrypt_header_tag", String.valueOf(0));
        builder.put("video_file_tailer", "");
        builder.put("hit_model", null);
        builder.put("hardware_enable", String.valueOf(0));
        builder.put("ffmpeg_snifsucc", String.valueOf(false));
        // Both come from the request; if PlayStartEventTask has not run on it, they hold whatever
        // the request started with.
        builder.put("play_session_id", request.sessionId);
        builder.put("ffmpeg_status", String.valueOf(request.ffmpegStatus));
        builder.put("start_count", String.valueOf(PlayCounter.startCount));
        builder.put("track_elst", sb.toString());
        builder.put("codec_advance_init", String.valueOf(0));
        builder.put("audio_disable", playerState.audioDisable);
        builder.put("unsupport_mimetype", null);
        builder.put("text_t3", String.valueOf(0L));
        builder.put("video_track_num", String.valueOf(request.videoTrackNum));
        builder.put("vr_ver", null);
        builder.put("vr_stereo", String.valueOf(0));
        builder.put("headset", HeadsetUtil.getHeadsetState(context));
        // Extras are merged before cpu_abi is put, the reverse of the start report's order.
        if (snapshot.extras != null) {
            builder.ref.putAll(snapshot.extras);
        }
        builder.put("cpu_abi", PlayerManager.cpuAbi);
        builder.send();
    }
}
