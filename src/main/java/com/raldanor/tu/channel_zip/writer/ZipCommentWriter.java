/*
 * Replaces the ZIP comment at the end of an APK in place. write first reads the current comment
 * through the CommentReader service. writeFileComment then seeks to the two-byte length field just
 * before that old comment, writes the new length and bytes, and truncates the file after them.
 */
package com.raldanor.tu.channel_zip.writer;

import android.text.TextUtils;

import app.compose.ServiceLocator;

import fd.CommentReader;

import hd.CommentWriter;

import io.github.prototypez.appjoint.core.ServiceProvider;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@ServiceProvider
public class ZipCommentWriter implements CommentWriter {

    /**
     * Returns the two bytes of s in the byte order set below; 5 becomes {0x05, 0x00}.
     */
    private static byte[] short2Stream(short s) {
        ByteBuffer b = ByteBuffer.allocate(2);
        b.order(ByteOrder.LITTLE_ENDIAN); // ZIP文件结构为小端排列
        b.putShort(s);
        b.flip();
        return b.array();
    }

    private static void writeFileComment(File file, String content, String oldCommetn) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            byte[] commentBytes = content.getBytes("utf-8");
            // Comments over 32767 UTF-8 bytes are rejected, and this IllegalStateException is not
            // caught below.
            if (commentBytes.length > Short.MAX_VALUE) {
                throw new IllegalStateException("Zip comment length > " + Short.MAX_VALUE + ".");
            }
            int oldBytesLen = 0;
            if (!TextUtils.isEmpty(oldCommetn)) {
                byte[] oldCommentBytes = oldCommetn.getBytes("utf-8");
                oldBytesLen = oldCommentBytes.length;
            }
            RandomAccessFile rf = new RandomAccessFile(file, "rw");
            try {
                // Assumes the file ends with the old comment. For a 1000-byte file with a 10-byte
                // comment, the seek lands at 988, the start of the length field.
                rf.seek(file.length() - oldBytesLen - 2);

                rf.write(short2Stream((short) commentBytes.length));
                rf.write(commentBytes);
                // Truncating at the pointer drops leftover old bytes when the new comment is
                // shorter.
                rf.setLength(rf.getFilePointer());
            } finally {
                rf.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void write(String srcApk, String content) {
        if (TextUtils.isEmpty(srcApk)) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String oldCommetn = ServiceLocator.get(CommentReader.class).read(srcApk);
        writeFileComment(new File(srcApk), content, oldCommetn);
    }
}
