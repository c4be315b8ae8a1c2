/*
 * Keeps an open RandomAccessFile together with its FileDescriptor, which is read once at
 * construction.
 */
package app.ads

import java.io.FileDescriptor
import java.io.RandomAccessFile

internal class FileHandle(val file: RandomAccessFile)  {
    val fileDescriptor: FileDescriptor = file.fd
}
