/*
 * Sequential reader that decodes the encrypted head of a video while copying into the caller's
 * buffer. It reads from the file's current pointer, which code outside this class must set up
 * together with position and bytesRemaining. Each call advances position and shrinks
 * bytesRemaining. With no index, or in pure audio mode, it copies bytes without decoding.
 */
package app.decrypt;



import com.raldanor.ry.encrypt.EncryptIndex;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;

public final class EncryptedVideoReader {
    public EncryptIndex index;
    public RandomAccessFile file;
    /**
     * Bytes still allowed to be read; 0 makes read return -1.
     */
    public long bytesRemaining;
    /**
     * Logical offset, compared against the index's encrypted length to decide whether to decode.
     */
    public long position;
    public final boolean pureAudioMode;

    public EncryptedVideoReader(boolean pureAudioMode) {
        this.pureAudioMode = pureAudioMode;
    }

    public final int read(byte[] buffer, int off, int readLength) throws IOException {
        int bytesRead = 0;
        if (readLength == 0) {
            return 0;
        } else {
            long removeLength = this.bytesRemaining;
            if (removeLength == 0) {
                return -1;
            } else if (this.index == null) {
                bytesRead = this.file.read(buffer, off, (int) Math.min(removeLength, readLength));
            } else if (this.pureAudioMode) {
                bytesRead = this.file.read(buffer, off, (int) Math.min(this.bytesRemaining, readLength));
            } else if (buffer != null && this.file != null) {
                try {
                    if (this.position < this.index.getEncryptVideoLen() && this.position + readLength < this.index.getEncryptVideoLen()) {
                        bytesRead = this.file.read(buffer, off, (int) Math.min(this.bytesRemaining, readLength));
                        EncryptVideoUtil.decryptVideoChunk(this.index, buffer, off, readLength);
                    } else if (this.position < this.index.getEncryptVideoLen() && this.position + readLength >= this.index.getEncryptVideoLen()) {
                        // The read crosses the end of the encrypted region: decrypt the head, read the rest as is
                        int decodeLength = (int) (this.index.getEncryptVideoLen() - this.position);
                        // For example, with an encrypted length of 1000, position 900 and
                        // readLength 300 decode the first 100 bytes. The reader then seeks to 1000
                        // and reads up to 200 more, capped by what bytesRemaining still allows
                        // after the first part.
                        int count = this.file.read(buffer, off, (int) Math.min(this.bytesRemaining, decodeLength));
                        EncryptVideoUtil.decryptVideoChunk(this.index, buffer, off, decodeLength);
                        bytesRead = count;
                        // A short first read skips the second part, so the caller gets fewer bytes
                        // than it asked for.
                        if (count == decodeLength) {
                            this.file.seek(this.index.getEncryptVideoLen());
                            off += decodeLength;
                            readLength -= decodeLength;
                            bytesRead = count + this.file.read(buffer, off, (int) Math.min(this.bytesRemaining - count, readLength));
                        }
                    } else if (this.position >= this.index.getEncryptVideoLen()) {
                        bytesRead = this.file.read(buffer, off, (int) Math.min(this.bytesRemaining, readLength));
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    StringBuilder sb = new StringBuilder("readEncryptVideo:currentPosition=");
                    sb.append(this.position).append(",bytesRemaining=").append(this.bytesRemaining).append(",buffer.length=");
                    sb.append(buffer.length).append(",offset=").append(off).append(",readLength=");
                    sb.append(readLength).append(",file_length=").append(this.file.length()).append(",file_pointer=").append(this.file.getFilePointer()).append(",isPureAudioMode=").append(this.pureAudioMode).append(",e=");
                    StringWriter swException = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(swException, true);
                    e.printStackTrace(printWriter);
                    printWriter.flush();
                    swException.flush();
                    sb.append(swException.toString());
                    throw new ArrayIndexOutOfBoundsException(sb.toString());
                }
            }
            this.position = this.position + bytesRead;
            // Only a positive count lowers bytesRemaining.
            if (bytesRead > 0) {
                this.bytesRemaining -= bytesRead;
            }
            return bytesRead;
        }
    }
}
