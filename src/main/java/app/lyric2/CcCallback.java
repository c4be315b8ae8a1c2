/*
 * Parses one subtitle file on its own thread and reports the outcome to the listener as a CcEvent.
 * The charset falls back to UTF-8 if detection throws, and the parser is picked by file extension.
 * The code is 0 for at least one non-empty cue list, -1 for an empty or missing path, -2 for a
 * throw, -3 for no cues and -4 for no parser. For codes below -1 it also attaches the file's
 * opening text. Call start rather than run to keep the work off the caller's thread.
 */
package app.lyric2;

import android.os.SystemClock;
import android.text.TextUtils;

import app.ads.CommonUtils;
import app.log.FileUtils;
import app.log.Logger2;

import com.raldanor.lr.MediaPlayerCore;

import parsers.SubtitleParsers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

public final class CcCallback extends Thread {

    public final String tag = CcCallback.class.getSimpleName();

    public final String path;

    public final CcListener listener;


    public CcCallback(final String path, final MediaPlayerCore listener) {
        this.path = path;
        this.listener = listener;
    }

    @Override
    public final void run() {

        String tag = this.tag;

        FileInputStream fileInputStream1 = null;

        SubtitleTrack parser = null;

        final CcEvent ccEvent = new CcEvent();

        ccEvent.path = path;

        // An empty path or a missing file ends here with code -1. Only the path is set; no
        // charset, time or track is reported.
        if (TextUtils.isEmpty(path)) {
            ccEvent.code = -1; // 字幕文件不存在
            if (listener != null) {
                ((MediaPlayerCore) listener).onCcEvent(ccEvent);
            }
            return;
        }

        final File file = new File(path);
        if (!file.exists()) {
            ccEvent.code = -1; // 字幕文件不存在
            if (listener != null) {
                ((MediaPlayerCore) listener).onCcEvent(ccEvent);
            }
            return;
        }

        String extention = FileUtils.getFileExtension(path);

        // Timing starts before charset detection. parseTime therefore covers detection and
        // parsing, but not the head read further down.
        long startTime = SystemClock.uptimeMillis();
        String encoding;
        try {
            encoding = FileUtils.detectCharset(file);
        } catch (Exception ex) {

            Logger2.logError(tag, "detectEncode error=" + ex.toString());
            encoding = "UTF-8";

        }

        try {
            fileInputStream1 = new FileInputStream(file);
            // The parser is chosen by extension alone, so an unknown extension gives -4 without
            // the stream being read.
            SubtitleParser parser1 = SubtitleParsers.forExtension(extention);
            if (parser1 == null) {
                ccEvent.code = -4; // 没有对应的解析器

            } else {
                parser = parser1.parse(fileInputStream1, encoding, file.getName());
                // An empty key map gives -3. Otherwise the loop still needs one non-empty cue
                // list: a single key mapped to an empty list also ends as -3.
                if (parser.lyricsByKey.isEmpty()) {
                    ccEvent.code = -3;
                } else {
                    // 至少有一组非空字幕才算解析成功
                    boolean hasCues = false;
                    HashMap<String, List<SubtitleCue>> lyricsByKey = parser.lyricsByKey;
                    if (lyricsByKey != null) {
                        for (String key : lyricsByKey.keySet()) {
                            List<SubtitleCue> cues = lyricsByKey.get(key);
                            if (cues != null && !cues.isEmpty()) {
                                hasCues = true;
                                break;
                            }
                        }
                    }
                    ccEvent.code = hasCues ? 0 : -3;

                }
            }

        } catch (Throwable th5) {

            // Any throwable from opening, parsing or checking ends as -2, with its stack trace
            // kept in error. This includes a null track or a null key map.
            ccEvent.code = -2;
            ccEvent.error = Logger2.stackTraceToString(th5);

        } finally {
            // The stream is closed on every path out of the parse block.
            CommonUtils.tryClose(fileInputStream1);
        }

        final long duration = SystemClock.uptimeMillis() - startTime;
        Logger2.logDebug(tag, "parsedTime = " + duration);

        if (listener != null) {

            // Codes -2, -3 and -4 all mean the file exists. Its head is therefore read with the
            // same charset and attached as content.
            if (ccEvent.code < -1) {

                // 解析失败时读取文件开头的内容
                String content;
                FileInputStream fileInputStream2 = null;

                try {
                    fileInputStream2 = new FileInputStream(file);
                    StringBuilder sb = new StringBuilder();
                    InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream2, encoding);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    // Lines are joined without separators until there are at least 1024 characters
                    // or the file ends. The check runs after each append, so with 600-character
                    // lines two are read and content holds 1200 characters.
                    do {
                        String readLine = bufferedReader.readLine();
                        if (readLine != null) {
                            sb.append(readLine);
                        } else {
                            break;
                        }
                    } while (sb.length() < 1024);
                    content = sb.toString();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    content = null;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    content = null;
                } finally {
                    CommonUtils.tryClose(fileInputStream2);
                }

                ccEvent.content = content;

            }

            // These fields are filled only when a listener exists to receive the event.
            ccEvent.parseTime = duration;
            ccEvent.encoding = encoding;
            ccEvent.parser = parser;

            ((MediaPlayerCore) listener).onCcEvent(ccEvent);
        }
    }
}
