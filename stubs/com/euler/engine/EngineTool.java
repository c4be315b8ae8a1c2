/*
 * Stand-in for the Java face of the native se-engine (com.euler.engine.EngineTool, not served by any registry): its
 * JNI calls decrypt the app's version-4 encrypted media chunks and fill an encryption index from a file's native tag.
 * The native library can't load on the JVM that Robolectric runs on, so each call fails as a missing engine does on a
 * device without it (an unchecked error the callers' handlers take as an unreadable file). Only the members the app
 * calls.
 */
package com.euler.engine;

import com.raldanor.ry.encrypt.EncryptIndex;

public final class EngineTool {
    private EngineTool() {
    }

    /** Decrypts data[start, end) in place with the index's type and key. */
    public static void videoDataJni(byte[] data, int start, int end, byte type, byte key) {
        throw new UnsupportedOperationException("se-engine is not available");
    }

    /** Fills index from the native tag bytes. */
    public static void pauseJni(byte[] tag, EncryptIndex index) {
        throw new UnsupportedOperationException("se-engine is not available");
    }
}
