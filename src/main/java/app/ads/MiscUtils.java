/*
 * Static helpers for string building, error logging, a two-entry map, a device-type label, the
 * translation callback lookup and recursive file listing. The class is also a ProgressListener
 * that ignores progress.
 */
package app.ads;

import android.view.translation.ViewTranslationCallback;

import app.meltenia.ProgressListener;
import app.logging.Logger;
import app.translation.TranslationCallbackHolder;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public final class MiscUtils implements ProgressListener {
    /**
     * Maps 1, 2 and 3 to ctv, mobile and other; any other value reaches throw null and raises
     * NullPointerException.
     */
    public static String deviceTypeName(int i) {
        if (i == 1) {
            return "ctv";
        }
        if (i == 2) {
            return "mobile";
        }
        if (i == 3) {
            return "other";
        }
        throw null;
    }

    public static ViewTranslationCallback getTranslationCallback() {
        return TranslationCallbackHolder.callback;
    }

    public static void logError(String prefix, int errorType, String tag) {
        // The message is the prefix followed by the number: prefix "code " and 3 give "code 3",
        // logged under the tag.
        Logger.error(tag, new StringBuilder(prefix).append(errorType).toString());
    }

    /**
     * Puts two entries, type to name and duration to format, so each pair is key then value. If
     * duration equals type, the second put overwrites the first.
     */
    public static HashMap mapOf(String type, String name, String duration, String format) {
        HashMap hashMap = new HashMap();
        hashMap.put(type, name);
        hashMap.put(duration, format);
        return hashMap;
    }

    public static String concat(String tag, String message) {
        return new StringBuilder(tag).append(message).toString();
    }

    /**
     * Appends each part's string form in order; a null part appears as "null".
     */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * Adds the path of every file under the folder, sub-folders included, or of the file itself.
     */
    public static void collectFiles(File file, List<String> paths) {
        // A null or missing path adds nothing, which also ends recursion on entries removed during
        // the walk.
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            paths.add(file.getAbsolutePath());
            return;
        }
        File[] children = file.listFiles();
        // listFiles returns null for an unreadable directory or an I/O error, so that directory is
        // skipped without error.
        if (children == null) {
            return;
        }
        // Depth-first: each child's whole subtree is added before the next sibling.
        for (File child : children) {
            collectFiles(child, paths);
        }
    }

    @Override 
    public void onProgress(long time, float value) {
        // AudioFileSplitter hands this to AudioDetacher and does not use the progress
    }
}
