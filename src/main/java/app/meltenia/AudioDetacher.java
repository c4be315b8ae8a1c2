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

/**
 * Pulls the audio out of a video into resultPath. When FFmpeg is available it runs an FFmpeg
 * command. Otherwise it uses MediaExtractor through a DetachTask. Both routes send an
 * "audio_detach" result event.
 */
public final class AudioDetacher implements MessageCallback {
    public final DetachListener listener;
    public final String resultPath;
    public final String sourcePath;
    public DetachTask task;

    public AudioDetacher(String sourcePath, String resultPath, DetachListener detachListener) {
        this.sourcePath = sourcePath;
        this.resultPath = resultPath;
        this.listener = detachListener;
    }

    @Override // app.callback.MessageCallback
    public final void cmdVersion(String cmdVersion) {
        FfmpegDetachState.errMsg = cmdVersion;
    }

    @Override // app.callback.MessageCallback
    public final void detachAudio(int i10, int i11, long j10) {
        DetachListener detachListener = this.listener;
        if (j10 > 0) {
            if (i10 <= 0 || i10 > j10) {
                return;
            }
            long j11 = (i10 * 100) / j10;
            if (j11 < 100 || i11 == 2 || i11 == 3) {
                detachListener.onProgress(j10, j11);
                return;
            }
            return;
        }
        if (i10 > 0) {
            detachListener.onProgress(j10, i10);
        }
    }

    /**
     * With a DetachTask, this marks it cancelled and releases the muxer and extractor. Each is
     * nulled so a second cancel skips it. Without a task, it flags the FFmpeg run and releases
     * FFmpeg.
     */
    public final void cancel() {
        DetachTask detachTask = this.task;
        if (detachTask != null) {
            detachTask.cancelled = true;
            MediaMuxer mediaMuxer = detachTask.muxer;
            if (mediaMuxer != null) {
                try {
                    // A release failure is printed and swallowed, so the extractor is still
                    // released after a muxer error.
                    mediaMuxer.release();
                } catch (Throwable th2) {
                    th2.printStackTrace();
                }
                detachTask.muxer = null;
            }
            MediaExtractor mediaExtractor = detachTask.extractor;
            if (mediaExtractor != null) {
                try {
                    mediaExtractor.release();
                } catch (Throwable th3) {
                    th3.printStackTrace();
                }
                detachTask.extractor = null;
            }
        } else {
            FfmpegDetachState.debugEnabled = true;
            FFmpegInvoker.release();
        }
    }

    /**
     * When z10 is true, the FFmpeg route always writes MP3. Negative statuses are failures, for
     * example -7 busy, -1 bad path, -4 FFmpeg threw, -5 decryption failed, -9 unsupported codec.
     */
    public final DetachResult detachAudio(Context context, boolean z10) {
        String str;
        int i10 = Build.VERSION.SDK_INT;
        String str2 = this.sourcePath;
        String str3 = this.resultPath;
        Logger2.logInfo("MelteNia", "mVideoPath=" + str2 + "\nmResultPath=" + str3 + "\nmp3Only=" + z10);
        if (FFmpegInvoker.isAvailable()) {
            DetachResult buildResult;
            // Only one FFmpeg job runs at a time. A second caller gets -7 at once, and no event is
            // sent.
            if (FFmpegInvoker.isTaskRunning()) {
                Logger2.logError("FFmpegConvertMp3", "FFmpeg is running, try again later please...");
                return new DetachResult(-7, "FFmpeg is running, try again later please...", 0L);
            }
            // These statics are shared between runs and read by the event below. They are reset
            // first so values from an earlier run are not reported.
            FfmpegDetachState.debugEnabled = false;
            FfmpegDetachState.logSink = null;
            FfmpegDetachState.logTag = "";
            FfmpegDetachState.encryptIndex = null;
            FfmpegDetachState.errMsg = "";
            FfmpegDetachState.reportStart(context, str2, str3, 2);
            if (MiscUtils.isNullOrEmpty(str2) || MiscUtils.isNullOrEmpty(str3)) {
                buildResult = new DetachResult(-1, "File path empty! videoPath=" + str2 + ",resultPath=" + str3, 0L);
            } else {
                FileUtils.deleteFileIfExists(str3);
                long jElapsedRealtime = SystemClock.elapsedRealtime();
                EncryptIndex encryptIndex = !EncryptVideoUtil.isEncryptedVideo(context, str2) ? null : EncryptVideoUtil.readEncryptIndex(context, str2);
                FfmpegDetachState.encryptIndex = encryptIndex;
                // An encrypted source with appended audio is handled by decryption alone, without
                // FFmpeg. It yields 0 on success or -5.
                if (encryptIndex == null || encryptIndex.getAudioAddLen() <= 0) {
                    // Removes the extension so the chosen suffix can be appended. For example,
                    // "/x/out.mp3" becomes "/x/out".
                    if (str3.contains(".")) {
                        str = str3.substring(0, str3.lastIndexOf("."));
                    } else {
                        str = str3;
                    }
                    FfmpegInfo ffmpegInfo = FfmpegInfo.read(context, str2, FfmpegDetachState.encryptIndex);
                    FfmpegDetachState.logSink = ffmpegInfo;
                    // EAC3 and TrueHD sources are rejected with -9 without running FFmpeg. A null
                    // probe result falls through and is treated as an unknown codec.
                    if (ffmpegInfo == null || !("eac3".equals(ffmpegInfo.codecName) || "truehd".equals(FfmpegDetachState.logSink.codecName))) {
                        // The container follows the source codec unless only MP3 output is wanted
                        String str4 = ".mp3";
                        if (!z10) {
                            FfmpegInfo ffmpegInfo2 = FfmpegDetachState.logSink;
                            if (ffmpegInfo2 != null) {
                                String str5 = ffmpegInfo2.codecName;
                                if (str5 != null) {
                                    // A codec missing from this list, or a null codec name, keeps
                                    // .mp3.
                                    switch (str5) {
                                        case "vorbis":
                                        case "opus":
                                            str4 = ".ogg";
                                            break;
                                        case "aac":
                                            str4 = ".m4a";
                                            break;
                                        case "mp2":
                                        case "wmav2":
                                        case "wmav3":
                                        case "adpcm_ima_wav":
                                            str4 = ".wma";
                                            break;
                                        case "pcm_s16le":
                                        case "pcm_s24le":
                                        case "pcm_s32le":
                                            str4 = ".wav";
                                            break;
                                        default:
                                            str4 = ".mp3";
                                            break;
                                    }
                                }
                            }
                        }
                        FfmpegDetachState.logTag = str4;
                        String string = QueryBuilders.toBuilder(str).append(FfmpegDetachState.logTag).toString();
                        String[] strArr;
                        // Only .m4a gets +faststart, which places the index at the front of the
                        // file. In this branch the suffix is .m4a, so the codec is always copy.
                        if (".m4a".equalsIgnoreCase(FfmpegDetachState.logTag)) {
                            strArr = new String[]{"ffmpeg", "-i", str2, "-acodec", ".mp3".equalsIgnoreCase(FfmpegDetachState.logTag) ? "libshine" : "copy", "-vn", "-movflags", "+faststart", string};
                        } else {
                            // Only an .mp3 target is re-encoded with libshine. Every other suffix
                            // copies the audio stream unchanged.
                            strArr = new String[]{"ffmpeg", "-i", str2, "-acodec", ".mp3".equalsIgnoreCase(FfmpegDetachState.logTag) ? "libshine" : "copy", "-vn", string};
                        }
                        int iExecute = 0;
                        Exception executeException = null;
                        try {
                            iExecute = FFmpegInvoker.execute(context, this, strArr);
                        } catch (Exception e10) {
                            executeException = e10;
                        }
                        if (executeException != null) {
                            buildResult = new DetachResult(-4, Logger2.stackTraceToString(executeException), 0L);
                        } else {
                            // FFmpeg writes to base plus chosen suffix, which is then renamed to
                            // the requested path. For example, out.mp3 with an AAC source is
                            // written as out.m4a and renamed to out.mp3. A failed rename is only
                            // logged, and the status still comes from FFmpeg.
                            if (!string.equals(str3) && !new File(string).renameTo(new File(str3))) {
                                Logger2.logError("FFmpegConvertMp3", "rename fail! outputPath=" + string + "--srcPath=" + str3);
                            }
                            buildResult = FfmpegDetachState.buildResult(iExecute, SystemClock.elapsedRealtime() - jElapsedRealtime);
                        }
                    } else {
                        buildResult = FfmpegDetachState.buildResult(-9, SystemClock.elapsedRealtime() - jElapsedRealtime);
                    }
                } else {
                    buildResult = FfmpegDetachState.buildResult(!CommonUtils.decryptMediaFile(context, FfmpegDetachState.encryptIndex, str2, str3) ? -5 : 0, SystemClock.elapsedRealtime() - jElapsedRealtime);
                }
            }
            // Every FFmpeg outcome except the busy case reaches this event.
            FfmpegInfo ffmpegInfo3 = FfmpegDetachState.logSink;
            Context applicationContext = context.getApplicationContext();
            boolean z12 = FfmpegDetachState.debugEnabled;
            String str6 = FfmpegDetachState.logTag;
            EncryptIndex encryptIndex2 = FfmpegDetachState.encryptIndex;
            EventBuilder eventBuilderCreateAction = EventBuilder.event("audio_detach");
            eventBuilderCreateAction.put("type", "result");
            eventBuilderCreateAction.put("status", String.valueOf(buildResult.status));
            eventBuilderCreateAction.put("msg", buildResult.msg);
            eventBuilderCreateAction.put("used_time", String.valueOf(buildResult.usedTime));
            eventBuilderCreateAction.put("source_path", str2);
            eventBuilderCreateAction.put("result_path", str3);
            eventBuilderCreateAction.put("available_memory_size", String.valueOf(FileUtils.getAvailableExternalStorageMb()));
            eventBuilderCreateAction.put("extend_memory_path", FileUtils.getExternalSdCardPath(applicationContext));
            // Reports whether cancel() released FFmpeg during this job.
            eventBuilderCreateAction.put("is_release", z12 ? "1" : "0");
            eventBuilderCreateAction.put("duration", ffmpegInfo3 != null ? String.valueOf(ffmpegInfo3.duration) : "");
            eventBuilderCreateAction.put("mime_type", ffmpegInfo3 != null ? String.valueOf(ffmpegInfo3.mimeType) : "");
            eventBuilderCreateAction.put("audio_decode_name", ffmpegInfo3 != null ? String.valueOf(ffmpegInfo3.codecName) : "");
            eventBuilderCreateAction.put("ffmpeg_file_size", ffmpegInfo3 != null ? String.valueOf(ffmpegInfo3.fileSize) : "");
            eventBuilderCreateAction.put("suffix", FileUtils.getFileExtension(str2));
            eventBuilderCreateAction.put("core_type", String.valueOf(2));
            eventBuilderCreateAction.put("audio_suffix", str6);
            eventBuilderCreateAction.put("is_encrypt", encryptIndex2 != null ? "1" : "0");
            eventBuilderCreateAction.put("encrypt_video_len", encryptIndex2 != null ? String.valueOf(encryptIndex2.getVideoLen()) : "0");
            eventBuilderCreateAction.put("encrypt_encrypt_len", encryptIndex2 != null ? String.valueOf(encryptIndex2.getEncryptVideoLen()) : "0");
            eventBuilderCreateAction.put("encrypt_audio_len", encryptIndex2 != null ? String.valueOf(encryptIndex2.getAudioAddLen()) : "0");
            eventBuilderCreateAction.put("encrypt_thumb_len", encryptIndex2 != null ? String.valueOf(encryptIndex2.getThumbnailAddLen()) : "0");
            eventBuilderCreateAction.put("encrypt_app_version", encryptIndex2 != null ? String.valueOf(encryptIndex2.getAppVersion()) : "");
            eventBuilderCreateAction.put("encrypt_app_channel", encryptIndex2 != null ? String.valueOf(encryptIndex2.getAppChannel()) : "");
            eventBuilderCreateAction.put("encrypt_app_name", encryptIndex2 != null ? String.valueOf(encryptIndex2.getAppName()) : "");
            eventBuilderCreateAction.put("encrypt_video_source", encryptIndex2 != null ? String.valueOf(encryptIndex2.getVideoSource()) : "");
            eventBuilderCreateAction.put("encrypt_video_id", encryptIndex2 != null ? String.valueOf(encryptIndex2.getVideoId()) : "");
            eventBuilderCreateAction.put("encrypt_time", encryptIndex2 != null ? String.valueOf(encryptIndex2.getEncryptTime()) : "");
            eventBuilderCreateAction.put("encrypt_verify_succ", encryptIndex2 != null ? String.valueOf(encryptIndex2.isVerifySuccess()) : "");
            eventBuilderCreateAction.put("encrypt_ver_fit", encryptIndex2 != null ? String.valueOf(encryptIndex2.isDecryptVersionFit()) : "");
            eventBuilderCreateAction.put("encrypt_version", encryptIndex2 != null ? String.valueOf(encryptIndex2.getEncryptVersion()) : "");
            eventBuilderCreateAction.send();
            return buildResult;
        }
        // A new task is created per call, so cancel() acts on the most recent extraction.
        this.task = new DetachTask(str2, str3, this.listener);
        DetachTask detachTask = this.task;
        FfmpegDetachState.reportStart(context, str2, str3, 1);
        DetachResult buildResult;
        if (!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str3)) {
            File file = new File(str2);
            // Sources that are missing or shorter than 1024 bytes are rejected with -1.
            if (!file.exists() || file.length() < 1024) {
                buildResult = new DetachResult(-1, new StringBuilder("Source file not exists! videoPath=").append(str2).append(",resultPath=").append(str3).append(",file_length=").append(file.length()).toString(), 0L);
            } else {
                File file2 = new File(str3);
                // The output is recreated empty. A thrown exception or a false result from
                // createNewFile yields -1.
                if (file2.exists()) {
                    file2.delete();
                }
                boolean createNewFile = false;
                IOException ioException = null;
                try {
                    createNewFile = file2.createNewFile();
                } catch (IOException e16) {
                    ioException = e16;
                }
                if (ioException != null) {
                    buildResult = new DetachResult(-1, ConcatBuilder.start("Create New File exception! resultPath=", str3, ",exception=").append(Logger2.stackTraceToString(ioException)).toString(), 0L);
                } else if (!createNewFile) {
                    buildResult = new DetachResult(-1, "Create New File fail! resultPath=" + str3, 0L);
                } else {
                    String str7 = DetachTask.TAG;
                    Logger2.logDebug(str7, "Audio detach start...");
                    detachTask.startTime = System.currentTimeMillis();
                    EncryptIndex encryptIndexReadEncryptIndex = EncryptVideoUtil.readEncryptIndex(null, str2);
                    // The audio is copied raw only when the appended audio exceeds 1024 bytes.
                    // Smaller or absent appended audio goes through MediaExtractor.
                    if (encryptIndexReadEncryptIndex != null && encryptIndexReadEncryptIndex.getAudioAddLen() > 1024) {
                        // The audio track is stored unencrypted right after the video part
                        long videoLen = encryptIndexReadEncryptIndex.getVideoLen() + encryptIndexReadEncryptIndex.getEncryptVideoLen();
                        RandomAccessFile randomAccessFile4 = null;
                        FileOutputStream fileOutputStream = null;
                        try {
                            randomAccessFile4 = new RandomAccessFile(str2, "r");
                            // Example: videoLen 5000, encrypted length 200 and audio length 3000
                            // mean a copy of bytes 5200 to 8199. A file shorter than 8200 bytes
                            // returns -1.
                            if (randomAccessFile4.length() < encryptIndexReadEncryptIndex.getAudioAddLen() + videoLen) {
                                buildResult = new DetachResult(-1, "File is incomplete! file_length=" + randomAccessFile4.length(), 0L);
                            } else {
                                randomAccessFile4.seek(videoLen);
                                fileOutputStream = new FileOutputStream(file2);
                                byte[] bArr = new byte[10240];
                                int i13;
                                // Copies in 10240-byte blocks, with the last block cut to the
                                // remainder. For example, 25000 bytes are read as 10240, 10240 and
                                // 4520. If the file ends early, the loop stops and keeps what was
                                // copied.
                                for (int i11 = 0; i11 < encryptIndexReadEncryptIndex.getAudioAddLen(); i11 += i13) {
                                    int i12 = encryptIndexReadEncryptIndex.getAudioAddLen() - i11;
                                    if (i12 >= 10240) {
                                        i12 = 10240;
                                    }
                                    i13 = randomAccessFile4.read(bArr, 0, i12);
                                    if (i13 < 0) {
                                        break;
                                    }
                                    fileOutputStream.write(bArr, 0, i13);
                                }
                                fileOutputStream.flush();
                                // This route reports success as status 1 and measures time from
                                // the task's start.
                                buildResult = new DetachResult(1, "Success! videoPath=" + str2 + ",resultPath=" + str3, System.currentTimeMillis() - detachTask.startTime);
                            }
                        } catch (IOException e15) {
                            buildResult = new DetachResult(-3, Logger2.stackTraceToString(e15), 0L);
                        } finally {
                            // Both streams are closed whether the copy finished or threw.
                            CommonUtils.tryClose(randomAccessFile4);
                            CommonUtils.tryClose(fileOutputStream);
                        }
                    } else if (encryptIndexReadEncryptIndex != null) {
                        detachTask.extractor = new MediaExtractor();
                        RandomAccessFile randomAccessFile = null;
                        try {
                            // Before API 23, MediaExtractor has no MediaDataSource overload.
                            if (i10 < 23) {
                                // Without MediaDataSource the local proxy decrypts the file
                                String proxyUrl = "http://127.0.0.1:59999?type=decrypt&path=" + Uri.encode(str2) + "&pure_audio_mode=0";
                                ThreadLocal<ProxyServer.StreamHolder> threadState = ProxyServer.threadState;
                                // The proxy is started before setDataSource so the extractor can
                                // reach the URL.
                                ProxyServer.SingletonHolder.INSTANCE.start();
                                detachTask.extractor.setDataSource(proxyUrl);
                            } else {
                                // The file stays open while run() reads through the data source.
                                // It is closed in the finally block afterwards.
                                randomAccessFile = new RandomAccessFile(str2, "r");
                                EncryptedMediaDataSource encryptedMediaDataSource = new EncryptedMediaDataSource(encryptIndexReadEncryptIndex, randomAccessFile);
                                detachTask.extractor.setDataSource(encryptedMediaDataSource);
                            }
                            buildResult = detachTask.run();
                        } catch (IOException e12) {
                            Logger2.logDebug(str7, "Audio detach fail width exception!");
                            buildResult = new DetachResult(-3, Logger2.stackTraceToString(e12), 0L);
                            MediaExtractor failedExtractor = detachTask.extractor;
                            if (failedExtractor != null) {
                                failedExtractor.release();
                                detachTask.extractor = null;
                            }
                        } finally {
                            CommonUtils.tryClose(randomAccessFile);
                        }
                    } else {
                        // Unencrypted sources are opened directly by path. An open failure yields
                        // -3 without running the task.
                        MediaExtractor mediaExtractor = new MediaExtractor();
                        detachTask.extractor = mediaExtractor;
                        IOException openException = null;
                        try {
                            mediaExtractor.setDataSource(str2);
                        } catch (IOException e13) {
                            openException = e13;
                        }
                        if (openException != null) {
                            Logger2.logDebug(str7, "Audio detach fail width exception!");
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
            buildResult = new DetachResult(-1, "File path empty! videoPath=" + str2 + ",resultPath=" + str3, 0L);
        }
        // The format is null when the run failed before a track was chosen. In that case duration
        // and mime are sent empty.
        MediaFormat mediaFormat = detachTask.format;
        Context applicationContext2 = context.getApplicationContext();
        // Reports whether cancel() ran against this task.
        boolean z13 = detachTask.cancelled;
        EventBuilder eventBuilderCreateAction2 = EventBuilder.event("audio_detach");
        eventBuilderCreateAction2.put("type", "result");
        eventBuilderCreateAction2.put("status", String.valueOf(buildResult.status));
        eventBuilderCreateAction2.put("msg", buildResult.msg);
        eventBuilderCreateAction2.put("used_time", String.valueOf(buildResult.usedTime));
        eventBuilderCreateAction2.put("audio_track_format", mediaFormat != null ? mediaFormat.toString() : "");
        eventBuilderCreateAction2.put("source_path", str2);
        eventBuilderCreateAction2.put("result_path", str3);
        eventBuilderCreateAction2.put("available_memory_size", String.valueOf(FileUtils.getAvailableExternalStorageMb()));
        eventBuilderCreateAction2.put("extend_memory_path", FileUtils.getExternalSdCardPath(applicationContext2));
        eventBuilderCreateAction2.put("is_release", z13 ? "1" : "0");
        eventBuilderCreateAction2.put("duration", mediaFormat != null ? String.valueOf(mediaFormat.getLong("durationUs")) : "");
        eventBuilderCreateAction2.put("mime_type", mediaFormat != null ? mediaFormat.getString("mime") : "");
        eventBuilderCreateAction2.put("suffix", FileUtils.getFileExtension(str2));
        // Core type 1 marks this MediaExtractor route, and 2 marks the FFmpeg route.
        eventBuilderCreateAction2.put("core_type", String.valueOf(1));
        eventBuilderCreateAction2.send();
        return buildResult;
    }
}
