package app.util5;

import android.text.TextUtils;

import java.io.File;

/**
 * Checks on files and folders that the app writes into.
 */
public final class FileChecker {

    private FileChecker() {
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** A finished output: the file exists and has content. */
    public static boolean isReady(String path) {
        if (!exists(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /**
     * Makes sure the folder can be written into: a plain file in its place is removed and the
     * folder made. Returns whether the folder exists afterwards.
     */
    public static boolean check(File folder) {
        if (folder.exists() && !folder.isDirectory()) {
            folder.delete();
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.isDirectory();
    }

    public static boolean checkFile(File folder) {
        return check(folder);
    }
}
