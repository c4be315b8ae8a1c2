/*
 * Builds and sends one "play_start" analytics event when run as a task. It first resolves URLs,
 * file suffixes and sizes from the request through MediaUrlResolver, probes whether the FFmpeg
 * video renderer class loads, and creates a session id if none is set. The probe result and
 * session id are written back onto the shared PlayerOptions.Params, so later reports on the same
 * request reuse them. The event then combines the MediaInfoSnapshot fields, encryption index
 * details, player state and device values such as headset state and CPU ABI.
 */
package app.player.report;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Pair;

import analytics.EventBuilder;

import app.audio.ClassLoaders;
import app.util.NetUtils;

import com.google.common.collect.c0_2;
import com.raldanor.ry.encrypt.EncryptIndex;

import playerreport.PlayCounter;
import playerreport.PlayerState;

import task.RunnableTask;

import java.util.UUID;

public final class PlayStartEventTask extends RunnableTask {
    public final MediaInfo.MediaInfoSnapshot mediaInfo;
    public final PlayerOptions.Params request;
    public final PlayerState playerState;
    public final Context context;
    public final int coreType;
    public final long startTimeMillis;

    public PlayStartEventTask(PlayerOptions.Params request, MediaInfo.MediaInfoSnapshot mediaInfo,
                              PlayerState playerState, int coreType, Context context, long startTimeMillis) {
        this.request = request;
        this.mediaInfo = mediaInfo;
        this.playerState = playerState;
        this.coreType = coreType;
        this.context = context;
        this.startTimeMillis = startTimeMillis;
    }

    @Override
    public void run() {
        EncryptIndex encryptIndex = request.encryptIndex;
        String[] urls = request.urls;
        Pair<String, String> urlPair = MediaUrlResolver.resolveUrls(urls, request.isPureAudioMode);
        boolean isFileScheme = "file".equals(playerState.scheme);
        // Suffixes are reported only for file-scheme playback; for other schemes both suffix keys
        // are sent as empty strings.
        Pair<String, String> suffixPair = isFileScheme ? MediaUrlResolver.resolveSuffixes(urls, request.isPureAudioMode) : null;

        Pair sizePair = MediaUrlResolver.resolveFileSizes(urls, request.isPureAudioMode);
        // Probe whether the FFmpeg video renderer can be loaded.
        int ffmpegStatus;
        try {
            // Prefers the app's own class loader when one is set, so the renderer is looked up
            // where that loader can see it; with initialize true the class's static setup also
            // runs.
            ClassLoader cl = ClassLoaders.classLoader;
            if (cl == null) {
                Class.forName("com.google.android.exoplayerx.ffmpeg.video.FFmpegVideoRender");
            } else {
                Class.forName("com.google.android.exoplayerx.ffmpeg.video.FFmpegVideoRender", true, cl);
            }
            ffmpegStatus = 1;
        } catch (Throwable t) {
            // Any Throwable, including linkage errors from a failed static initializer, counts as
            // unavailable, so the probe cannot stop the event from being sent.
            ffmpegStatus = 0;
        }
        // Stored on the request rather than only in the event, so PlaySuccessEventTask reads the
        // same value when it reports ffmpeg_status.
        request.ffmpegStatus = ffmpegStatus;

        String sessionId = request.sessionId;
        Context context = this.context;
        // A session id is built only when NetUtils.isNullOrEmpty reports none, so a request that
        // already carries one keeps it across both events.
        if (NetUtils.isNullOrEmpty(sessionId)) {
            StringBuilder sb = new StringBuilder();
            // Needs at least one URL. The parts are joined with no separator: a hash of -42,
            // wall-clock 900 and uptime 300 start the id as "-42900300", then the UUID text and
            // android_id follow.
            sb.append(urls[0].hashCode());
            sb.append(System.currentTimeMillis());
            sb.append(SystemClock.elapsedRealtime());
            sb.append(UUID.randomUUID().toString());
            sb.append(Settings.System.getString(context.getContentResolver(), "android_id"));
            this.request.sessionId = sb.toString();
            // The new id is also copied into the static c0_2.b.
            c0_2.b = this.request.sessionId;
        }

        EventBuilder builder = EventBuilder.event("play_start");
        MediaInfo.MediaInfoSnapshot mediaInfoSnapshot = this.mediaInfo;
        builder.put("type", mediaInfoSnapshot.type);
        builder.put("from", mediaInfoSnapshot.from);
        builder.put("referer", mediaInfoSnapshot.referer);
        // Duration here comes from the snapshot, while start_pos is the position requested for
        // playback.
        builder.put("duration", String.valueOf(mediaInfoSnapshot.duration));
        builder.put("start_pos", String.valueOf(request.position));
        builder.put("video_suffix", suffixPair != null ? (String) suffixPair.first : "");
        builder.put("audio_suffix", suffixPair != null ? (String) suffixPair.second : "");
        builder.put("video_url", urlPair != null ? (String) urlPair.first : "");
        builder.put("audio_url", urlPair != null ? (String) urlPair.second : "");
        builder.put("core_type", String.valueOf(coreType));
        builder.put("t0", String.valueOf(startTimeMillis));
        builder.put("media_source", null);
        // When the request has no encryption index, the length fields below default to "0" and the
        // descriptive ones to an empty string.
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
        // If the resolver returns null, both file sizes are reported as -1.
        builder.put("video_file_size", String.valueOf(sizePair != null ? sizePair.first : Integer.valueOf(-1)));
        builder.put("audio_file_size", String.valueOf(sizePair != null ? sizePair.second : Integer.valueOf(-1)));
        builder.put("t_make", String.valueOf(playerState.tMake));
        builder.put("play_session_id", request.sessionId);
        builder.put("ffmpeg_status", String.valueOf(request.ffmpegStatus));
        builder.put("start_count", String.valueOf(PlayCounter.startCount));
        builder.put("headset", HeadsetUtil.getHeadsetState(context));
        builder.put("cpu_abi", PlayerManager.cpuAbi);

        // Extras are added after every standard key, straight into the builder's ref map.
        if (mediaInfoSnapshot.extras != null) {
            builder.ref.putAll(mediaInfoSnapshot.extras);
        }
        builder.send();
    }
}
