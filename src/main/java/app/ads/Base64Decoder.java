/*
 * Implements a Data Matrix encoding mode that turns characters 32 to 94 into 6-bit values and
 * packs each group of four into three codewords. encode fills a local buffer and flushes it
 * through decodeQuad whenever it reaches four values. It leaves the loop when the look-ahead picks
 * another mode or the input ends, then either writes or gives back a shorter final group,
 * depending on symbol capacity.
 */
package app.ads;

import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.Encoder;
import com.google.zxing.datamatrix.encoder.EncoderContext;
import com.google.zxing.datamatrix.encoder.SymbolInfo;

public final class Base64Decoder implements Encoder {
    // Packs up to four 6-bit values into up to three 8-bit characters.
    public static String decodeQuad(StringBuilder input) {
        // Reads at most four chars and treats missing ones as 0; '\f' below is a shift of 12. For
        // example, values 1, 2, 3, 4 pack to 270532 and give chars 4, 32, 196, while one, two, or
        // three or more inputs yield one, two or three chars.
        int length = input.length() - 0;
        if (length == 0) {
            throw new IllegalStateException("StringBuilder must not be empty");
        }
        char ch0 = 0 < length ? input.charAt(0) : (char) 0;
        char ch1 = 1 < length ? input.charAt(1) : (char) 0;
        char ch2 = 2 < length ? input.charAt(2) : (char) 0;
        char ch3 = 3 < length ? input.charAt(3) : (char) 0;
        int packed = (ch0 << 18) + (ch1 << '\f') + (ch2 << 6) + ch3;
        char byte0 = (char) ((packed >> 16) & 255);
        char byte1 = (char) ((packed >> 8) & 255);
        char byte2 = (char) (packed & 255);
        StringBuilder output = new StringBuilder(3);
        output.append(byte0);
        if (length >= 2) {
            output.append(byte1);
        }
        if (length >= 3) {
            output.append(byte2);
        }
        return output.toString();
    }

    @Override
    public final void encode(EncoderContext context) {
        int current;
        StringBuilder buffer = new StringBuilder();
        String message;
        StringBuilder codewords;
        while (true) {
            boolean hasMore = context.hasMoreCharacters();
            message = (String) context.message;
            codewords = (StringBuilder) context.codewords;
            if (hasMore) {
                current = context.getCurrentChar();
                // Values 32 to 63 stay as they are and 64 to 94 drop to 0 to 30, so every buffered
                // value fits in six bits.
                if (current >= 32 && current <= 63) {
                    buffer.append((char) current);
                } else {
                    if (current < 64 || current > 94) {
                        HighLevelEncoder.illegalCharacter((char) current);
                        throw null;
                    }
                    buffer.append((char) (current - 64));
                }
                context.pos++;
                if (buffer.length() >= 4) {
                    String decodeQuad = decodeQuad(buffer);
                    codewords.append(decodeQuad);
                    buffer.delete(0, 4);
                    // 4 is passed as the current mode; any other look-ahead answer switches to
                    // mode 0 and ends the loop.
                    if (HighLevelEncoder.lookAheadTest(message, context.pos, 4) != 4) {
                        context.newMode = 0;
                        break;
                    }
                } else {
                    continue;
                }
            } else {
                break;
            }
        }
        // Terminating value flushed together with the remaining buffered values.
        buffer.append((char) 31);
        try {
            // At most three values are left plus the terminator, so length is 1 to 4 and count
            // below is the number of real values.
            int length = buffer.length();
            if (length != 0) {
                boolean restInAscii = false;
                // Terminator only: if what remains fits and at most two codewords are free,
                // nothing is written.
                if (length == 1) {
                    context.updateSymbolInfo(context.getCodewordCount());
                    int available = ((SymbolInfo) context.symbolInfo).dataCapacity - context.getCodewordCount();
                    int remaining = message.length() - context.skipAtEnd - context.pos;
                    if (remaining > available) {
                        context.updateSymbolInfo(context.getCodewordCount() + 1);
                        available = ((SymbolInfo) context.symbolInfo).dataCapacity - context.getCodewordCount();
                    }
                    if (remaining <= available && available <= 2) {
                        return;
                    }
                }
                if (length > 4) {
                    throw new IllegalStateException("Count must not exceed 4");
                }
                int count = length - 1;
                String decodeQuad2 = decodeQuad(buffer);
                // With the input exhausted, at most two leftover values are given back to the next
                // mode, unless at least three codewords stay free after reserving them.
                if (!context.hasMoreCharacters() && count <= 2) {
                    restInAscii = true;
                }
                if (count <= 2) {
                    context.updateSymbolInfo(context.getCodewordCount() + count);
                    if (((SymbolInfo) context.symbolInfo).dataCapacity - context.getCodewordCount() >= 3) {
                        context.updateSymbolInfo(context.getCodewordCount() + decodeQuad2.length());
                        restInAscii = false;
                    }
                }
                if (restInAscii) {
                    context.symbolInfo = null;
                    // Rewinding pos by count makes the next mode re-read those characters, and
                    // clearing symbolInfo drops the size picked above.
                    context.pos -= count;
                    return;
                }
                codewords.append(decodeQuad2);
                return;
            }
        } finally {
            // Runs on every exit, early returns included, so encode always ends with mode 0 set.
            context.newMode = 0;
        }
    }
}
