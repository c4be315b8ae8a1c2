/*
 * Builds the temporary file path used for a hashed file name.
 */
package app.ads;

import java.io.File;

public final class FileUtils {
    public static File tempFileFor(File rootDirectory, String hashFileName) {
        if (rootDirectory == null || hashFileName == null) {
            return null;
        }
        // For example, name "abc" gives a file named "abc.tmp" inside rootDirectory.
        File tempFile = new File(rootDirectory, hashFileName.concat(".tmp"));
        return tempFile;
    }
}
