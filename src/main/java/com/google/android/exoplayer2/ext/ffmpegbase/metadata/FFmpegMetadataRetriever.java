/*
 * Wraps a native FFmpeg-based retriever that reads tags, chapters, embedded cover art and decoded
 * video frames from a file path, URL, file descriptor or content Uri. A static block loads the JNI
 * library and runs native_init once, and the shared isAvailable flag it sets turns every instance
 * method into a no-op, or a null or -1 return, when loading failed. The constructor creates the
 * per-instance IoProxyHandler and calls native_setup, which must precede any call. Callers then
 * pick a setDataSource overload before extracting anything. The handler is passed to every native
 * instance call, and destroy or finalize release native state and then close the handler.
 */
package com.google.android.exoplayer2.ext.ffmpegbase.metadata;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v4.media.d_2;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.common.ioproxy.IoProxyHandler;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kq.t1_2;

import l9.c_2;

public class FFmpegMetadataRetriever implements c_2 {
    /**
     * Loaded in order by the static block; there is only one entry, so isAvailable mirrors that
     * single load plus native_init.
     */
    private static final String[] JNI_LIBRARIES = {"ijkplayer-base"};
    /**
     * Static and shared by every instance; it is written only in the static initializer and never
     * changes afterwards.
     */
    private static boolean isAvailable;
    /**
     * Set only by the seven-argument setDataSource, including when the library is unavailable;
     * getCoverPicture uses it only in a log line.
     */
    private String mFileName;
    /**
     * Passed as the last argument to every native instance call; it is null when the library is
     * unavailable and again after closeFFmpegIOProxy.
     */
    public IoProxyHandler mIoProxyHandler;
    // Holds the native instance pointer, managed by native code.
    private long mNativeContext;
    private final String TAG = "FFmpegMetadataRetriever";

    static {
        // Stop at the first library that fails to load.
        for (String str : JNI_LIBRARIES) {
            // isAvailable takes the boolean result of t1_2.l for each name.
            isAvailable = t1_2.l(str);
            if (!isAvailable) {
                break;
            }
        }
        if (isAvailable) {
            try {
                // An UnsatisfiedLinkError here means the library loaded but the native method
                // could not be bound, so the class still falls back to unavailable.
                native_init();
                isAvailable = true;
            } catch (UnsatisfiedLinkError e) {
                Log.e("FFmpegMetadataRetriever", "loadLibrary error=" + e.toString());
                isAvailable = false;
            }
        }
    }

    /**
     * Packs three values into one long: the low byte of i in bits 0-7, b in bits 8-15 and b2 in
     * bits 16-23. Masking with 255 keeps negative bytes in the range 0-255. For example, b=1,
     * b2=2, i=3 gives 256 + 131072 + 3 = 131331, and b=-1 contributes 65280.
     */
    public static long concatKey(byte b, byte b2, int i) {
        return (((long) (b & 255)) << 8) + ((((long) (b2 & 255)) << 16) + ((long) (i & 255)));
    }

    private void createFFmpegIOProxy(Context context) {
        // Creates the handler only once; a later call keeps the existing instance.
        if (this.mIoProxyHandler == null) {
            this.mIoProxyHandler = new IoProxyHandler(context);
        }
    }

    private native String native_extractMetadata(String str, Object obj);

    private native String native_extractMetadataFromChapter(String str, int i, Object obj);

    private native byte[] native_getEmbeddedPicture(Object obj);

    private native byte[] native_getFrameAtTime(long j, int i, Object obj);

    private native HashMap<String, String> native_getMetadata(boolean z, boolean z2, HashMap<String, String> hashMap, Object obj);

    private native byte[] native_getScaledFrameAtTime(long j, int i, int i2, int i3, Object obj);

    private static native void native_init();

    private native void native_setDataSourceAndHeaders(String str, String[] strArr, String[] strArr2, Object obj) throws IllegalArgumentException;

    private native void native_setDataSourceFD(FileDescriptor fileDescriptor, long j, long j2, Object obj) throws IllegalArgumentException;

    private native void native_setDataSourceUrl(String str, long j, int i, int i2, long j2, int i3, long j3, Object obj) throws IllegalArgumentException;

    private native void native_setSurface(Object surface, Object obj);

    private native void native_setup();

    /**
     * Forwards URL headers as two parallel arrays in which index k of the first holds the key for
     * index k of the second.
     */
    public void _setDataSource(String str, String[] strArr, String[] strArr2, Object obj) throws IllegalArgumentException {
        if (isAvailable) {
            Log.i("FFmpegMetadataRetriever", "native_setDataSourceAndHeaders threadid=" + Thread.currentThread().getId());
            native_setDataSourceAndHeaders(str, strArr, strArr2, obj);
        }
    }

    /**
     * Nulling the field makes a second call a no-op, so destroy and finalize can both run without
     * closing twice.
     */
    public void closeFFmpegIOProxy() {
        if (this.mIoProxyHandler != null) {
            this.mIoProxyHandler.closeAll();
            this.mIoProxyHandler = null;
        }
    }

    /**
     * Nothing happens, not even native_release, when the handler is already null, which is the
     * case after an earlier destroy.
     */
    public void destroy() {
        if (isAvailable) {
            Log.i("FFmpegMetadataRetriever", "native_release threadid=" + Thread.currentThread().getId());
            if (this.mIoProxyHandler != null) {
                // On the main thread, release and close run on a new background thread, so destroy
                // returns before native resources are freed. On any other thread, they run inline.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    new Thread(new Runnable() {
                        public final void run() {
                            FFmpegMetadataRetriever fFmpegMetadataRetriever = FFmpegMetadataRetriever.this;
                            // The handler is closed only after native_release, so native code
                            // still has it while it tears down.
                            fFmpegMetadataRetriever.native_release(fFmpegMetadataRetriever.mIoProxyHandler);
                            fFmpegMetadataRetriever.closeFFmpegIOProxy();
                        }
                    }).start();
                } else {
                    native_release(this.mIoProxyHandler);
                    closeFFmpegIOProxy();
                }
            }
        }
    }

    public String extractMetadata(String str) {
        if (!isAvailable) {
            return null;
        }
        Log.i("FFmpegMetadataRetriever", "native_extractMetadata threadid=" + Thread.currentThread().getId());
        return native_extractMetadata(str, this.mIoProxyHandler);
    }

    public String extractMetadataFromChapter(String str, int i) {
        if (!isAvailable) {
            return null;
        }
        Log.i("FFmpegMetadataRetriever", "native_extractMetadataFromChapter threadid=" + Thread.currentThread().getId());
        return native_extractMetadataFromChapter(str, i, this.mIoProxyHandler);
    }

    public void extractScaledFrameAtTime(long j, int i, int i2) {
        if (isAvailable) {
            Log.i("FFmpegMetadataRetriever", "native_getScaledFrameAtTime3 threadid=" + Thread.currentThread().getId());
            // Uses the same fixed option 2 as the three-argument getScaledFrameAtTime, but the
            // returned bytes are not decoded or returned.
            native_getScaledFrameAtTime(j, 2, i, i2, this.mIoProxyHandler);
        }
    }

    /**
     * The cleanup mirrors destroy, but calls native_finalize instead of native_release.
     * super.finalize is reached only when isAvailable is true.
     */
    public void finalize() throws Throwable {
        if (isAvailable) {
            Log.i("FFmpegMetadataRetriever", "native_finalize threadid=" + Thread.currentThread().getId());
            try {
                if (this.mIoProxyHandler != null) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        new Thread(new Runnable() {
                            public final void run() {
                                FFmpegMetadataRetriever fFmpegMetadataRetriever = FFmpegMetadataRetriever.this;
                                fFmpegMetadataRetriever.native_finalize(fFmpegMetadataRetriever.mIoProxyHandler);
                                fFmpegMetadataRetriever.closeFFmpegIOProxy();
                            }
                        }).start();
                    } else {
                        native_finalize(this.mIoProxyHandler);
                        closeFFmpegIOProxy();
                    }
                }
            } finally {
                super.finalize();
            }
        }
    }

    /**
     * Prefers embedded cover art. Only when there is none, or it cannot be decoded, does it fall
     * back to a scaled frame at time j with width i and height i2 and option 2.
     */
    public Bitmap getCoverPicture(long j, int i, int i2) {
        Bitmap embeddedPicture = getEmbeddedPicture();
        if (embeddedPicture == null) {
            return getScaledFrameAtTime(j, i, i2);
        }
        Log.i("FFmpegMetadataRetriever", "getCoverPicture: exist embedded picture. " + this.mFileName);
        return embeddedPicture;
    }

    public Bitmap getEmbeddedPicture() {
        if (!isAvailable) {
            return null;
        }
        // inDither is turned off for every decode in this class.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        byte[] native_getEmbeddedPicture = native_getEmbeddedPicture(this.mIoProxyHandler);
        if (native_getEmbeddedPicture != null) {
            // The native bytes are decoded as an encoded image. BitmapFactory returns null if they
            // cannot be decoded.
            return BitmapFactory.decodeByteArray(native_getEmbeddedPicture, 0, native_getEmbeddedPicture.length, options);
        }
        return null;
    }

    public Bitmap getFrameAtTime() {
        if (!isAvailable) {
            return null;
        }
        // Delegates with time -1 and option 2, so it also passes the 0-3 option check.
        return getFrameAtTime(-1, 2);
    }

    public Bitmap getFrameAtTime(long j) {
        if (!isAvailable) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        Log.i("FFmpegMetadataRetriever", "native_getFrameAtTime2 threadid=" + Thread.currentThread().getId());
        // Fixed option 2; unlike the two-argument overload, the option is not validated.
        byte[] native_getFrameAtTime = native_getFrameAtTime(j, 2, this.mIoProxyHandler);
        if (native_getFrameAtTime != null) {
            return BitmapFactory.decodeByteArray(native_getFrameAtTime, 0, native_getFrameAtTime.length, options);
        }
        return null;
    }

    public Bitmap getFrameAtTime(long j, int i) {
        if (!isAvailable) {
            return null;
        }
        // Only options 0 through 3 are accepted. For example, 4 or -1 throws before any native
        // call.
        if (i < 0 || i > 3) {
            throw new IllegalArgumentException(d_2.b("Unsupported option: ", i));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        Log.i("FFmpegMetadataRetriever", "native_getFrameAtTime1 threadid=" + Thread.currentThread().getId());
        byte[] native_getFrameAtTime = native_getFrameAtTime(j, i, this.mIoProxyHandler);
        if (native_getFrameAtTime != null) {
            return BitmapFactory.decodeByteArray(native_getFrameAtTime, 0, native_getFrameAtTime.length, options);
        }
        return null;
    }

    public HashMap<String, String> getMetadata() {
        if (!isAvailable) {
            return null;
        }
        Log.i("FFmpegMetadataRetriever", "native_getMetadata threadid=" + Thread.currentThread().getId());
        // Both flags are false and no map is passed in; the native map is returned as is, and null
        // stays null.
        HashMap<String, String> native_getMetadata = native_getMetadata(false, false, null, this.mIoProxyHandler);
        if (native_getMetadata == null) {
            return null;
        }
        return native_getMetadata;
    }

    public Bitmap getScaledFrameAtTime(long j, int i, int i2) {
        if (!isAvailable) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        Log.i("FFmpegMetadataRetriever", "native_getScaledFrameAtTime2 threadid=" + Thread.currentThread().getId());
        // Option 2 is fixed here; i and i2 are passed through as the target size.
        byte[] native_getScaledFrameAtTime = native_getScaledFrameAtTime(j, 2, i, i2, this.mIoProxyHandler);
        if (native_getScaledFrameAtTime != null) {
            return BitmapFactory.decodeByteArray(native_getScaledFrameAtTime, 0, native_getScaledFrameAtTime.length, options);
        }
        return null;
    }

    public Bitmap getScaledFrameAtTime(long j, int i, int i2, int i3) {
        if (!isAvailable) {
            return null;
        }
        // The same 0-3 option range as getFrameAtTime(long, int) is enforced before the native
        // call.
        if (i < 0 || i > 3) {
            throw new IllegalArgumentException(d_2.b("Unsupported option: ", i));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        Log.i("FFmpegMetadataRetriever", "native_getScaledFrameAtTime1 threadid=" + Thread.currentThread().getId());
        byte[] native_getScaledFrameAtTime = native_getScaledFrameAtTime(j, i, i2, i3, this.mIoProxyHandler);
        if (native_getScaledFrameAtTime != null) {
            return BitmapFactory.decodeByteArray(native_getScaledFrameAtTime, 0, native_getScaledFrameAtTime.length, options);
        }
        return null;
    }

    public int isExistEmbeddedPicture() {
        if (!isAvailable) {
            return -1;
        }
        // Returns -1 when the library is unavailable; otherwise it returns the native result
        // unchanged.
        return native_isExistEmbeddedPicture(this.mIoProxyHandler);
    }

    public native void native_finalize(Object obj);

    private native int native_isExistEmbeddedPicture(Object obj);

    public native void native_release(Object obj);

    /**
     * When the library is unavailable, the whole call is ignored, including a null uri.
     */
    public void setDataSource(Context context, Uri uri) throws IllegalArgumentException, SecurityException {
        String str;
        if (isAvailable) {
            if (uri != null) {
                String scheme = uri.getScheme();
                if (scheme == null || scheme.equals("file")) {
                    str = uri.getPath();
                } else {
                    AssetFileDescriptor assetFileDescriptor = null;
                    try {
                        ContentResolver contentResolver = context.getContentResolver();
                        try {
                            // Other schemes are opened read-only through the ContentResolver. A
                            // missing file, a null descriptor or an invalid descriptor each end in
                            // IllegalArgumentException.
                            assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
                        } catch (FileNotFoundException unused) {
                            throw new IllegalArgumentException();
                        }
                        if (assetFileDescriptor == null) {
                            throw new IllegalArgumentException();
                        }
                        FileDescriptor fileDescriptor = assetFileDescriptor.getFileDescriptor();
                        if (fileDescriptor.valid()) {
                            // A negative declared length means the extent is unknown, so the whole
                            // descriptor is used. Otherwise only the slice from the start offset
                            // with the declared length is used.
                            if (assetFileDescriptor.getDeclaredLength() < 0) {
                                setDataSource(fileDescriptor);
                            } else {
                                setDataSource(fileDescriptor, assetFileDescriptor.getStartOffset(), assetFileDescriptor.getDeclaredLength());
                            }
                            try {
                                // Closed only after the native call has taken the descriptor, so
                                // it stays open while native_setDataSourceFD runs.
                                assetFileDescriptor.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return;
                        } else {
                            throw new IllegalArgumentException();
                        }
                    } catch (SecurityException e2) {
                        e2.printStackTrace();
                        if (assetFileDescriptor != null) {
                            try {
                                assetFileDescriptor.close();
                            } catch (IOException e3) {
                                e3.printStackTrace();
                            }
                        }
                        // When access is denied, the descriptor is closed and the full Uri string
                        // is handed to the native URL path instead.
                        str = uri.toString();
                    } catch (Throwable th) {
                        // This catches the IllegalArgumentException thrown above as well, so the
                        // descriptor is closed before any exception propagates.
                        if (assetFileDescriptor != null) {
                            try {
                                assetFileDescriptor.close();
                            } catch (IOException e4) {
                                e4.printStackTrace();
                            }
                        }
                        throw th;
                    }
                }
                setDataSource(str);
                return;
            }
            throw new IllegalArgumentException();
        }
    }

    public void setDataSource(FileDescriptor fileDescriptor) throws IllegalArgumentException {
        if (isAvailable) {
            // Starts at offset 0 with a very large length, so the whole descriptor is used.
            setDataSource(fileDescriptor, 0, 576460752303423487L);
        }
    }

    public void setDataSource(FileDescriptor fileDescriptor, long j, long j2) throws IllegalArgumentException {
        if (isAvailable) {
            Log.i("FFmpegMetadataRetriever", "native_setDataSourceFD threadid=" + Thread.currentThread().getId());
            native_setDataSourceFD(fileDescriptor, j, j2, this.mIoProxyHandler);
        }
    }

    public void setDataSource(String str) {
        // A chain of defaults: setDataSource("x") ends in native_setDataSourceUrl("x", 0, SDK_INT,
        // 0, 0, 0, 0, handler).
        setDataSource(str, 0, 0, 0, 0);
    }

    public void setDataSource(String str, int i, long j, int i2, long j2) {
        // The second argument is fixed at 0, and the running SDK level is always inserted as the
        // third native argument.
        setDataSource(str, 0, Build.VERSION.SDK_INT, i, j, i2, j2);
    }

    public void setDataSource(String str, long j, int i, int i2, long j2, int i3, long j3) throws IllegalArgumentException {
        // Recorded before the availability check, so getCoverPicture logs the last name even when
        // nothing native ran.
        this.mFileName = str;
        if (isAvailable) {
            Log.i("FFmpegMetadataRetriever", "native_setDataSourceUrl threadid=" + Thread.currentThread().getId());
            native_setDataSourceUrl(str, j, i, i2, j2, i3, j3, this.mIoProxyHandler);
        }
    }

    public void setDataSource(String str, Map<String, String> map) throws IllegalArgumentException {
        if (isAvailable) {
            // Both arrays are sized from the map, so an empty map gives two zero-length arrays. A
            // null map throws NullPointerException here.
            String[] strArr = new String[map.size()];
            String[] strArr2 = new String[map.size()];
            int i = 0;
            // The pairs follow the map's iteration order; key and value always share index i.
            for (Map.Entry<String, String> next : map.entrySet()) {
                strArr[i] = next.getKey();
                strArr2[i] = next.getValue();
                i++;
            }
            _setDataSource(str, strArr, strArr2, this.mIoProxyHandler);
        }
    }

    public void setSurface(Surface surface) {
        if (isAvailable) {
            Log.i("FFmpegMetadataRetriever", "native_setSurface threadid=" + Thread.currentThread().getId());
            native_setSurface(surface, this.mIoProxyHandler);
        }
    }

    public FFmpegMetadataRetriever(Context context) {
        if (isAvailable) {
            // The handler is built from the application context, or from null when no context is
            // given; native_setup runs only after the handler exists.
            createFFmpegIOProxy(context != null ? context.getApplicationContext() : null);
            Log.i("FFmpegMetadataRetriever", "native_setup threadid=" + Thread.currentThread().getId());
            native_setup();
        }
    }
}
