/*
 * Reads big-endian integers and UTF-8 strings from a byte array, advancing one shared cursor so
 * that successive calls consume consecutive fields; callers may also move pos directly to skip
 * bytes.
 */
package app.decrypt;

import java.nio.charset.Charset;

/** Sequential big-endian reader over a byte array. */
public final class ByteReader {
    public final byte[] bytes;
    public int pos = 0;
    public final int limit;

    public ByteReader(byte[] bArr) {
        this.bytes = bArr;
        this.limit = bArr.length;
    }

    /**
     * Combines four bytes from high to low, so 00 00 01 02 gives 258, then advances pos by 4. The
     * only bounds check is the array's own, so reading past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    public final int readInt() {
        int i10 = this.pos;
        int i11 = i10 + 1;
        byte[] bArr = this.bytes;
        int i12 = (bArr[i10] & 255) << 24;
        int i13 = i11 + 1;
        int i14 = i12 | ((bArr[i11] & 255) << 16);
        int i15 = i13 + 1;
        int i16 = i14 | ((bArr[i13] & 255) << 8);
        this.pos = i15 + 1;
        return i16 | (bArr[i15] & 255);
    }

    public final long readLong() {
        long j10;
        int i10 = this.pos;
        int i11 = i10 + 1;
        byte[] bArr = this.bytes;
        long j11 = (bArr[i10] & 0xffL) << 56;
        int i12 = i11 + 1;
        long j12 = j11 | ((bArr[i11] & 0xffL) << 48);
        int i13 = i12 + 1;
        long j13 = j12 | ((bArr[i12] & 0xffL) << 40);
        int i14 = i13 + 1;
        long j14 = j13 | ((bArr[i13] & 0xffL) << 32);
        int i15 = i14 + 1;
        long j15 = j14 | ((bArr[i14] & 0xffL) << 24);
        int i16 = i15 + 1;
        long j16 = j15 | ((bArr[i15] & 0xffL) << 16);
        int i17 = i16 + 1;
        j10 = j16 | ((bArr[i16] & 0xffL) << 8);
        this.pos = i17 + 1;
        return (bArr[i17] & 0xffL) | j10;
    }

    /**
     * Decodes i10 bytes from pos as UTF-8; a length that runs past the array end makes the String
     * constructor throw.
     */
    public final String readString(int i10) {
        String str = new String(this.bytes, this.pos, i10, Charset.forName("UTF-8"));
        this.pos += i10;
        return str;
    }
}
