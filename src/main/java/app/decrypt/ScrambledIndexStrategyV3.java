/*
 * Parses a version-3 index block after undoing two transformations on every byte except the first
 * four and the last four. Those bytes are XORed with an 8-byte cycle of CodecInfo's key array,
 * then the region's byte order is reversed, and fixed big-endian fields and a metadata string are
 * read like the other layouts. The stored block is changed in place, so each instance must be
 * parsed only once.
 */
package app.decrypt;

import app.codec.CodecInfo;
import app.common.BaseStrategy;
import app.io.file.RandomAccessFileSource;

import com.raldanor.ry.encrypt.EncryptIndex;

import java.io.FileInputStream;
import java.io.IOException;

public final class ScrambledIndexStrategyV3 extends BaseStrategy implements IndexStrategy {
    public final byte[] data;

    public ScrambledIndexStrategyV3(byte[] bArr) {
        super(0);
        this.data = bArr;
    }

    public final EncryptIndex parseIndex(byte[] bArr) {
        if (bArr == null) {
            return null;
        }
        // length is the block size minus the 4-byte tail, so the transformed region runs from
        // index 4 up to bArr.length - 4, exclusive. A 100-byte block covers indices 4..95.
        int length = bArr.length - 4;
        int i10 = length - 4;
        int i11 = i10 + 4;
        if (i11 <= bArr.length) {
            for (int i12 = 4; i12 < i11; i12++) {
                // The key index restarts at 0 on index 4, so key[k] applies to each byte at 4 + k
                // + 8n.
                bArr[i12] = (byte) (bArr[i12] ^ CodecInfo.obfuscatedKey[(i12 - 4) % 8]);
            }
        }
        // reverse the byte order of the region between the 4-byte head and the 4-byte tail
        int i13 = length - 4;
        // i13 is the region length, 92 for a 100-byte block. Index i16 swaps with i13 + 7 - i16,
        // so 4 pairs with 95 and 49 pairs with 50; an odd length leaves the middle byte in place.
        if (i13 > 0) {
            int i15 = i13 / 2 + 4;
            int i14 = 4 + i13 + 4 - 1;
            for (int i16 = 4; i16 < i15; i16++) {
                int i17 = i14 - i16;
                byte b10 = bArr[i17];
                bArr[i17] = bArr[i16];
                bArr[i16] = b10;
            }
        }
        EncryptIndex encryptIndex = new EncryptIndex();
        ByteReader byteReader = new ByteReader(bArr);
        // This layout puts durations and dimensions before the lengths. Unlike the V2 and trailer
        // parsers, a read failure here returns null rather than a partial index.
        try {
            encryptIndex.setEncryptVersion(byteReader.readInt());
            encryptIndex.setVideoDuration(byteReader.readInt());
            encryptIndex.setAudioDuration(byteReader.readInt());
            encryptIndex.setVideoWidth(byteReader.readInt());
            encryptIndex.setVideoHeight(byteReader.readInt());
            encryptIndex.setVideoDegree(byteReader.readInt());
            encryptIndex.setEncryptVideoLen(byteReader.readInt());
            encryptIndex.setVideoLen(byteReader.readLong());
            encryptIndex.setAudioAddLen(byteReader.readInt());
            encryptIndex.setThumbnailAddLen(byteReader.readInt());
            int readInt = byteReader.readInt();
            if (readInt > 0) {
                String readString = byteReader.readString(readInt);
                app.log.Logger2.info("i", "metadata=" + readString);
                encryptIndex.setMetaData(readString);
                // Same key:value handling as the V2 parser, so an ev entry overrides the version
                // from the header.
                for (String str : readString.split(";")) {
                    String[] split = str.split(":");
                    if (split.length == 2) {
                        if ("vmt".equals(split[0])) {
                            encryptIndex.setVideoMimeType(split[1]);
                        } else if ("ev".equals(split[0])) {
                            encryptIndex.setEncryptVersion(BaseStrategy.toInt(split[1]));
                        } else if ("av".equals(split[0])) {
                            encryptIndex.setAppVersion(split[1]);
                        } else if ("ac".equals(split[0])) {
                            encryptIndex.setAppChannel(split[1]);
                        } else if ("an".equals(split[0])) {
                            encryptIndex.setAppName(split[1]);
                        } else if ("vs".equals(split[0])) {
                            encryptIndex.setVideoSource(split[1]);
                        } else if ("vi".equals(split[0])) {
                            encryptIndex.setVideoId(split[1]);
                        } else if ("et".equals(split[0])) {
                            encryptIndex.setEncryptTime(split[1]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            app.log.Logger2.error("i", "error=" + e.toString());
            return null;
        }
        return encryptIndex;
    }

    @Override
    public final EncryptIndex readIndexFromFile(RandomAccessFileSource randomAccessFileSource) throws Exception {
        try {
            return parseIndex(this.data);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Override
    public final EncryptIndex readIndexFromStream(FileInputStream fileInputStream) throws Exception {
        try {
            return parseIndex(this.data);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
