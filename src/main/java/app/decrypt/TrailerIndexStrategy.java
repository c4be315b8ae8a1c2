/*
 * Parses the index block that ends just before a file's 12-byte trailer marker; the block's last
 * four bytes hold its total length, counting themselves. From a seekable source the block is read
 * straight from the file tail. From a stream it is cut from the 512 bytes DecryptTagResolver
 * captured. The block holds fixed big-endian fields followed by a metadata string of key:value
 * pairs.
 */
package app.decrypt;

import app.common.BaseStrategy;
import app.io.file.RandomAccessFileSource;

import com.google.common.collect.c0_2;
import com.raldanor.ry.encrypt.EncryptIndex;

import java.io.FileInputStream;

public final class TrailerIndexStrategy extends BaseStrategy implements IndexStrategy {
    public final String logTag;
    /**
     * Stays null with the no-argument constructor, which DecryptTagResolver uses for seekable
     * sources, and then readIndexFromStream returns null.
     */
    public byte[] data;

    public TrailerIndexStrategy() {
        super(0);
        this.logTag = TrailerIndexStrategy.class.getSimpleName();
    }

    public TrailerIndexStrategy(byte[] bArr) {
        super(0);
        this.logTag = TrailerIndexStrategy.class.getSimpleName();
        this.data = bArr;
    }

    /**
     * Returns null only for a null block. A read failure is logged and the partly filled index is
     * returned.
     */
    public final EncryptIndex parseIndex(byte[] bArr) {
        String str = this.logTag;
        if (bArr == null) {
            return null;
        }
        EncryptIndex encryptIndex = new EncryptIndex();
        ByteReader byteReader = new ByteReader(bArr);
        try {
            // This layout has no leading version field, so the version is set only by an ev
            // metadata entry.
            encryptIndex.setEncryptVideoLen(byteReader.readInt());
            encryptIndex.setVideoLen(byteReader.readLong());
            encryptIndex.setAudioAddLen(byteReader.readInt());
            encryptIndex.setThumbnailAddLen(byteReader.readInt());
            encryptIndex.setVideoDuration(byteReader.readInt());
            encryptIndex.setAudioDuration(byteReader.readInt());
            encryptIndex.setVideoWidth(byteReader.readInt());
            encryptIndex.setVideoHeight(byteReader.readInt());
            encryptIndex.setVideoDegree(byteReader.readInt());
            int readInt = byteReader.readInt();
            if (readInt > 0) {
                String readString = byteReader.readString(readInt);
                app.log.Logger2.info(str, "metadata=" + readString);
                encryptIndex.setMetaData(readString);
                for (String str2 : readString.split(";")) {
                    String[] split = str2.split(":");
                    if (split.length == 2) {
                        // Both the long key videoMimeType and the short key vmt set the mime type.
                        if ("videoMimeType".equals(split[0])) {
                            encryptIndex.setVideoMimeType(split[1]);
                        } else if ("vmt".equals(split[0])) {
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
            app.log.Logger2.error(str, "error=" + e.toString());
        }
        return encryptIndex;
    }

    @Override
    public final EncryptIndex readIndexFromFile(RandomAccessFileSource randomAccessFileSource) throws Exception {
        long length = randomAccessFileSource.length();
        byte[] bArr = new byte[4];
        randomAccessFileSource.seek(length - 12 - 4L);
        randomAccessFileSource.read(bArr);
        int readIntBigEndian = c0_2.b(bArr);
        // The length counts itself, so a 2000-byte file with len 200 reads bytes 1788..1987, the
        // last four being the length word. A negative length, or one larger than the file allows,
        // gives null.
        if (readIntBigEndian < 0 || length < readIntBigEndian + 12L + 4L) {
            return null;
        }
        byte[] bArr2 = new byte[readIntBigEndian];
        randomAccessFileSource.seek(length - (readIntBigEndian + 12));
        int i10 = 0;
        // Short reads are retried; at end of data the remaining bytes stay zero.
        while (i10 != readIntBigEndian) {
            int read = randomAccessFileSource.read(bArr2, i10, readIntBigEndian - i10);
            if (read < 0) {
                break;
            }
            i10 += read;
        }
        return parseIndex(bArr2);
    }

    @Override
    public final EncryptIndex readIndexFromStream(FileInputStream fileInputStream) {
        byte[] bArr = this.data;
        // The full 512-byte tail is needed; with shorter or missing data the result is null.
        if (bArr != null && bArr.length >= 512) {
            int length = bArr.length;
            int readIntBigEndian = c0_2.b(c0_2.m(length - 4, 4, bArr));
            String str = this.logTag;
            app.log.Logger2.d(str, "mDataLen=" + readIntBigEndian);
            // This is the block's start in the stored bytes: 512 bytes with len 200 start at 312
            // and end at the array end. A len larger than the array gives a negative offset and
            // null.
            int i10 = (length - 4) - (readIntBigEndian - 4);
            if (readIntBigEndian >= 0 && i10 >= 0) {
                return parseIndex(c0_2.m(i10, readIntBigEndian, bArr));
            }
            app.log.Logger2.error(str, "over size=" + readIntBigEndian + "--offset=" + i10);
        }
        return null;
    }
}
