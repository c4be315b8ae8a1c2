/*
 * Reads UTF-8 text lines one at a time from a byte buffer, moving position toward limit; callers
 * set buffer, position and limit directly.
 */
package app.audio;

import androidx.annotation.Nullable;

import java.nio.charset.Charset;

public final class LineReader {
	public byte[] buffer = EmptyArrays.EMPTY;

	public int position;

	public int limit;

	@Nullable
    public final String readLine() {
		int eol = position;

		// Returns null only once position has reached limit; an empty line between two terminators
		// still returns an empty string.
		if(limit - position == 0) {
			return null;
		}

		while(eol < limit && (buffer[eol] != '\n' && buffer[eol] != '\r')) {
			eol++;
		}

		// Skip UTF-8 BOM if present.
		if(eol - position >= 3 && buffer[position] == (byte) 0xEF && buffer[position + 1] == (byte) 0xBB && buffer[position + 2] == (byte) 0xBF) {
			position += 3;
		}

		String line = new String(buffer, position, eol - position, Charset.forName("UTF-8"));

		position = eol;
		if(position == limit) {
			return line;
		}

		// Consumes "\r\n" as a single terminator, and a lone '\r' or '\n' as one too.
		if(buffer[position] == '\r') {
			position++;
			if(position == limit) {
				return line;
			}
		}

		if(buffer[position] == '\n') {
			position++;
		}

		return line;
	}
}
