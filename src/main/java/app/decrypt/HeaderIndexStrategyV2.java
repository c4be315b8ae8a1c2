/*
 * Parses a version-2 index from the block that TagBlockParser extracted and verified. It reads
 * fixed big-endian fields, then a length-prefixed metadata string of semicolon-separated key:value
 * pairs. Both read methods ignore their argument and parse the stored block.
 */
package app.decrypt;

import app.common.BaseStrategy;
import app.io.file.RandomAccessFileSource;

import com.raldanor.ry.encrypt.EncryptIndex;

import java.io.FileInputStream;
import java.io.IOException;

public final class HeaderIndexStrategyV2 extends BaseStrategy implements IndexStrategy {
    public final byte[] data;

    public HeaderIndexStrategyV2(byte[] bArr) {
        super(0);
        this.data = bArr;
    }

    /**
     * Returns null only for a null block. A read failure is logged and the partly filled index is
     * still returned, so the fields after the failure stay unset.
     */
    public final EncryptIndex parseIndex(byte[] bArr) {
        if (bArr == null) {
            return null;
        }
        EncryptIndex encryptIndex = new EncryptIndex();
        ByteReader byteReader = new ByteReader(bArr);
        try {
            // The fixed header is two ints, a long and seven ints, 44 bytes in all. This field
            // order differs from the V3 and trailer layouts.
            encryptIndex.setEncryptVersion(byteReader.readInt());
            encryptIndex.setEncryptVideoLen(byteReader.readInt());
            encryptIndex.setVideoLen(byteReader.readLong());
            encryptIndex.setAudioAddLen(byteReader.readInt());
            encryptIndex.setThumbnailAddLen(byteReader.readInt());
            encryptIndex.setVideoDuration(byteReader.readInt());
            encryptIndex.setAudioDuration(byteReader.readInt());
            encryptIndex.setVideoWidth(byteReader.readInt());
            encryptIndex.setVideoHeight(byteReader.readInt());
            encryptIndex.setVideoDegree(byteReader.readInt());
            // skip 32 reserved bytes when they are present
            int i10 = byteReader.pos + 32;
            // If fewer than 32 bytes remain, pos stays where it is, and the metadata length is
            // read from the start of the reserved area.
            if (i10 >= 0 && i10 <= byteReader.limit) {
                byteReader.pos = i10;
            }
            int readInt = byteReader.readInt();
            // A zero or negative length means the block carries no metadata.
            if (readInt > 0) {
                String readString = byteReader.readString(readInt);
                app.log.Logger2.info("h", "metadata=" + readString);
                encryptIndex.setMetaData(readString);
                // Entries without exactly one colon and entries with unknown keys are skipped. An
                // ev entry overrides the version read from the header, so "vmt:video/mp4;ev:2"
                // sets the mime type and version 2.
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
            app.log.Logger2.error("h", "error=" + e.toString());
        }
        return encryptIndex;
    }

    /**
     * The source is unused. Any exception is wrapped as IOException, though parseIndex catches its
     * own read errors.
     */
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
