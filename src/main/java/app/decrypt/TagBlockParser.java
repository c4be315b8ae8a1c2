/*
 * Verifies and extracts the data block held in a 512-byte tag area and records an encryption
 * version, which strategyFor maps to a parser. parseTagBlock must run first, because strategyFor
 * reads only that stored version. A 16-byte MD5 digest stored in the area must match the data
 * block before the block is transformed and its version checked.
 */
package app.decrypt;

import app.codec.CodecInfo;
import app.io.file.SeekableSource;

import com.google.common.collect.c0_2;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class TagBlockParser {
    public int encryptVersion;

    public final byte[] parseTagBlock(byte[] bArr, SeekableSource seekableSource) throws IOException {
        byte[] copyRange = c0_2.m(496, 16, bArr);
        byte[] copyRange2 = c0_2.m(492, 4, bArr);
        CodecInfo.xorBytes(0, copyRange2.length, copyRange2);
        int readIntBigEndian = c0_2.b(copyRange2);
        // The data length must lie within 0..512, or an IOException is thrown.
        if (readIntBigEndian < 0 || readIntBigEndian > 512) {
            throw new IOException("parse mDataLen error=" + readIntBigEndian);
        }
        // The data block ends at offset 496, so it starts at 492 - (len - 4); len 100 starts at
        // 396. If that is negative, the block does not fit in the 512 bytes, and with a source,
        // len + 16 bytes ending before the 12-byte trailer are read instead.
        int i10 = 492 - (readIntBigEndian - 4);
        if (i10 < 0) {
            app.log.Logger2.error("k", "over size=" + readIntBigEndian + "--offset=" + i10);
            if (seekableSource == null) {
                return null;
            }
            int blockLength = readIntBigEndian + 16;
            byte[] bArr2 = new byte[blockLength];
            seekableSource.seek(seekableSource.length() - blockLength - 12L);
            seekableSource.read(bArr2);
            bArr = bArr2;
            i10 = 0;
        }
        byte[] copyRange3 = c0_2.m(i10, readIntBigEndian, bArr);
        byte[] bArr3;
        try {
            bArr3 = MessageDigest.getInstance("MD5").digest(copyRange3);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            bArr3 = null;
        }
        // the stored 16 bytes must equal the MD5 of the data block
        boolean z = false;
        if (copyRange != null && bArr3 != null && copyRange.length == 16 && copyRange.length == bArr3.length) {
            z = true;
            for (int i11 = 0; i11 < copyRange.length; i11++) {
                if (copyRange[i11] != bArr3[i11]) {
                    z = false;
                    break;
                }
            }
        }
        if (!z) {
            app.log.Logger2.error("k", "MD5 verify fail...");
            // -1 marks a digest mismatch, and strategyFor turns it into an ErrorIndexProvider.
            this.encryptVersion = -1;
            return null;
        }
        CodecInfo.xorBytes(0, copyRange3.length, copyRange3);
        byte[] bArr4 = new byte[4];
        System.arraycopy(copyRange3, 0, bArr4, 0, 4);
        // The first four bytes of the transformed block give the version. Versions 1..4 return the
        // block; above 4, -2 is recorded; 0 or less returns null and keeps that value.
        int version = c0_2.b(bArr4);
        this.encryptVersion = version;
        if (version <= 0) {
            return null;
        }
        if (version > 4) {
            this.encryptVersion = -2;
            return null;
        }
        return copyRange3;
    }

    /**
     * Maps the stored version: -1 and -2 go to an ErrorIndexProvider, 2 and 3 to their parsers,
     * and anything else, including 1, 4 and the initial 0, to null.
     */
    public final IndexStrategy strategyFor(byte[] bArr) {
        app.log.Logger2.d("k", "encryptVersion=" + this.encryptVersion);
        int i10 = this.encryptVersion;
        if (i10 == -2 || i10 == -1) {
            return new ErrorIndexProvider(i10);
        }
        if (i10 == 2) {
            return new HeaderIndexStrategyV2(bArr);
        }
        if (i10 != 3) {
            return null;
        }
        return new ScrambledIndexStrategyV3(bArr);
    }
}
