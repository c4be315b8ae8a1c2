/*
 * Decodes a DVB application information table section, whose first byte is 116, into Metadata
 * holding one AppInfoTable for each application that yields both a URL base and a URL path. A bit
 * reader walks the header, skips the common descriptors, then scans each application's
 * descriptors: tag 2 with protocol 3 supplies the base and tag 21 the path. It returns null for
 * any other table id and when no application yields both parts.
 */
package app.metadata;

import androidx.annotation.Nullable;

import bits.BitReader;

import charsets.CharsetHolder;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable;

import decoders.DecodeInput;
import decoders.DecoderBase;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class MetadataDecoder extends DecoderBase {

    @Override
    @Nullable
    public final Metadata decode(final DecodeInput decodeInput,
                                 final ByteBuffer buffer) {
        int tableId;
        int descriptorsLength;
        int sectionEnd;
        List entries;
        tableId = buffer.get();
        Metadata metadata = null;
        if (tableId != 116) {
            return null;
        }
        // The reader wraps the backing array from index 0, so it rereads the table id that get()
        // consumed; the 12 bits skipped next are that id plus four more bits.
        final BitReader bitReader = new BitReader(buffer.array(), buffer.limit());
        bitReader.skipBits(12);
        int sectionLength = bitReader.readBits(12);
        // getPosition counts bytes while setPosition takes bits, hence the times-eight seeks
        // below. The last 4 bytes are left out: a section length of 100 read at byte 3 ends the
        // loop at byte 99.
        sectionEnd = bitReader.getPosition() + sectionLength - 4;
        bitReader.skipBits(44);
        descriptorsLength = bitReader.readBits(12);
        bitReader.skipBytes(descriptorsLength);
        // Nothing read here bounds the loop; applications are read until sectionEnd.
        bitReader.skipBits(16);
        entries = new ArrayList();
        while (bitReader.getPosition() < sectionEnd) {
            bitReader.skipBits(48);
            int controlCode = bitReader.readBits(8);
            bitReader.skipBits(4);
            int applicationLength = bitReader.readBits(12);
            int applicationEnd = bitReader.getPosition() + applicationLength;
            String urlBase = null;
            String urlPath = null;
            while (bitReader.getPosition() < applicationEnd) {
                final int descriptorTag = bitReader.readBits(8);

                int descriptorLength = bitReader.readBits(8);
                int descriptorEnd = bitReader.getPosition() + descriptorLength;
                if (descriptorTag == 2) {
                    int protocolId = bitReader.readBits(16);
                    bitReader.skipBits(8);
                    if (protocolId == 3) {
                        // Each pass overwrites urlBase, so the last URL in the descriptor wins;
                        // its extension entries are skipped using their own length bytes.
                        while (bitReader.getPosition() < descriptorEnd) {
                            final int urlBaseLength = bitReader.readBits(8);
                            final byte[] dst = new byte[urlBaseLength];
                            bitReader.readBytes(dst, urlBaseLength);
                            urlBase = new String(dst, CharsetHolder.charset);
                            final int extensionCount = bitReader.readBits(8);
                            for (int i = 0; i < extensionCount; ++i) {
                                bitReader.skipBytes(bitReader.readBits(8));
                            }
                        }
                    }
                } else if (descriptorTag == 21) {
                    byte[] urlPathBytes;
                    urlPathBytes = new byte[descriptorLength];
                    bitReader.readBytes(urlPathBytes, descriptorLength);
                    urlPath = new String(urlPathBytes, CharsetHolder.charset);
                }
                // Seeking to the descriptor's end keeps the reader aligned after unknown tags or
                // partly read ones.
                bitReader.setPosition(descriptorEnd * 8);
            }
            bitReader.setPosition(applicationEnd * 8);
            // No separator is inserted: base x/ and path y give x/y.
            if (urlBase != null && urlPath != null) {
                entries.add(new AppInfoTable(controlCode, urlBase.concat(urlPath)));
            }
        }
        if (!entries.isEmpty()) {
            metadata = new Metadata(entries);
        }
        return metadata;
    }
}
