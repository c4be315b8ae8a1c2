/*
 * Reads the 272-byte block that ends at the offset given by a file's first header word and hands
 * it to EngineTool.pauseJni, which fills an EncryptIndex. For streams it uses the block that
 * DecryptTagResolver captured instead of reading the file again.
 */
package app.decrypt;

import app.common.BaseStrategy;
import app.io.file.RandomAccessFileSource;
import app.io.file.SeekableSource;

import com.euler.engine.EngineTool;
import com.google.common.collect.c0_2;
import com.raldanor.ry.encrypt.EncryptIndex;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public final class NativeIndexStrategy extends BaseStrategy implements IndexStrategy {
    public final byte[] data;

    public NativeIndexStrategy(byte[] bArr) {
        super(0);
        this.data = bArr;
    }

    /**
     * Seeks to an absolute offset and reads up to i11 bytes into the start of bArr without
     * checking how many arrived. Returns false only for an unsupported source type.
     */
    public static boolean readAt(Object obj, byte[] bArr, int i10, int i11) throws IOException {
        if (obj instanceof RandomAccessFile) {
            RandomAccessFile randomAccessFile = (RandomAccessFile) obj;
            randomAccessFile.seek(i10);
            randomAccessFile.read(bArr, 0, i11);
            return true;
        }
        if (obj instanceof FileInputStream) {
            FileInputStream fileInputStream = (FileInputStream) obj;
            fileInputStream.getChannel().position(i10);
            fileInputStream.read(bArr, 0, i11);
            return true;
        }
        if (!(obj instanceof SeekableSource)) {
            return false;
        }
        SeekableSource seekableSource = (SeekableSource) obj;
        seekableSource.seek(i10);
        seekableSource.read(bArr, 0, i11);
        return true;
    }

    public final EncryptIndex parseIndex(Object obj) throws IOException {
        byte[] bArr = null;
        // Streams use the stored block, so an instance built with null data, as the seekable
        // resolver path builds it, returns null for streams.
        if (obj instanceof InputStream) {
            bArr = this.data;
        } else {
            byte[] bArr2 = new byte[8];
            if (readAt(obj, bArr2, 0, 8)) {
                int readIntBigEndianCopy = c0_2.n(bArr2);
                if ("ftyp".equals(c0_2.c(4, 4, bArr2))) {
                    byte[] bArr3 = new byte[272];
                    // The block ends where the first word points, so a word of 1000 reads bytes
                    // 728 to 999.
                    if (readAt(obj, bArr3, readIntBigEndianCopy - 272, 272)) {
                        bArr = bArr3;
                    }
                }
            }
        }
        if (bArr == null) {
            return null;
        }
        EncryptIndex encryptIndex = new EncryptIndex();
        // The index is returned as the native call filled it, with no check of the result here.
        EngineTool.pauseJni(bArr, encryptIndex);
        return encryptIndex;
    }

    @Override
    public final EncryptIndex readIndexFromFile(RandomAccessFileSource randomAccessFileSource) throws Exception {
        try {
            return parseIndex(randomAccessFileSource);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Override
    public final EncryptIndex readIndexFromStream(FileInputStream fileInputStream) throws Exception {
        try {
            return parseIndex(fileInputStream);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
