/*
 * Produces lowercase hex MD5 strings for byte arrays and for files, plus thin wrappers for hashing
 * and for comparing ints. toHex and md5Hex both turn each byte into exactly two lowercase hex
 * characters. md5File streams a file through MessageDigest and passes the digest to toHex.
 * md5FilePath, fileMd5 and getFileMd5 all send a path string into md5File, and md5 forwards to
 * md5Hex.
 */
package app.util5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Objects;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
    /**
     * Returns null for a null array and "" for an empty one.
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // Two characters per byte, so the builder never grows.
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 255 turns a signed byte into 0–255; for example, -1 becomes 255, which
            // gives "ff".
            String hexString = Integer.toHexString(b & 255);
            // A value under 16 gives a single digit; for example, 10 gives "a", which is padded to
            // "0a".
            if (hexString.length() == 1) {
                builder.append("0");
                builder.append(hexString);
            } else {
                builder.append(hexString);
            }
        }
        return builder.toString();
    }

    public static String md5Hex(byte[] bytes) {
        byte[] digest = null;
        try {
            digest = MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        char[] hexDigits = HexChars.HEX_DIGITS;
        // An MD5 digest is 16 bytes, so the result is 32 characters.
        char[] chars = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            int value = digest[i] & 255;
            char[] digits = HexChars.HEX_DIGITS;
            // The high nibble comes first; for example, 171 (0xab) gives digits[10] = 'a' and then
            // digits[11] = 'b'.
            chars[i * 2] = digits[value >>> 4];
            chars[(i * 2) + 1] = digits[value & 15];
        }
        return new String(chars);
    }

    public static String md5FilePath(String path) throws IOException {
        // A null or empty path returns null without touching the file system.
        if (path == null || path.length() == 0) {
            return null;
        }
        return md5File(new File(path));
    }

    public static String md5File(File file) throws IOException {
        // A missing file returns null; I/O errors while reading or closing are thrown to the
        // caller.
        if (!file.exists()) {
            return null;
        }
        String md5 = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // The file is read in 16 KiB chunks, so memory use does not grow with file size.
            byte[] buffer = new byte[16384];
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            while (true) {
                int read = fileInputStream.read(buffer, 0, buffer.length);
                if (read == -1) {
                    break;
                }
                // Only the bytes actually read are hashed, so a short final chunk adds no stale
                // buffer data.
                messageDigest.update(buffer, 0, read);
            }
            md5 = toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
        return md5;
    }
    public static String md5(byte[] bytes) {
        return md5Hex(bytes);
    }

    public static String fileMd5(String path) throws IOException {
        return md5FilePath(path);
    }

    public static String getFileMd5(String path) throws IOException {
        return md5FilePath(path);
    }

    public static int hash(Object value) {
        // A null value hashes to 0.
        return Objects.hashCode(value);
    }

    public static int hashCodeOf(Object value) {
        return Objects.hashCode(value);
    }

    public static int hashOf(int value) {
        return Integer.hashCode(value);
    }

    /** Whether the state is the expected one (the player cores compare their int states with it). */
    public static boolean hasState(int expected, int state) {
        return expected == state;
    }

    /** Whether two ints are equal. */
    public static boolean equal(int a, int b) {
        return a == b;
    }
}
