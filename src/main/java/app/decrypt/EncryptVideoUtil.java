/*
 * Entry points that choose the access path from the location string. Content URIs go through an
 * asset descriptor and a FileInputStream; everything else goes through NetUtils.getPathFromUri and
 * a read-only RandomAccessFile. On that handle EncryptFileUtil either checks for the marker tags
 * or parses the EncryptIndex, and decryptVideoChunk then uses that index to decode byte ranges
 * read from the file. Handles opened here are closed here.
 */
package app.decrypt;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import app.ads.AppLogger;
import app.codec.CodecInfo;
import app.util.NetUtils;

import com.euler.engine.EngineTool;
import com.raldanor.ry.encrypt.EncryptIndex;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class EncryptVideoUtil {

    /**
     * Chooses the decoder from the index's encrypt version. Version 4 and up goes to the native
     * engine with an exclusive end offset, so offset 16 and length 100 pass 16 and 116 along with
     * the index's type and key. Lower versions hand offset and length to CodecInfo.xorBytes. A
     * null index leaves the data untouched.
     */
    public static void decryptVideoChunk(EncryptIndex index, byte[] data, int offset, int length) throws IOException {
        if (index == null) {
            return;
        }
        int version = index.getEncryptVersion();
        if (version >= 4) {
            int endOffset = offset + length;
            EngineTool.videoDataJni(data, offset, endOffset, index.getType(), index.getKey());
        } else {
            CodecInfo.xorBytes(offset, length, data);
        }
    }

    /**
     * Returns null for a null or empty path, when the descriptor cannot be opened, or when opening
     * or parsing fails. The finally blocks close the stream before the descriptor.
     */
    public static EncryptIndex readEncryptIndex(Context context, String path) {
        FileInputStream stream = null;
        RandomAccessFile file = null;
        EncryptIndex index = null;
        if (!NetUtils.isNullOrEmpty(path)) {
            if (EncryptFileUtil.isContentUri(path)) {
                AssetFileDescriptor afd = null;
                try {
                    afd = EncryptFileUtil.openAssetDescriptor(context, path);
                    if (afd != null) {
                        stream = new FileInputStream(afd.getFileDescriptor());
                        index = EncryptFileUtil.readIndex(stream);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    AppLogger.closeQuietly(stream);
                    EncryptFileUtil.closeQuietly(afd);
                }
            } else {
                try {
                    String filePath = NetUtils.getPathFromUri(path);
                    file = new RandomAccessFile(filePath, "r");
                    index = EncryptFileUtil.readIndex(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    AppLogger.closeQuietly(file);
                }
            }
        }
        return index;
    }

    /**
     * Content URIs return inside the try, and the finally still closes the stream and the
     * descriptor after the result is computed. Any failure gives false.
     */
    public static boolean isEncryptedVideo(Context context, String fragment) {
        boolean isFragment = false;
        if (NetUtils.isNullOrEmpty(fragment)) {
            return false;
        }
        if (EncryptFileUtil.isContentUri(fragment)) {
            AssetFileDescriptor afd = null;
            FileInputStream fis = null;
            try {
                try {
                    afd = EncryptFileUtil.openAssetDescriptor(context, fragment);
                    if (afd != null) {
                        fis = new FileInputStream(afd.getFileDescriptor());
                        isFragment = EncryptFileUtil.hasValidHeader(fis);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return isFragment;
            } finally {
                AppLogger.closeQuietly(fis);
                EncryptFileUtil.closeQuietly(afd);
            }
        }
        RandomAccessFile rdf = null;
        try {
            String path = NetUtils.getPathFromUri(fragment);
            rdf = new RandomAccessFile(path, "r");
            isFragment = EncryptFileUtil.hasValidHeader(rdf);
            return isFragment;
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        } finally {
            AppLogger.closeQuietly(rdf);
        }
    }
}
