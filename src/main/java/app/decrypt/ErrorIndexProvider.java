/*
 * Index strategy that never reads its input: both methods return a fresh EncryptIndex marked with
 * the stored error code. Code -2 clears the version-fit flag, -1 clears verify success, and any
 * other code is stored as the index's error code.
 */
package app.decrypt;

import com.raldanor.ry.encrypt.EncryptIndex;

import app.io.file.RandomAccessFileSource;

import app.common.BaseStrategy;

import java.io.FileInputStream;

public final class ErrorIndexProvider extends BaseStrategy implements IndexStrategy {
    /**
     * Fixed at construction; both methods read it to pick which field of the EncryptIndex to set.
     */
    public final int $errorCode;

    public ErrorIndexProvider(int errorCode) {
        super(0);
        this.$errorCode = errorCode;
    }

    @Override // app.decrypt.IndexStrategy
    public final EncryptIndex readIndexFromFile(RandomAccessFileSource file) throws Exception {
        EncryptIndex encryptIndex = new EncryptIndex();
        int code = this.$errorCode;
        if (code == -2) {
            encryptIndex.setDecryptVersionFit(false);
        } else if (code != -1) {
            encryptIndex.setErrorCode(code);
        } else {
            encryptIndex.setVerifySuccess(false);
        }
        return encryptIndex;
    }

    /**
     * Same mapping as readIndexFromFile, but declares no checked exception.
     */
    @Override // app.decrypt.IndexStrategy
    public final EncryptIndex readIndexFromStream(FileInputStream stream) {
        EncryptIndex encryptIndex = new EncryptIndex();
        int code = this.$errorCode;
        if (code == -2) {
            encryptIndex.setDecryptVersionFit(false);
        } else if (code != -1) {
            encryptIndex.setErrorCode(code);
        } else {
            encryptIndex.setVerifySuccess(false);
        }
        return encryptIndex;
    }
}
