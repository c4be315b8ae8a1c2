package app.player.report;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Pair;

import com.raldanor.ry.encrypt.EncryptIndex;

import java.io.File;

import app.log.FileUtils;

/**
 * Describes the sources of a playback for the play events: the video and audio url (two urls are
 * a separate video and audio stream; one url is both, or only audio in pure-audio mode), their file
 * suffixes and sizes, the encryption index and whether storage may be read.
 */
public final class MediaUrlResolver {
    private MediaUrlResolver() {
    }

    /** (video url, audio url). */
    public static Pair<String, String> resolveUrls(String[] urls, boolean pureAudio) {
        if (urls == null || urls.length == 0) {
            return null;
        }
        if (urls.length > 1) {
            return Pair.create(urls[0], urls[1]);
        }
        return pureAudio ? Pair.create("", urls[0]) : Pair.create(urls[0], urls[0]);
    }

    /** (video suffix, audio suffix) of local files. */
    public static Pair<String, String> resolveSuffixes(String[] urls, boolean pureAudio) {
        Pair<String, String> pair = resolveUrls(urls, pureAudio);
        if (pair == null) {
            return null;
        }
        return Pair.create(suffix(pair.first), suffix(pair.second));
    }

    /** (video file size, audio file size) in bytes; 0 for what isn't a readable local file. */
    public static Pair<Long, Long> resolveFileSizes(String[] urls, boolean pureAudio) {
        Pair<String, String> pair = resolveUrls(urls, pureAudio);
        if (pair == null) {
            return null;
        }
        return Pair.create(size(pair.first), size(pair.second));
    }

    public static EncryptIndex resolveEncryptIndex(PlayerOptions.Params params, Context context, boolean refresh) {
        return params != null ? params.encryptIndex : null;
    }

    /** Whether the app may read the device's audio files. */
    public static boolean checkPermission(Context context) {
        if (context == null) {
            return false;
        }
        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static Pair<String, String> getSuffixes(String[] urls, boolean pureAudio) {
        return resolveSuffixes(urls, pureAudio);
    }

    public static Pair<Long, Long> getFileSizes(String[] urls, boolean pureAudio) {
        return resolveFileSizes(urls, pureAudio);
    }

    public static EncryptIndex getEncryptIndex(PlayerOptions.Params params, Context context, boolean refresh) {
        return resolveEncryptIndex(params, context, refresh);
    }

    private static String suffix(String url) {
        return url == null || url.isEmpty() ? "" : String.valueOf(FileUtils.getFileExtension(url));
    }

    private static long size(String url) {
        if (url == null || url.isEmpty()) {
            return 0L;
        }
        String path = url.startsWith("file://") ? url.substring(7) : url;
        File file = new File(path);
        return file.isFile() ? file.length() : 0L;
    }
}
