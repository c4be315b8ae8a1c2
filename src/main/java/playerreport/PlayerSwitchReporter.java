/*
 * Builds and sends one "player_switch_core" analytics event about a player going from prevCore to
 * currCore. The constructor captures the values at the moment of the switch. run then adds values
 * derived from the play stats and player params: resolved URLs, local suffixes and file sizes, an
 * encryption index, and, for one core, hex dumps of the video and audio file headers. Every key is
 * put unconditionally. Missing inputs become empty strings, "0" or -1, so every event carries the
 * same set of keys.
 */
package playerreport;

import android.content.Context;
import android.util.Pair;

import analytics.EventBuilder;

import app.ads.CommonUtils;
import app.log.FileUtils;
import app.media4.FfmpegInfo;
import app.player.report.MediaUrlResolver;
import app.player.report.PlayerManager;
import app.player.report.PlayerOptions;
import stats.PlayStats;
import app.player3.FormatInfo;
import app.util.NetUtils;

import com.euler.engine.EngineTool;
import com.raldanor.ry.encrypt.EncryptIndex;

import util.CollectionUtils;

import crypto.LegacyCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import task.RunnableTask;

public final class PlayerSwitchReporter extends RunnableTask {

    /**
     * Per-play statistics read in run: source, scheme, network flag, timings t1 to t3, start time
     * and the audio-disable flag.
     */
    public final PlayStats playerManager;
    /**
     * Player params read in run: URLs, pure-audio flag, start position, protocol, track counts,
     * session id and ffmpeg status.
     */
    public final PlayerOptions.Params config;
    public final Context context;
    public final int what;
    public final int extra;
    public final String msg;
    public final int prevCore;
    /**
     * When currCore is 1001, run dumps file headers.
     */
    public final int currCore;
    public final int errCode;
    public final FormatInfo videoFormat;
    public final FormatInfo audioFormat;
    public final long duration;
    public final long position;
    public final FfmpegInfo ffmpegInfo;
    /**
     * May be null. run then treats it as an empty string before appending it to the video decoder
     * type.
     */
    public final String decodeType;
    public final int currState;
    public final String brand;
    public final long effectTextNum;
    public final int surfaceStatus;

    public PlayerSwitchReporter(PlayStats playerManager, PlayerOptions.Params config, Context context, int what, int extra, String msg, int prevCore, int currCore, int errCode, FormatInfo videoFormat, FormatInfo audioFormat, long duration, long position, FfmpegInfo ffmpegInfo, String decodeType, int currState, String brand, long effectTextNum, int surfaceStatus) {
        this.playerManager = playerManager;
        this.config = config;
        this.context = context;
        this.what = what;
        this.extra = extra;
        this.msg = msg;
        this.prevCore = prevCore;
        this.currCore = currCore;
        this.errCode = errCode;
        this.videoFormat = videoFormat;
        this.audioFormat = audioFormat;
        this.duration = duration;
        this.position = position;
        this.ffmpegInfo = ffmpegInfo;
        this.decodeType = decodeType;
        this.currState = currState;
        this.brand = brand;
        this.effectTextNum = effectTextNum;
        this.surfaceStatus = surfaceStatus;
    }

    /**
     * Does blocking file reads for the header dumps before any event field is built.
     */
    @Override
    public final void run() {
        PlayStats playerManager = this.playerManager;
        PlayerOptions.Params config = this.config;
        // Pure-audio mode decides which URLs are resolved, and it reports the type as music
        // instead of video.
        boolean isPureAudioMode = config.isPureAudioMode;
        Pair urlPair = MediaUrlResolver.resolveUrls(config.urls, isPureAudioMode);
        // Suffixes are looked up only for the file scheme; for any other scheme both suffix fields
        // are sent empty.
        Pair suffixPair = "file".equals(playerManager.scheme) ? MediaUrlResolver.getSuffixes(config.urls, isPureAudioMode) : null;
        // Sizes are read only for non-network media. Network media gets the pair (0, 0), so the -1
        // fallback further down applies only if getFileSizes returns null.
        Pair sizePair = !playerManager.isNetwork ? MediaUrlResolver.getFileSizes(config.urls, isPureAudioMode) : Pair.create(Long.valueOf(0L), Integer.valueOf(0));
        String mediaType = isPureAudioMode ? "music" : "video";
        String decodeType = this.decodeType;
        if (decodeType == null) {
            decodeType = "";
        }
        Context context = this.context;
        // The encryption index is looked up only when there is exactly one URL. With separate
        // video and audio URLs, is_encrypt is "0" and every encrypt_* field takes its fallback.
        EncryptIndex encryptIndex = config.urls.length == 1 ? MediaUrlResolver.getEncryptIndex(config, context, false) : null;
        String videoHeader;
        String audioHeader;
        // Headers are read only for core 1001 with resolved URLs. In every other case both header
        // fields are sent as empty strings.
        if (this.currCore == 1001 && urlPair != null) {
            if (encryptIndex != null) {
                String videoPath = (String) urlPair.first;
                if (NetUtils.isNullOrEmpty(videoPath)) {
                    videoHeader = null;
                } else {
                    File file = new File(videoPath);
                    if (file.exists()) {
                        FileInputStream fileInputStream = null;
                        try {
                            fileInputStream = new FileInputStream(file);
                            // The video block starts getVideoLen bytes into the file, and 512
                            // bytes are taken from there.
                            fileInputStream.skip(encryptIndex.getVideoLen());
                            byte[] bytes = new byte[512];
                            fileInputStream.read(bytes);
                            // An index of version 4 or higher has the block decrypted in place by
                            // the native engine, using the index's type and key. Lower versions go
                            // through LegacyCipher over the same 512 bytes.
                            if (encryptIndex.getEncryptVersion() >= 4) {
                                EngineTool.videoDataJni(bytes, 0, 512, encryptIndex.getType(), encryptIndex.getKey());
                            } else {
                                LegacyCipher.decrypt(0, 512, bytes);
                            }
                            // The header is hex-encoded only after decryption. A missing file or a
                            // read failure leaves it null instead of aborting the report, and the
                            // stream is closed in finally either way.
                            videoHeader = CollectionUtils.bytesToHex(bytes);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            videoHeader = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                            videoHeader = null;
                        } finally {
                            CommonUtils.closeQuietly(fileInputStream);
                        }
                    } else {
                        videoHeader = null;
                    }
                }
                // The audio data is stored after the video part of the encrypted file.
                String filePath = (String) urlPair.first;
                if (!NetUtils.isNullOrEmpty(filePath)) {
                    File file = new File(filePath);
                    // An audio header is read only when the index records added audio data.
                    // Without that data the audio header is null.
                    if (file.exists() && encryptIndex.getAudioAddLen() > 0) {
                        FileInputStream fileInputStream = null;
                        try {
                            fileInputStream = new FileInputStream(file);
                            long encryptVideoLen = encryptIndex.getEncryptVideoLen();
                            // Example: with videoLen 1000 and encryptVideoLen 200, the 512 audio
                            // bytes are read from offset 1200. Unlike the video block, they are
                            // hex-encoded without a decryption step.
                            fileInputStream.skip(encryptVideoLen + encryptIndex.getVideoLen());
                            byte[] bytes = new byte[512];
                            fileInputStream.read(bytes);
                            audioHeader = CollectionUtils.bytesToHex(bytes);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            audioHeader = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                            audioHeader = null;
                        } finally {
                            CommonUtils.closeQuietly(fileInputStream);
                        }
                    } else {
                        audioHeader = null;
                    }
                } else {
                    audioHeader = null;
                }
            } else {
                // Unencrypted media takes the video header from the first URL and the audio header
                // from the second.
                videoHeader = FileUtils.readFileAsHex((String) urlPair.first);
                audioHeader = FileUtils.readFileAsHex((String) urlPair.second);
            }
        } else {
            audioHeader = "";
            videoHeader = "";
        }
        StringBuilder trackElst = new StringBuilder();
        EventBuilder event = EventBuilder.event("player_switch_core");
        event.put("from", playerManager.mediaFrom);
        event.put("type", mediaType);
        event.put("duration", String.valueOf(this.duration));
        event.put("position", String.valueOf(this.position));
        // start_pos is the requested start from the params; position is the playback position
        // captured at the switch.
        event.put("start_pos", String.valueOf(config.position));
        event.put("what", String.valueOf(this.what));
        event.put("extra", String.valueOf(this.extra));
        event.put("msg", this.msg);
        event.put("prev_core", String.valueOf(this.prevCore));
        event.put("curr_core", String.valueOf(this.currCore));
        event.put("video_suffix", suffixPair != null ? (String) suffixPair.first : "");
        event.put("audio_suffix", suffixPair != null ? (String) suffixPair.second : "");
        event.put("video_url", urlPair != null ? (String) urlPair.first : "");
        event.put("audio_url", urlPair != null ? (String) urlPair.second : "");
        event.put("scheme", playerManager.scheme);
        event.put("t1", String.valueOf(playerManager.t1));
        event.put("t2", String.valueOf(playerManager.t2));
        event.put("t3", String.valueOf(playerManager.t3));
        FormatInfo formatInfo = this.videoFormat;
        FormatInfo formatInfo2 = this.audioFormat;
        String bitrate;
        // Bitrate comes from the video format if present, otherwise from the audio format,
        // otherwise it is empty. container_mime_type uses the same fallback order.
        if (formatInfo != null) {
            bitrate = String.valueOf(formatInfo.bitrate);
        } else if (formatInfo2 == null) {
            bitrate = "";
        } else {
            bitrate = String.valueOf(formatInfo2.bitrate);
        }
        event.put("bitrate", bitrate);
        event.put("container_mime_type", formatInfo != null ? formatInfo.containerMimeType : formatInfo2 != null ? formatInfo2.containerMimeType : "");
        event.put("video_mime_type", null);
        event.put("audio_mime_type", null);
        event.put("width", formatInfo != null ? String.valueOf(formatInfo.width) : "");
        event.put("height", formatInfo != null ? String.valueOf(formatInfo.height) : "");
        // Frame rate, rotation and PCM encoding are sent as -1 whenever the matching format exists
        // and empty when it does not. The formats' own values for these are never read.
        event.put("frame_rate", formatInfo != null ? String.valueOf(-1.0f) : "");
        event.put("rotation", formatInfo != null ? String.valueOf(-1) : "");
        event.put("sample_rate", formatInfo2 != null ? String.valueOf(formatInfo2.sampleRate) : "");
        event.put("channel_count", formatInfo2 != null ? String.valueOf(formatInfo2.channelCount) : "");
        event.put("pcm_encoding", formatInfo2 != null ? String.valueOf(-1) : "");
        event.put("language", formatInfo2 != null ? formatInfo2.language : "");
        event.put("permission", String.valueOf(MediaUrlResolver.checkPermission(context)));
        event.put("video_decode_name", formatInfo != null ? formatInfo.decoderName : "");
        // The two parts are joined with no separator: decoder type "A" and decodeType "B" give
        // "AB". Without a video format only decodeType is sent.
        event.put("video_decode_type", formatInfo != null ? formatInfo.decoderType + decodeType : decodeType);
        event.put("video_decode_mode", String.valueOf(-1));
        event.put("audio_decode_mode", String.valueOf(-1));
        event.put("audio_decode_name", formatInfo2 != null ? formatInfo2.decoderName : "");
        event.put("audio_decode_type", formatInfo2 != null ? formatInfo2.decoderType : "");
        // These three offsets are -1 if either format exists and empty only when both are missing.
        event.put("moov_end_position", (formatInfo == null && formatInfo2 == null) ? "" : String.valueOf(-1L));
        event.put("first_sample_start_offset", (formatInfo == null && formatInfo2 == null) ? "" : String.valueOf(-1L));
        event.put("last_sample_end_offset", (formatInfo == null && formatInfo2 == null) ? "" : String.valueOf(-1L));
        // For network media these print 0, taken from the (0, 0) pair built earlier.
        event.put("video_file_size", String.valueOf(sizePair != null ? sizePair.first : Integer.valueOf(-1)));
        event.put("audio_file_size", String.valueOf(sizePair != null ? sizePair.second : Integer.valueOf(-1)));
        event.put("is_network", String.valueOf(playerManager.isNetwork));
        event.put("elapsed_time", String.valueOf(CollectionUtils.elapsedSince(playerManager.startTime)));
        event.put("curr_state", String.valueOf(this.currState));
        FfmpegInfo ffmpegInfo = this.ffmpegInfo;
        event.put("ffmpeg_mime_type", ffmpegInfo != null ? ffmpegInfo.mimeType : "");
        event.put("ffmpeg_video_codec", ffmpegInfo != null ? ffmpegInfo.videoCodec : "");
        event.put("ffmpeg_audio_codec", ffmpegInfo != null ? ffmpegInfo.audioCodec : "");
        event.put("ffmpeg_file_size", ffmpegInfo != null ? ffmpegInfo.fileSize : "");
        event.put("ffmpeg_duration", ffmpegInfo != null ? ffmpegInfo.duration : "");
        event.put("brand", this.brand);
        // When no index was found, the length fields fall back to "0" and the metadata fields to
        // empty, so is_encrypt is what separates plain media from encrypted media.
        event.put("is_encrypt", encryptIndex != null ? "1" : "0");
        event.put("encrypt_video_len", encryptIndex != null ? String.valueOf(encryptIndex.getVideoLen()) : "0");
        event.put("encrypt_encrypt_len", encryptIndex != null ? String.valueOf(encryptIndex.getEncryptVideoLen()) : "0");
        event.put("encrypt_audio_len", encryptIndex != null ? String.valueOf(encryptIndex.getAudioAddLen()) : "0");
        event.put("encrypt_thumb_len", encryptIndex != null ? String.valueOf(encryptIndex.getThumbnailAddLen()) : "0");
        event.put("encrypt_app_version", encryptIndex != null ? String.valueOf(encryptIndex.getAppVersion()) : "");
        event.put("encrypt_app_channel", encryptIndex != null ? String.valueOf(encryptIndex.getAppChannel()) : "");
        event.put("encrypt_app_name", encryptIndex != null ? String.valueOf(encryptIndex.getAppName()) : "");
        event.put("encrypt_video_source", encryptIndex != null ? String.valueOf(encryptIndex.getVideoSource()) : "");
        event.put("encrypt_video_id", encryptIndex != null ? String.valueOf(encryptIndex.getVideoId()) : "");
        event.put("encrypt_time", encryptIndex != null ? String.valueOf(encryptIndex.getEncryptTime()) : "");
        event.put("encrypt_verify_succ", encryptIndex != null ? String.valueOf(encryptIndex.isVerifySuccess()) : "");
        event.put("encrypt_ver_fit", encryptIndex != null ? String.valueOf(encryptIndex.isDecryptVersionFit()) : "");
        event.put("encrypt_version", encryptIndex != null ? String.valueOf(encryptIndex.getEncryptVersion()) : "");
        event.put("protocol", config.protocol);
        // Each header is null after a failed read, a missing file or a null index result. It is
        // empty for other cores or unresolved URLs, and otherwise it is the hex string built
        // above.
        event.put("video_file_header", videoHeader);
        event.put("audio_file_header", audioHeader);
        event.put("audio_track_num", String.valueOf(config.audioTrackNum));
        event.put("subtitle_track_num", String.valueOf(config.subtitleTrackNum));
        event.put("moov_size", String.valueOf(0L));
        event.put("encrypt_header_tag", String.valueOf(0));
        event.put("err_code", String.valueOf(this.errCode));
        event.put("play_session_id", config.sessionId);
        event.put("ffmpeg_status", String.valueOf(config.ffmpegStatus));
        // Read from the static PlayCounter when the event is built, not captured in the
        // constructor.
        event.put("start_count", String.valueOf(PlayCounter.startCount));
        event.put("track_elst", trackElst.toString());
        event.put("ffmpeg_parse_time", null);
        event.put("ffmpeg_parse_error", "");
        event.put("exo_parse_error", "");
        event.put("audio_disable", playerManager.audioDisable);
        event.put("enable_eac3", String.valueOf(false));
        event.put("unsupport_mimetype", "");
        event.put("text_t3", String.valueOf(0L));
        event.put("effect_text_num", String.valueOf(this.effectTextNum));
        event.put("surface_status", String.valueOf(this.surfaceStatus));
        event.put("subtitle_mime_type", null);
        event.put("video_track_num", String.valueOf(config.videoTrackNum));
        event.put("cpu_abi", PlayerManager.cpuAbi);
        // Each run builds and sends a new event, so executing the task twice reports the switch
        // twice.
        event.send();
    }
}
