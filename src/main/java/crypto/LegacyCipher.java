package crypto;

import app.codec.CodecInfo;

/** The cipher of the app's encrypted files before version 4: the XOR of app.codec.CodecInfo. */
public final class LegacyCipher {
    private LegacyCipher() {
    }

    public static void decrypt(int offset, int length, byte[] data) {
        CodecInfo.xorInPlace(offset, length, data);
    }
}
