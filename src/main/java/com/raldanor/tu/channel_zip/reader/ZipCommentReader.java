/*
 * Reads the ZIP archive comment of an APK and turns it into a key-value map. read opens the file
 * with java.util.zip.ZipFile and returns its comment. read2Map strips an optional "NMTP:" prefix
 * and passes the text to ReferrerUtils.parse. A second, manual route scans the file's tail bytes
 * for the end-of-central-directory signature.
 */
package com.raldanor.tu.channel_zip.reader;

import android.text.TextUtils;

import fd.CommentReader;

import ed.AttributionItem;

import gd.ReferrerUtils;

import app.logging.Logger;

import io.github.prototypez.appjoint.core.ServiceProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

@ServiceProvider
public class ZipCommentReader implements CommentReader {

    /**
     * Reads at most the final 8192 bytes, where the end record and its comment sit. Returns null
     * when no signature is found or any exception occurs.
     */
    private static String extractZipComment(String apkPath) {
        String targetString = null;
        try {
            File file = new File(apkPath);
            int fileSize = (int) file.length();
            FileInputStream fi = new FileInputStream(file);
            // read the last 8k
            int readLen = Math.min(fileSize, 8192);
            byte[] data = new byte[readLen];
            // Skipping fileSize - readLen bytes makes the buffer end at end of file; for a
            // 3000-byte file readLen is 3000 and nothing is skipped.
            fi.skip(fileSize - readLen);
            int len = fi.read(data);
            if (len > 0) {
                targetString = getZipCommentFromBuffer(data, len);
            }
            fi.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetString;
    }

    /**
     * 从读取的文件末尾数据中查找ZIP comment
     */
    private static String getZipCommentFromBuffer(byte[] data, int len) {
        byte[] magic = new byte[]{0x50, 0x4b, 0x05, 0x06};// PK
        // The scan starts far enough back for the 4-byte signature and the fixed record to fit.
        // With len 8192 it starts at index 8166 and walks backward, so the signature nearest the
        // end of the file is the one used.
        int maxReadIndex = Math.min(data.length, len) - 4 - 22; // 22为固定长度
        for (int i = maxReadIndex ; i >= 0; i--) {
            boolean match = true;
            for (int j = 0; j < 4; j++) {
                if (data[i + j] != magic[j]) {
                    match = false;
                    break;
                }
            }
            if (match) {
                int headPos = i;
                int commentLen = data[headPos + 20] + data[headPos + 22] * 256;
                // realLen counts the bytes actually left after the 22-byte record; the smaller of
                // it and commentLen is used as the string length.
                int realLen = Math.min(data.length, len) - headPos - 22;
                Logger.w("ZipCommentReader", "ZIP comment found at buffer position " + (headPos + 22) + " with len=" + commentLen + ", good!");
                if (commentLen != realLen) {
                    Logger.w("ChannelParser", "WARNING! ZIP comment size mismatch: directory says len is " + commentLen + ", but file ends after " + realLen + " bytes!");
                }
                // The String constructor without a charset decodes with the platform default
                // charset.
                String extractStr = new String(data, headPos + 22, Math.min(commentLen, realLen));
                return extractStr;
            }
        }
        Logger.e("ZipCommentReader", "ERROR! ZIP comment NOT found!");
        return null;
    }

    /**
     * 读取Apk文件的comment
     */
    @Override
    public String read(String srcApk) {
        ZipFile sourceFile = null;
        // The "" default is returned when the file cannot be opened, while ZipFile.getComment
        // returns null for an archive with no comment.
        String comment = "";
        try {
            sourceFile = new ZipFile(new File(srcApk));
            comment = sourceFile.getComment();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sourceFile != null) {
                try {
                    sourceFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.i("ZipCommentReader", "comment = " + comment);
        return comment;
    }

    /**
     * 从apk文件中读取attribution并转换为Map
     */
    @Override
    public Map<String, String> read2Map(String srcApk, boolean needTelOp, List<AttributionItem> validList) {
        String content = read(srcApk);
        if (!TextUtils.isEmpty(content)) {
            // Only a leading "NMTP:" triggers the removal, but replace then drops every occurrence
            // in the text.
            if (content.startsWith("NMTP:")) {
                content = content.replace("NMTP:", "");
            }
            // The text is split with backtick and '=' as the two separators, together with
            // needTelOp and validList. An empty comment makes read2Map return null, not an empty
            // map.
            Map<String, String> channelParameters = ReferrerUtils.parse(content, '`', '=', needTelOp, validList);
            return channelParameters;
        }
        return null;
    }
}
