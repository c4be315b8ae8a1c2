/*
 * Contract for strategies that build an EncryptIndex from an encrypted video, through either a
 * seekable file source or a file input stream.
 */
package app.decrypt;

import app.io.file.FormatStrategy;
import app.io.file.RandomAccessFileSource;

import com.raldanor.ry.encrypt.EncryptIndex;

import java.io.FileInputStream;

public interface IndexStrategy extends FormatStrategy {
    EncryptIndex readIndexFromFile(RandomAccessFileSource randomAccessFileSource) throws Exception;

    EncryptIndex readIndexFromStream(FileInputStream fileInputStream) throws Exception;
}
