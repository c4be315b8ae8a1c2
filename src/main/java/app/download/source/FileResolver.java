/*
 * Contract for resolving the target File from a download processing chain; failure is a
 * DownloadFileException.
 */
package app.download.source;

import app.download.request.ProcessChain;
import com.raldanor.dd.exception.DownloadFileException;

import java.io.File;

public interface FileResolver {
    File resolveFile(ProcessChain processChain) throws DownloadFileException;
}
