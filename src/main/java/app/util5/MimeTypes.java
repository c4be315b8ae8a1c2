package app.util5;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * File-name and file helpers of the convert and cache code: extension and MIME type of a name,
 * deleting files or whole folders, and whether a target path can be written.
 */
public final class MimeTypes {

    private MimeTypes() {
    }

    /**
     * The text after the last dot of the file name, or null when it has none.
     */
    public static String getExtension(String name) {
        if (name == null) {
            return null;
        }
        String fileName = name.substring(name.lastIndexOf('/') + 1);
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return null;
        }
        return fileName.substring(dot + 1);
    }

    /**
     * The MIME type for the path's extension, or the extension itself when it has no known type.
     */
    public static String getMimeType(String path) {
        String ext = getExtension(path);
        if (ext == null) {
            return "";
        }
        ext = ext.toLowerCase(Locale.ENGLISH);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime != null ? mime : ext;
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(String path) {
        return path != null && !path.isEmpty() && delete(new File(path));
    }

    /**
     * Whether a file can be written at path: an existing file must be writable, a new one needs a
     * writable folder.
     */
    public static boolean isWritable(String path) {
        File file = new File(path);
        if (file.exists()) {
            return file.canWrite();
        }
        File parent = file.getAbsoluteFile().getParentFile();
        return parent != null && parent.canWrite();
    }
}
