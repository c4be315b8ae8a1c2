package com.meituan.android.walle;

/**
 * Stand-in for Walle's exception (Walle, the APK channel library, is not served by the registry):
 * the APK has no signing block, or the block is malformed.
 */
public class SignatureNotFoundException extends Exception {
    public SignatureNotFoundException(String message) {
        super(message);
    }
}
