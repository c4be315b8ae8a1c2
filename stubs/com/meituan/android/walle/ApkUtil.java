package com.meituan.android.walle;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Walle's APK reader (Walle, the APK channel library, is not served by the registry),
 * with the two calls the app makes (app/render/AppUtils.readChannelFromApk): finding the APK signing
 * block, which ends right before the central directory with the magic "APK Sig Block 42", and
 * reading its id-value pairs.
 */
public final class ApkUtil {
    private ApkUtil() {
    }

    /** The signing block (its pairs, without the size fields and magic) and its offset in the file. */
    public static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel channel)
            throws IOException, SignatureNotFoundException {
        long length = channel.size();
        // End of central directory: signature 0x06054b50, at least 22 bytes, then a comment of up
        // to 65535 bytes.
        int tailSize = (int) Math.min(length, 22L + 0xffff);
        ByteBuffer tail = read(channel, length - tailSize, tailSize);
        int eocd = -1;
        for (int i = tailSize - 22; i >= 0; i--) {
            if (tail.getInt(i) == 0x06054b50) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) {
            throw new SignatureNotFoundException("No end of central directory");
        }
        long centralDirOffset = tail.getInt(eocd + 16) & 0xffffffffL;
        if (centralDirOffset < 32) {
            throw new SignatureNotFoundException("No room for an APK signing block");
        }
        // The block ends with its size (8 bytes) and the 16-byte magic.
        ByteBuffer footer = read(channel, centralDirOffset - 24, 24);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!"APK Sig Block 42".equals(new String(magic, java.nio.charset.StandardCharsets.US_ASCII))) {
            throw new SignatureNotFoundException("No APK signing block");
        }
        long blockSize = footer.getLong(0);
        if (blockSize < 24 || blockSize > centralDirOffset - 8) {
            throw new SignatureNotFoundException("Bad APK signing block size " + blockSize);
        }
        long offset = centralDirOffset - blockSize;
        return new Pair<>(read(channel, offset, (int) (blockSize - 24)), offset);
    }

    /** The block's id-value pairs, in file order. */
    public static Map<Integer, ByteBuffer> findIdValues(ByteBuffer block) throws SignatureNotFoundException {
        Map<Integer, ByteBuffer> values = new LinkedHashMap<>();
        ByteBuffer pairs = block.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            if (pairLength < 4 || pairLength > pairs.remaining()) {
                throw new SignatureNotFoundException("Bad id-value pair length " + pairLength);
            }
            int id = pairs.getInt();
            int valueLength = (int) (pairLength - 4);
            ByteBuffer value = pairs.slice();
            value.limit(valueLength);
            values.put(id, value);
            pairs.position(pairs.position() + valueLength);
        }
        return values;
    }

    private static ByteBuffer read(FileChannel channel, long position, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, position + buffer.position()) < 0) {
                throw new IOException("Unexpected end of file");
            }
        }
        buffer.flip();
        return buffer;
    }
}
