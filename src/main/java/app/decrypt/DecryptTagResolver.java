/*
 * Chooses the index-reading strategy for an encrypted video by probing fixed markers, through
 * either a seekable source or a file stream, whichever constructor was used. It first looks for an
 * MP4 ftyp header whose first word, less 12, locates a 12-byte marker with a version byte just
 * before it; version 4 yields a NativeIndexStrategy. Otherwise the last 12 bytes of the file are
 * compared with two trailer markers. One marker yields a TrailerIndexStrategy; the other lets
 * TagBlockParser verify the preceding 512 bytes and pick a versioned parser. Null means no
 * recognised format.
 */
package app.decrypt;

import app.io.file.FormatStrategy;
import app.io.file.RandomAccessFileSource;
import app.io.file.SeekableSource;

import com.google.common.collect.c0_2;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public final class DecryptTagResolver {
    public SeekableSource file;
    public InputStream stream;

    public DecryptTagResolver(RandomAccessFileSource randomAccessFileSource) {
        this.file = randomAccessFileSource;
    }

    public DecryptTagResolver(FileInputStream fileInputStream) {
        this.stream = fileInputStream;
    }

    /**
     * A seekable source takes precedence, and the stream path runs only when file is null. Stream
     * probing consumes bytes, so the stream is left wherever probing stopped.
     */
    public final FormatStrategy resolveStrategy() throws Exception {
        byte[] tagBlock = null;
        FormatStrategy strategy = null;
        SeekableSource seekableSource = this.file;
        if (seekableSource != null) {
            long length = seekableSource.length();
            // Files shorter than 16 bytes are not probed, and the result is null.
            if (length >= 16) {
                byte[] bArr8 = new byte[4];
                seekableSource.read(bArr8);
                int markerOffset = c0_2.n(bArr8);
                // Reuses the four-byte buffer for the box type that follows the first word.
                seekableSource.read(bArr8);
                // 1718909296 is the "ftyp" box type
                if (c0_2.n(bArr8) == 1718909296) {
                    // The marker lies 12 bytes before the offset given by the first word, so a
                    // word of 284 puts it at 272 and the version byte at 271. Offsets of 8 or less
                    // count as no marker.
                    markerOffset -= 12;
                    String decodeUtf8Slice4;
                    if (markerOffset > 8) {
                        byte[] bArr9 = new byte[12];
                        seekableSource.seek(markerOffset);
                        seekableSource.read(bArr9);
                        decodeUtf8Slice4 = c0_2.c(0, 12, bArr9);
                    } else {
                        decodeUtf8Slice4 = null;
                    }
                    if ("we31to41get0".equals(decodeUtf8Slice4)) {
                        // Version 4 returns at once. Any other version builds an
                        // ErrorIndexProvider (versions above 4 map to -2), which is dropped, and
                        // control falls through to the trailer check.
                        seekableSource.seek(markerOffset - 1);
                        byte[] versionByte = new byte[1];
                        seekableSource.read(versionByte);
                        int i4 = versionByte[0] & 255;
                        app.log.Logger2.d("DecryptTagStrategyV4", "encryptVersion=" + i4);
                        FormatStrategy decryptTagStrategyV42 = i4 == 4 ? new NativeIndexStrategy(null) : new ErrorIndexProvider(i4 > 4 ? -2 : i4);
                        if (decryptTagStrategyV42 instanceof NativeIndexStrategy) {
                            return decryptTagStrategyV42;
                        }
                    }
                    // The trailer check runs whatever the header probe found, as long as the ftyp
                    // box type matched.
                    seekableSource.seek(length - 12);
                    byte[] bArr10 = new byte[12];
                    seekableSource.read(bArr10);
                    String decodeUtf8Slice5 = c0_2.c(0, 12, bArr10);
                    if ("56d3fbd2a209".equals(decodeUtf8Slice5)) {
                        TagBlockParser tagBlockParser = new TagBlockParser();
                        long fileLength = seekableSource.length();
                        // The tag block is the 512 bytes just before the trailer, so more than 524
                        // bytes are needed. On a shorter file tagBlock stays null and strategyFor
                        // returns null, because the parser's version is still 0.
                        if (fileLength > 524) {
                            seekableSource.seek(fileLength - 512L - 12);
                            byte[] tailData = new byte[512];
                            int i = 0;
                            // Loops because read may return fewer bytes than asked for; at end of
                            // data it stops and leaves the rest of the buffer zero.
                            while (i != 512) {
                                int read = seekableSource.read(tailData, i, 512 - i);
                                if (read < 0) {
                                    break;
                                }
                                i += read;
                            }
                            tagBlock = tagBlockParser.parseTagBlock(tailData, seekableSource);
                        }
                        strategy = tagBlockParser.strategyFor(tagBlock);
                    } else if ("NEMO ENCRYPT".equals(decodeUtf8Slice5)) {
                        // The trailer is read later by TrailerIndexStrategy.readIndexFromFile, so
                        // no data is passed here.
                        strategy = new TrailerIndexStrategy();
                    }
                }
            }
            return strategy;
        }
        InputStream inputStream = this.stream;
        if (inputStream == null) {
            return null;
        }
        // Only a FileInputStream can be sized and skipped to the tail. Any other stream is read
        // from its current position as if it were already at the 524-byte tail.
        if (inputStream instanceof FileInputStream) {
            FileChannel channel = ((FileInputStream) inputStream).getChannel();
            long size = channel != null ? channel.size() : 0L;
            // The file must be larger than the 512-byte tag block plus the 12-byte marker.
            if (size <= 524) {
                return null;
            }
            byte[] bArr = new byte[8];
            inputStream.read(bArr);
            int readIntBigEndian = c0_2.n(bArr);
            // This is the distance to skip so that the next 272 bytes end where the first word
            // points. For example, a word of 1000 skips 720 bytes after the 8 header bytes already
            // read.
            long j2 = readIntBigEndian - 272 - 8;
            String str = c0_2.c(4, 4, bArr);
            if ("ftyp".equals(str) && j2 > 0L) {
                if (inputStream.skip(j2) != j2) {
                    return null;
                }
                byte[] bArr2 = new byte[272];
                int i = 0;
                while (i != 272) {
                    int read = inputStream.read(bArr2, i, 272 - i);
                    if (read < 0) {
                        break;
                    }
                    i += read;
                }
                byte[] bArr3 = new byte[12];
                // Bytes 260..271 of the block hold the marker, and bytes 0..259 hold the payload,
                // whose last byte is the version. Version 4 keeps the 260-byte payload for
                // NativeIndexStrategy.
                System.arraycopy(bArr2, 260, bArr3, 0, 12);
                String decodeUtf8Slice2 = c0_2.c(0, 12, bArr3);
                byte[] bArr4 = new byte[260];
                System.arraycopy(bArr2, 0, bArr4, 0, 260);
                if ("we31to41get0".equals(decodeUtf8Slice2)) {
                    int i2 = bArr4[259] & 255;
                    app.log.Logger2.d("DecryptTagStrategyV4", "encryptVersion=" + i2);
                    FormatStrategy decryptTagStrategyV4 = i2 == 4 ? new NativeIndexStrategy(bArr4) : new ErrorIndexProvider(i2 > 4 ? -2 : i2);
                    if (decryptTagStrategyV4 instanceof NativeIndexStrategy) {
                        return decryptTagStrategyV4;
                    }
                }
            }
            // Skips to the 524-byte tail after subtracting what was already consumed: the full
            // first word when the 272-byte block was read, otherwise the 8 header bytes. For
            // example, a size of 5000 with a word of 1000 skips 3476.
            long j6 = size - ("ftyp".equals(str) && j2 > 0L ? (long) readIntBigEndian : 8) - 512L - 12;
            long skip = inputStream.skip(j6);
            if (skip != j6) {
                app.log.Logger2.error("f", "skipLen=" + j6 + "--hasSkip=" + skip);
                return null;
            }
        }
        byte[] bArr5 = new byte[524];
        int i3 = 0;
        while (i3 != 524) {
            int read2 = inputStream.read(bArr5, i3, 524 - i3);
            if (read2 < 0) {
                break;
            }
            i3 += read2;
        }
        // A short tail means truncated data, so the result is null rather than a parse of a
        // partial block.
        if (i3 != 524) {
            app.log.Logger2.error("f", "tailData.length=524--hasRead=" + i3);
            return null;
        }
        byte[] bArr6 = new byte[12];
        System.arraycopy(bArr5, 512, bArr6, 0, 12);
        String decodeUtf8Slice3 = c0_2.c(0, 12, bArr6);
        byte[] bArr7 = new byte[512];
        System.arraycopy(bArr5, 0, bArr7, 0, 512);
        // Unlike the seekable path, this path hands the 512 tag bytes to the strategy, because the
        // stream cannot be revisited.
        if ("NEMO ENCRYPT".equals(decodeUtf8Slice3)) {
            return new TrailerIndexStrategy(bArr7);
        }
        if ("56d3fbd2a209".equals(decodeUtf8Slice3)) {
            TagBlockParser tagBlockParser = new TagBlockParser();
            // No source is passed, so a data block that does not fit in the 512 bytes in hand
            // makes the parser return null.
            return tagBlockParser.strategyFor(tagBlockParser.parseTagBlock(bArr7, null));
        }
        return null;
    }
}
