/*
 * Extracts the audio track of a video file into a result file and reports the outcome both as a
 * DetachResult and as an analytics event. detachAudio(Context, boolean) takes the FFmpeg route
 * when FFmpegInvoker is available, keeping its working data in the static fields of
 * FfmpegDetachState. Otherwise it takes a MediaExtractor route whose work is held in a DetachTask
 * stored on this object. The instance is passed to FFmpegInvoker as its MessageCallback, so FFmpeg
 * progress comes back through detachAudio(int, int, long) and is forwarded to the listener. cancel
 * stops the DetachTask if one was set, and otherwise releases FFmpeg.
 */
package app.meltenia;

import app.ads.CommonUtils;

import analytics.EventBuilder;

import app.callback.MessageCallback;

import app.decrypt.EncryptVideoUtil;
import app.decrypt.EncryptedMediaDataSource;

import app.ffmpegdetach.FfmpegDetachState;

import app.log.FileUtils;
import app.log.Logger2;

import app.media4.FfmpegInfo;

import app.misc.MiscUtils;

import app.query.QueryBuilders;

import app.text.ConcatBuilder;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.raldanor.ry.encrypt.EncryptIndex;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import media.proxy.ProxyServer;

import videocut.FFmpegInvoker;

public final class AudioDetacher implements MessageCallback {
    /**
     * Receives progress on both routes: it is handed to each DetachTask, and FFmpeg progress
     * reaches it through the callback below.
     */
    public final DetachListener listener;
    /**
     * The path the caller gets. On the FFmpeg route, output is first written under a codec-based
     * suffix and then renamed to this path.
     */
    public final String resultPath;
    public final String sourcePath;
    /**
     * Only the MediaExtractor route sets this, and cancel uses whether it is null to decide which
     * route to stop.
     */
    public DetachTask task;

    public AudioDetacher(String sourcePath, String resultPath, DetachListener detachListener) {
        this.sourcePath = sourcePath;
        this.resultPath = resultPath;
        this.listener = detachListener;
    }

    /**
     * FFmpeg reports its command version through this callback. The value is kept in the shared
     * errMsg field, which is cleared before each FFmpeg run.
     */
    @Override // app.callback.MessageCallback
    public final void cmdVersion(String cmdVersion) {
        FfmpegDetachState.errMsg = cmdVersion;
    }

    /**
     * Turns FFmpeg progress into a percent when a total is known. With total 200, progress 50
     * gives 25 and is reported. Progress 200 gives 100 and is reported only when state is 2 or 3.
     * Progress 0, or progress above the total, is dropped. With no positive total, the raw
     * progress is forwarded as it is, provided it is above zero.
     */
    @Override // app.callback.MessageCallback
    public final void detachAudio(int progress, int state, long total) {
        if (total > 0) {
            if (progress <= 0 || progress > total) {
                return;
            }
            long percent = (progress * 100) / total;
            if (percent < 100 || state == 2 || state == 3) {
                listener.onProgress(total, percent);
                return;
            }
            return;
        }
        if (progress > 0) {
            listener.onProgress(total, progress);
        }
    }

    /**
     * Stops an extraction in progress. On the MediaExtractor route it flags the task and releases
     * its muxer and extractor, nulling each one so a second cancel skips them; release errors are
     * only printed. Without a task, it marks the shared state as released and frees FFmpeg.
     */
    public final void cancel() {
        DetachTask detachTask = this.task;
        if (detachTask != null) {
            detachTask.cancelled = true;
            MediaMuxer mediaMuxer = detachTask.muxer;
            if (mediaMuxer != null) {
                try {
                    mediaMuxer.release();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                detachTask.muxer = null;
            }
            MediaExtractor mediaExtractor = detachTask.extractor;
            if (mediaExtractor != null) {
                try {
                    mediaExtractor.release();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                detachTask.extractor = null;
            }
        } else {
            // This flag is later reported as is_release in the FFmpeg route's event.
            FfmpegDetachState.debugEnabled = true;
            FFmpegInvoker.release();
        }
    }

    /**
     * When mp3Only is true, the FFmpeg route always writes MP3. Negative statuses are failures, for
     * example -7 busy, -1 bad path, -4 FFmpeg threw, -5 decryption failed, -9 unsupported codec.
     */
    public final DetachResult detachAudio(Context context, boolean mp3Only) {
        String basePath;
        Logger2.logInfo("MelteNia", "mVideoPath=" + sourcePath + "\nmResultPath=" + resultPath + "\nmp3Only=" + mp3Only);
        // FFmpeg is used whenever it is available; the MediaExtractor route further down is
        // reached only when it is not.
        if (FFmpegInvoker.isAvailable()) {
            DetachResult buildResult;
            // A busy FFmpeg returns before the shared state is reset or any event is sent, so the
            // run already in progress keeps its state.
            if (FFmpegInvoker.isTaskRunning()) {
                Logger2.logError("FFmpegConvertMp3", "FFmpeg is running, try again later please...");
                return new DetachResult(-7, "FFmpeg is running, try again later please...", 0L);
            }
            // FfmpegDetachState is static and shared, so each field is cleared before this run
            // fills it in; the final event reads these same fields.
            FfmpegDetachState.debugEnabled = false;
            FfmpegDetachState.logSink = null;
            FfmpegDetachState.logTag = "";
            FfmpegDetachState.encryptIndex = null;
            FfmpegDetachState.errMsg = "";
            FfmpegDetachState.reportStart(context, sourcePath, resultPath, 2);
            if (MiscUtils.isNullOrEmpty(sourcePath) || MiscUtils.isNullOrEmpty(resultPath)) {
                buildResult = new DetachResult(-1, "File path empty! videoPath=" + sourcePath + ",resultPath=" + resultPath, 0L);
            } else {
                // Any earlier file at the result path is deleted before extraction starts.
                FileUtils.deleteFileIfExists(resultPath);
                long startTime = SystemClock.elapsedRealtime();
                // The encryption index is read only for files that EncryptVideoUtil reports as
                // encrypted; for other files it stays null.
                EncryptIndex encryptIndex = !EncryptVideoUtil.isEncryptedVideo(context, sourcePath) ? null : EncryptVideoUtil.readEncryptIndex(context, sourcePath);
                FfmpegDetachState.encryptIndex = encryptIndex;
                // When the index records appended audio, the file is decrypted straight to the
                // result path instead of running FFmpeg; that branch yields status 0 or -5.
                if (encryptIndex == null || encryptIndex.getAudioAddLen() <= 0) {
                    // Strips the last extension so the codec-based suffix can be added; for
                    // example, /x/out.mp3 becomes /x/out.
                    if (resultPath.contains(".")) {
                        basePath = resultPath.substring(0, resultPath.lastIndexOf("."));
                    } else {
                        basePath = resultPath;
                    }
                    // The probed stream info is kept in logSink, and the event code later reads
                    // duration, mime type, codec and size from there.
                    FfmpegInfo ffmpegInfo = FfmpegInfo.read(context, sourcePath, FfmpegDetachState.encryptIndex);
                    FfmpegDetachState.logSink = ffmpegInfo;
                    // Only eac3 and truehd audio are refused. A null probe still goes on to
                    // extraction, using the .mp3 suffix.
                    if (ffmpegInfo == null || !("eac3".equals(ffmpegInfo.codecName) || "truehd".equals(FfmpegDetachState.logSink.codecName))) {
                        // The container follows the source codec unless only MP3 output is wanted
                        String suffix = ".mp3";
                        if (!mp3Only) {
                            FfmpegInfo probedInfo = FfmpegDetachState.logSink;
                            if (probedInfo != null) {
                                String codecName = probedInfo.codecName;
                                if (codecName != null) {
                                    switch (codecName) {
                                        case "vorbis":
                                        case "opus":
                                            suffix = ".ogg";
                                            break;
                                        case "aac":
                                            suffix = ".m4a";
                                            break;
                                        case "mp2":
                                        case "wmav2":
                                        case "wmav3":
                                        case "adpcm_ima_wav":
                                            suffix = ".wma";
                                            break;
                                        case "pcm_s16le":
                                        case "pcm_s24le":
                                        case "pcm_s32le":
                                            suffix = ".wav";
                                            break;
                                        default:
                                            suffix = ".mp3";
                                            break;
                                    }
                                }
                            }
                        }
                        FfmpegDetachState.logTag = suffix;
                        // With an aac source and result /x/out.mp3, this yields /x/out.m4a. That
                        // file is renamed to /x/out.mp3 after the run, so the name keeps the
                        // caller's suffix while the content is AAC.
                        String outputPath = QueryBuilders.toBuilder(basePath).append(FfmpegDetachState.logTag).toString();
                        String[] command;
                        // MP4 output gets +faststart so the index sits at the start of the file.
                        // Here the suffix is .m4a, so the stream is copied rather than re-encoded.
                        if (".m4a".equalsIgnoreCase(FfmpegDetachState.logTag)) {
                            command = new String[]{"ffmpeg", "-i", sourcePath, "-acodec", ".mp3".equalsIgnoreCase(FfmpegDetachState.logTag) ? "libshine" : "copy", "-vn", "-movflags", "+faststart", outputPath};
                        } else {
                            // libshine re-encodes to MP3 only for the .mp3 suffix; every other
                            // suffix copies the audio stream unchanged, and -vn drops the video.
                            command = new String[]{"ffmpeg", "-i", sourcePath, "-acodec", ".mp3".equalsIgnoreCase(FfmpegDetachState.logTag) ? "libshine" : "copy", "-vn", outputPath};
                        }
                        int status = 0;
                        Exception executeException = null;
                        try {
                            // Passing this object as the callback routes FFmpeg's progress and
                            // version messages into the methods above.
                            status = FFmpegInvoker.execute(context, this, command);
                        } catch (Exception e) {
                            executeException = e;
                        }
                        if (executeException != null) {
                            buildResult = new DetachResult(-4, Logger2.stackTraceToString(executeException), 0L);
                        } else {
                            // A failed rename is only logged. The result still comes from FFmpeg's
                            // status, and the output stays under the suffixed name.
                            if (!outputPath.equals(resultPath) && !new File(outputPath).renameTo(new File(resultPath))) {
                                Logger2.logError("FFmpegConvertMp3", "rename fail! outputPath=" + outputPath + "--srcPath=" + resultPath);
                            }
                            buildResult = FfmpegDetachState.buildResult(status, SystemClock.elapsedRealtime() - startTime);
                        }
                    } else {
                        buildResult = FfmpegDetachState.buildResult(-9, SystemClock.elapsedRealtime() - startTime);
                    }
                } else {
                    buildResult = FfmpegDetachState.buildResult(!CommonUtils.decryptMediaFile(context, FfmpegDetachState.encryptIndex, sourcePath, resultPath) ? -5 : 0, SystemClock.elapsedRealtime() - startTime);
                }
            }
            // The event is built from the shared state as the run left it, including the released
            // flag that cancel may have set meanwhile.
            FfmpegInfo ffmpegInfo = FfmpegDetachState.logSink;
            Context applicationContext = context.getApplicationContext();
            boolean released = FfmpegDetachState.debugEnabled;
            String audioSuffix = FfmpegDetachState.logTag;
            EncryptIndex encryptIndex = FfmpegDetachState.encryptIndex;
            EventBuilder event = EventBuilder.event("audio_detach");
            event.put("type", "result");
            event.put("status", String.valueOf(buildResult.status));
            event.put("msg", buildResult.msg);
            event.put("used_time", String.valueOf(buildResult.usedTime));
            event.put("source_path", sourcePath);
            event.put("result_path", resultPath);
            event.put("available_memory_size", String.valueOf(FileUtils.getAvailableExternalStorageMb()));
            event.put("extend_memory_path", FileUtils.getExternalSdCardPath(applicationContext));
            event.put("is_release", released ? "1" : "0");
            // Probe fields are empty strings when no probe result exists, as in the decrypt branch
            // or after an empty path.
            event.put("duration", ffmpegInfo != null ? String.valueOf(ffmpegInfo.duration) : "");
            event.put("mime_type", ffmpegInfo != null ? String.valueOf(ffmpegInfo.mimeType) : "");
            event.put("audio_decode_name", ffmpegInfo != null ? String.valueOf(ffmpegInfo.codecName) : "");
            event.put("ffmpeg_file_size", ffmpegInfo != null ? String.valueOf(ffmpegInfo.fileSize) : "");
            event.put("suffix", FileUtils.getFileExtension(sourcePath));
            event.put("core_type", String.valueOf(2));
            event.put("audio_suffix", audioSuffix);
            // Encryption fields fall back to 0 or an empty string when the file had no index.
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
            event.send();
            return buildResult;
        }
        // The task is stored before any checks, so cancel can reach its extractor and muxer while
        // the run is in progress.
        this.task = new DetachTask(sourcePath, resultPath, this.listener);
        DetachTask detachTask = this.task;
        FfmpegDetachState.reportStart(context, sourcePath, resultPath, 1);
        DetachResult buildResult;
        if (!TextUtils.isEmpty(sourcePath) && !TextUtils.isEmpty(resultPath)) {
            File sourceFile = new File(sourcePath);
            // Sources under 1024 bytes are treated the same as a missing file.
            if (!sourceFile.exists() || sourceFile.length() < 1024) {
                buildResult = new DetachResult(-1, new StringBuilder("Source file not exists! videoPath=").append(sourcePath).append(",resultPath=").append(resultPath).append(",file_length=").append(sourceFile.length()).toString(), 0L);
            } else {
                File resultFile = new File(resultPath);
                // An existing result file is replaced by a fresh empty one. Either an IOException
                // or a false return from createNewFile gives status -1.
                if (resultFile.exists()) {
                    resultFile.delete();
                }
                boolean createNewFile = false;
                IOException ioException = null;
                try {
                    createNewFile = resultFile.createNewFile();
                } catch (IOException e) {
                    ioException = e;
                }
                if (ioException != null) {
                    buildResult = new DetachResult(-1, ConcatBuilder.start("Create New File exception! resultPath=", resultPath, ",exception=").append(Logger2.stackTraceToString(ioException)).toString(), 0L);
                } else if (!createNewFile) {
                    buildResult = new DetachResult(-1, "Create New File fail! resultPath=" + resultPath, 0L);
                } else {
                    Logger2.logDebug(DetachTask.TAG, "Audio detach start...");
                    detachTask.startTime = System.currentTimeMillis();
                    // This route reads the index without a Context and without first asking
                    // whether the file is encrypted; a null index sends the file down the
                    // plain-file branch.
                    EncryptIndex encryptIndex = EncryptVideoUtil.readEncryptIndex(null, sourcePath);
                    // Appended audio of more than 1024 bytes is copied byte for byte, so neither
                    // decryption nor MediaExtractor is needed.
                    if (encryptIndex != null && encryptIndex.getAudioAddLen() > 1024) {
                        // The audio track is stored unencrypted right after the video part
                        long videoLen = encryptIndex.getVideoLen() + encryptIndex.getEncryptVideoLen();
                        RandomAccessFile randomAccessFile = null;
                        FileOutputStream fileOutputStream = null;
                        try {
                            randomAccessFile = new RandomAccessFile(sourcePath, "r");
                            // A file shorter than the offset plus the audio length cannot hold the
                            // whole track, so it fails with -1 before anything is written.
                            if (randomAccessFile.length() < encryptIndex.getAudioAddLen() + videoLen) {
                                buildResult = new DetachResult(-1, "File is incomplete! file_length=" + randomAccessFile.length(), 0L);
                            } else {
                                randomAccessFile.seek(videoLen);
                                fileOutputStream = new FileOutputStream(resultFile);
                                byte[] buffer = new byte[10240];
                                int read;
                                // Copies in blocks of at most 10240 bytes; an audio length of
                                // 25000 reads 10240, then 10240, then 4520.
                                for (int copied = 0; copied < encryptIndex.getAudioAddLen(); copied += read) {
                                    int chunk = encryptIndex.getAudioAddLen() - copied;
                                    if (chunk >= 10240) {
                                        chunk = 10240;
                                    }
                                    read = randomAccessFile.read(buffer, 0, chunk);
                                    if (read < 0) {
                                        break;
                                    }
                                    fileOutputStream.write(buffer, 0, read);
                                }
                                fileOutputStream.flush();
                                // This branch reports success as status 1, with the time elapsed
                                // since the task started.
                                buildResult = new DetachResult(1, "Success! videoPath=" + sourcePath + ",resultPath=" + resultPath, System.currentTimeMillis() - detachTask.startTime);
                            }
                        } catch (IOException e) {
                            // Any read or write IOException gives -3, and both files are closed in
                            // finally whatever happened.
                            buildResult = new DetachResult(-3, Logger2.stackTraceToString(e), 0L);
                        } finally {
                            CommonUtils.tryClose(randomAccessFile);
                            CommonUtils.tryClose(fileOutputStream);
                        }
                    } else if (encryptIndex != null) {
                        detachTask.extractor = new MediaExtractor();
                        RandomAccessFile randomAccessFile = null;
                        try {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                // Without MediaDataSource the local proxy decrypts the file
                                String proxyUrl = "http://127.0.0.1:59999?type=decrypt&path=" + Uri.encode(sourcePath) + "&pure_audio_mode=0";
                                ThreadLocal<ProxyServer.StreamHolder> threadState = ProxyServer.threadState;
                                // The proxy is started before the extractor opens the URL, so the
                                // request can be served.
                                ProxyServer.SingletonHolder.INSTANCE.start();
                                detachTask.extractor.setDataSource(proxyUrl);
                            } else {
                                randomAccessFile = new RandomAccessFile(sourcePath, "r");
                                EncryptedMediaDataSource encryptedMediaDataSource = new EncryptedMediaDataSource(encryptIndex, randomAccessFile);
                                // The file stays open while run below executes, because the data
                                // source reads from it; it is closed only in finally.
                                detachTask.extractor.setDataSource(encryptedMediaDataSource);
                            }
                            buildResult = detachTask.run();
                        } catch (IOException e) {
                            Logger2.logDebug(DetachTask.TAG, "Audio detach fail width exception!");
                            buildResult = new DetachResult(-3, Logger2.stackTraceToString(e), 0L);
                            MediaExtractor failedExtractor = detachTask.extractor;
                            if (failedExtractor != null) {
                                failedExtractor.release();
                                detachTask.extractor = null;
                            }
                        } finally {
                            CommonUtils.tryClose(randomAccessFile);
                        }
                    } else {
                        // Plain files are opened directly by path.
                        MediaExtractor mediaExtractor = new MediaExtractor();
                        detachTask.extractor = mediaExtractor;
                        IOException openException = null;
                        try {
                            mediaExtractor.setDataSource(sourcePath);
                        } catch (IOException e) {
                            openException = e;
                        }
                        if (openException != null) {
                            Logger2.logDebug(DetachTask.TAG, "Audio detach fail width exception!");
                            buildResult = new DetachResult(-3, Logger2.stackTraceToString(openException), 0L);
                            mediaExtractor.release();
                            detachTask.extractor = null;
                        } else {
                            buildResult = detachTask.run();
                        }
                    }
                }
            }
        } else {
            buildResult = new DetachResult(-1, "File path empty! videoPath=" + sourcePath + ",resultPath=" + resultPath, 0L);
        }
        // The event uses the track format recorded by the task, which is null if the task never
        // set it.
        MediaFormat mediaFormat = detachTask.format;
        Context applicationContext = context.getApplicationContext();
        boolean cancelled = detachTask.cancelled;
        EventBuilder event = EventBuilder.event("audio_detach");
        event.put("type", "result");
        event.put("status", String.valueOf(buildResult.status));
        event.put("msg", buildResult.msg);
        event.put("used_time", String.valueOf(buildResult.usedTime));
        event.put("audio_track_format", mediaFormat != null ? mediaFormat.toString() : "");
        event.put("source_path", sourcePath);
        event.put("result_path", resultPath);
        event.put("available_memory_size", String.valueOf(FileUtils.getAvailableExternalStorageMb()));
        event.put("extend_memory_path", FileUtils.getExternalSdCardPath(applicationContext));
        // is_release shows whether cancel flagged the task.
        event.put("is_release", cancelled ? "1" : "0");
        // Duration is reported in microseconds, as stored in the format.
        event.put("duration", mediaFormat != null ? String.valueOf(mediaFormat.getLong("durationUs")) : "");
        event.put("mime_type", mediaFormat != null ? mediaFormat.getString("mime") : "");
        event.put("suffix", FileUtils.getFileExtension(sourcePath));
        event.put("core_type", String.valueOf(1));
        event.send();
        return buildResult;
    }
}
