/*
 * Helpers that open a content URI as a read-only asset descriptor, test whether a file carries one
 * of three 12-character marker tags, and parse its encryption index through DecryptTagResolver.
 * Each check and each parse has a FileInputStream form for content URIs and a RandomAccessFile
 * form for plain paths. Reads that throw are retried a fixed number of times, sleeping 1 ms on the
 * main looper's thread and 10 ms elsewhere between attempts. Callers own the descriptors and
 * streams and must close them, for example with closeQuietly.
 */
package app.decrypt;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Looper;

import app.io.file.RandomAccessFileSource;
import app.io.file.ResolvedTag;
import app.util.NetUtils;

import com.google.common.collect.c0_2;
import com.raldanor.ry.encrypt.EncryptIndex;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public final class EncryptFileUtil {

    /**
     * Returns null without opening when either argument is null or the context is an Activity that
     * is finishing or destroyed. An open failure is logged and also gives null. The caller must
     * close a returned descriptor.
     */
    public static AssetFileDescriptor openAssetDescriptor(Context context, String uri) {
        if (uri == null || context == null) {
            return null;
        } else if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return null;
        } else if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
            try {
                Uri videoUri = Uri.parse(uri);
                AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(videoUri, "r");
                return descriptor;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Reads from the start of the stream. The file must be at least 12 bytes, and its second
     * 4-byte word, converted with c0_2.n, must equal a fixed constant. If the first word minus 12
     * exceeds 8, the 12 bytes at that offset are checked for a marker tag. If they do not match,
     * or the hint is too small, the last 12 bytes decide. For example, a first word of 40 gives a
     * hint of 28, so bytes 28 to 39 are tested.
     */
    public static boolean hasValidHeader(FileInputStream in) {
        boolean isOk;
        byte[] buffer = new byte[12];
        int attempt = 0;
        while (true) {
            if (attempt >= 5) {
                return false;
            }
            isOk = false;
            try {
                FileChannel channel = in.getChannel();
                // A null channel counts as length 0, so it fails the size check.
                long totalLength = channel == null ? 0L : channel.size();
                if (totalLength < 12) {
                    return false;
                }
                channel.position(0L);
                byte[] word = new byte[4];
                int count = in.read(word);
                if (count != 4) {
                    return false;
                }
                int firstWord = c0_2.n(word);
                int count2 = in.read(word);
                if (count2 != 4) {
                    return false;
                }
                int secondWord = c0_2.n(word);
                if (secondWord != 1718909296) {
                    return false;
                }
                int advanceHint = firstWord - 12;
                if (advanceHint > 8) {
                    // Eight bytes are already consumed, so skipping the hint minus 8 leaves the
                    // stream at the hint offset, the same position the RandomAccessFile form seeks
                    // to.
                    int advanceBy = advanceHint - 8;
                    in.skip(advanceBy);
                    int count3 = in.read(buffer);
                    if (count3 != 12) {
                        return false;
                    }
                    String tag = c0_2.c(0, 12, buffer);
                    if (isMarkerTag(tag)) {
                        isOk = true;
                        break;
                    }
                }
                long skipTail = totalLength - 12;
                // skip is relative to the current position, so the channel is rewound first to
                // land exactly 12 bytes before the end.
                channel.position(0L);
                long skippedTotal = in.skip(skipTail);
                long expectedSkip = skipTail;
                if (skippedTotal != expectedSkip) {
                    return false;
                }
                int tailCount = in.read(buffer);
                if (tailCount != 12) {
                    return false;
                }
                String lastTag = c0_2.c(0, 12, buffer);
                return isMarkerTag(lastTag);
            } catch (Exception e) {
                e.printStackTrace();
                // Sleeps only after the first four failures. The fifth failure ends the loop
                // through the attempt check and returns false.
                if (attempt < 4) {
                    boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                    long delayMs = isMainThread ? 1L : 10L;
                    try {
                        Thread.sleep(delayMs);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                }
                attempt++;
            }
        }
        return isOk;
    }

    /**
     * Same test as the stream form, but it positions with seek, so the tag offset is the hint
     * itself and the tail is read at length minus 12.
     */
    public static boolean hasValidHeader(RandomAccessFile file) {
        boolean isOk;
        byte[] buffer = new byte[12];
        int attempt = 0;
        while (true) {
            if (attempt >= 5) {
                return false;
            }
            isOk = false;
            try {
                long totalLength = file.length();
                if (totalLength < 12) {
                    return false;
                }
                byte[] word = new byte[4];
                file.seek(0L);
                file.read(word);
                int firstWord = c0_2.n(word);
                file.read(word);
                int secondWord = c0_2.n(word);
                if (secondWord != 1718909296) {
                    return false;
                }
                int advanceHint = firstWord - 12;
                if (advanceHint > 8) {
                    file.seek(advanceHint);
                    file.read(buffer);
                    String tag = c0_2.c(0, 12, buffer);
                    if (isMarkerTag(tag)) {
                        isOk = true;
                        break;
                    }
                }
                long skipTail = totalLength - 12;
                long expectedSkip = skipTail;
                file.seek(expectedSkip);
                file.read(buffer);
                String lastTag = c0_2.c(0, 12, buffer);
                return isMarkerTag(lastTag);
            } catch (Exception e) {
                e.printStackTrace();
                if (attempt < 4) {
                    boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                    long delayMs = isMainThread ? 1L : 10L;
                    try {
                        Thread.sleep(delayMs);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                }
                attempt++;
            }
        }
        return isOk;
    }

    /**
     * Exact, case-sensitive match against the three fixed tags; null matches none.
     */
    public static boolean isMarkerTag(String tag) {
        if (!"56d3fbd2a209".equals(tag) && !"we31to41get0".equals(tag) && !"NEMO ENCRYPT".equals(tag)) {
            return false;
        }
        return true;
    }

    /**
     * True only for a non-empty string whose parsed scheme is exactly content.
     */
    public static boolean isContentUri(String uriString) {
        if (NetUtils.isNullOrEmpty(uriString)) {
            return false;
        }
        Uri uri = Uri.parse(uriString);
        boolean isContent = (uri == null || uri.getScheme() == null || !"content".equals(uri.getScheme())) ? false : true;
        return isContent;
    }

    /**
     * Tries up to three times. The channel position seen on the first attempt is restored before
     * each retry, so every parse starts from the same byte. A resolver result that is not an
     * IndexStrategy ends the loop with null at once, unless an earlier attempt threw.
     */
    public static EncryptIndex readIndex(FileInputStream inputStream) {
        boolean hasError = false;
        int attempt = 0;
        long startPosition = -1L;
        while (true) {
            if (attempt >= 3) {
                return null;
            }
            try {
                if (startPosition < 0) {
                    startPosition = inputStream.getChannel().position();
                } else {
                    inputStream.getChannel().position(startPosition);
                }
                ResolvedTag encryptIndex = new DecryptTagResolver(inputStream).resolveStrategy();
                if (encryptIndex instanceof IndexStrategy) {
                    IndexStrategy indexStrategy = (IndexStrategy) encryptIndex;
                    EncryptIndex index = indexStrategy.readIndexFromStream(inputStream);
                    return index;
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasError = true;
            }
            if (hasError) {
                // Sleeps after the first two failed attempts only, so the third failure returns
                // null without waiting.
                if (attempt < 1 + 1) {
                    boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                    long sleepTime = isMainThread ? 1 : 10;
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                }
                attempt++;
            } else {
                return null;
            }
        }
    }

    /**
     * Like the stream form, but it wraps the file in a RandomAccessFileSource and seeks it to 0
     * before every attempt, so the index is always parsed from the start of the file.
     */
    public static EncryptIndex readIndex(RandomAccessFile rdf) {
        RandomAccessFileSource source = new RandomAccessFileSource(rdf);
        boolean hasError = false;
        int attempt = 0;
        while (true) {
            if (attempt >= 3) {
                return null;
            }
            try {
                source.seek(0L);
                ResolvedTag encryptIndex = new DecryptTagResolver(source).resolveStrategy();
                if (encryptIndex instanceof IndexStrategy) {
                    IndexStrategy indexStrategy = (IndexStrategy) encryptIndex;
                    EncryptIndex index = indexStrategy.readIndexFromFile(source);
                    return index;
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasError = true;
            }
            if (hasError) {
                if (attempt < 1 + 1) {
                    boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                    long sleepTime = isMainThread ? 1 : 10;
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                }
                attempt++;
            } else {
                return null;
            }
        }
    }

    /**
     * Accepts null; an IOException from close is only logged.
     */
    public static void closeQuietly(AssetFileDescriptor afd) {
        if (afd == null) {
            return;
        }
        try {
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
