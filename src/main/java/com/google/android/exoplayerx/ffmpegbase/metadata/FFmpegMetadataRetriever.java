package com.google.android.exoplayerx.ffmpegbase.metadata;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import app.playback.NativeLibraryLoader;

import com.google.android.exoplayerx.common.ioproxy.IoProxyHandler;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retriever.MetadataRetriever;

/**
 * Retrieves metadata, frames and embedded pictures of a media source through
 * the native ijkplayer-base library.
 */
public class FFmpegMetadataRetriever implements MetadataRetriever{

    private static final String[] JNI_LIBRARIES = new String[] {"ijkplayer-base"};
    private static boolean isAvailable = false;

    static {
        // Loading stops at the first failure, so isAvailable stays true only if every listed
        // library loaded.
        for (int i = 0, length = JNI_LIBRARIES.length; i < length; i++){
            isAvailable = new NativeLibraryLoader().loadLibrary(JNI_LIBRARIES[i]);
            if (!isAvailable) {
                Log.w("FFmpegMetadataRetriever", "Failed to load " + Arrays.toString(JNI_LIBRARIES));
                break;
            }
        }
        // native_init runs once per class load and only after the library loaded. An
        // UnsatisfiedLinkError here marks the class unavailable, which turns every public method
        // into a no-op that returns null, -1 or nothing.
        if (isAvailable) {
            try {
                native_init();
                isAvailable = true;
            } catch (UnsatisfiedLinkError e) {
                isAvailable = false;
                Log.e("FFmpegMetadataRetriever","loadLibrary error=" + e.toString());
            }
        }
    }

    private final String TAG = "FFmpegMetadataRetriever";

    @SuppressWarnings({"UnusedDeclaration", "FieldCanBeLocal"})
    private long mNativeContext; // accessed by native methods

    /**
     * When the library is unavailable, no proxy is created and native_setup is skipped, so
     * mIoProxyHandler stays null.
     */
    public FFmpegMetadataRetriever(Context context) {
        if (!isAvailable) {
            return;
        }
        // The proxy receives the application context, not the passed one; a null context is passed
        // on as null.
        Context applicationContext = null;
        if (context != null) {
            applicationContext = context.getApplicationContext();
        }
        createFFmpegIOProxy(applicationContext);

        Log.i(TAG,"native_setup threadid="+Thread.currentThread().getId());
        native_setup();
    }

    private IoProxyHandler mIoProxyHandler;
    private String mFileName;

    private void createFFmpegIOProxy(Context context) {
        if (mIoProxyHandler == null) {
            mIoProxyHandler = new IoProxyHandler(context);
        }
    }

    private void closeFFmpegIOProxy() {
        if (mIoProxyHandler != null) {
            mIoProxyHandler.closeAll();
            mIoProxyHandler = null;
        }
    }


    /**
     * Sets the data source (file-path or http/rtsp URL) to use.
     *
     * @param fileName the path of the file, or the http/rtsp URL of the stream
     *            you want to play
     * @throws IllegalArgumentException if the fileName is invalid
     */
    @Override
    public void setDataSource(String fileName) {
        // Delegates with all optional values set to zero.
        setDataSource(fileName, 0, 0, 0, 0);
    }

    @Override
    public void setDataSource(String fileName, int key, long flags, int mediaCodecCfg, long enable) {
        // Arguments are forwarded by position: key goes to the mediaCodecCfg slot, flags to
        // enable, mediaCodecCfg to ps and enable to pl. The offset is 0 and api is the running SDK
        // level.
        setDataSource(fileName, 0, Build.VERSION.SDK_INT, key, flags, mediaCodecCfg, enable);
    }

    public void setDataSource(String fileName, long offset, int api, int mediaCodecCfg, long enable,
                               int ps, long pl)
            throws IllegalArgumentException {
        // Recorded before the availability check, so getCoverPicture can log the name even when
        // native calls are skipped.
        mFileName = fileName;
        if (!isAvailable) {
            return;
        }

        Log.i(TAG,"native_setDataSourceUrl threadid="+Thread.currentThread().getId());
        native_setDataSourceUrl(fileName, offset, api, mediaCodecCfg, enable, ps, pl, mIoProxyHandler);
    }

    private native void native_setDataSourceUrl(String fileName, long offset, int api, int mediaCodecCfg, long enable, int ps, long pl, Object ioProxy)
            throws IllegalArgumentException;

    /**
     * Sets the data source (file-path or http URL) to use.
     *
     * @param fileName the path of the file, or the http/rtsp URL of the stream
     *            you want to play
     * @param headers the headers associated with the http request for the
     *            stream you want to play
     * @throws IllegalArgumentException if the fileName is invalid
     */
    public void setDataSource(String fileName, Map<String, String> headers)
            throws IllegalArgumentException {
        if (!isAvailable) {
            return;
        }
        // keys and values are parallel arrays filled in the map's iteration order. A null map
        // throws NullPointerException here, and this overload does not update mFileName.
        String[] keys = new String[headers.size()];
        String[] values = new String[headers.size()];

        int i = 0;
        for (Map.Entry<String, String> entry: headers.entrySet()) {
            keys[i] = entry.getKey();
            values[i] = entry.getValue();
            ++i;
        }
        _setDataSource(fileName, keys, values, mIoProxyHandler);
    }

    /**
     * Uses the ioProxy argument rather than the field, so the caller chooses the proxy.
     */
    public void _setDataSource(String fileName, String[] keys, String[] values, Object ioProxy)
            throws IllegalArgumentException {
        if (!isAvailable) {
            return;
        }
        Log.i(TAG,"native_setDataSourceAndHeaders threadid="+Thread.currentThread().getId());
        native_setDataSourceAndHeaders(fileName, keys, values, ioProxy);
    }

    private native void native_setDataSourceAndHeaders(String fileName, String[] keys, String[] values, Object ioProxy)
            throws IllegalArgumentException;

    public void setDataSource(FileDescriptor fd) throws IllegalArgumentException {
        if (!isAvailable) {
            return;
        }
        // Reads from offset 0 with a fixed length.
        setDataSource(fd, 0, 0x7ffffffffffffffL);
    }

    /**
     * Sets the data source as a content Uri.
     *
     * @param context the Context to use when resolving the Uri
     * @param uri the Content URI of the data you want to play
     * @throws IllegalArgumentException if the Uri is invalid
     * @throws SecurityException if the Uri cannot be used due to lack of
     *                           permission.
     */
    public void setDataSource(Context context, Uri uri)
            throws IllegalArgumentException, SecurityException {
        if (!isAvailable) {
            return;
        }
        if (uri == null) {
            throw new IllegalArgumentException();
        }

        // A missing scheme or a file scheme is treated as a plain path and goes through the url
        // overload.
        String scheme = uri.getScheme();
        if(scheme == null || scheme.equals("file")) {
            setDataSource(uri.getPath());
            return;
        }

        AssetFileDescriptor fd = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // A FileNotFoundException becomes an IllegalArgumentException. It is not caught below,
            // so it propagates after the finally block closes fd.
            try {
                fd = resolver.openAssetFileDescriptor(uri, "r");
            } catch(FileNotFoundException e) {
                throw new IllegalArgumentException();
            }
            if (fd == null) {
                throw new IllegalArgumentException();
            }
            FileDescriptor descriptor = fd.getFileDescriptor();
            if (!descriptor.valid()) {
                throw new IllegalArgumentException();
            }
            // A negative declared length means the length is unknown, so the whole descriptor is
            // used from offset 0.
            if (fd.getDeclaredLength() < 0) {
                setDataSource(descriptor);
            } else {
                setDataSource(descriptor, fd.getStartOffset(), fd.getDeclaredLength());
            }
            // Success returns here; the finally block still closes fd, but only after the native
            // call has returned.
            return;
        } catch (SecurityException ignored) {
            ignored.printStackTrace();
        } finally {
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ioEx) {
                    ioEx.printStackTrace();
                }
            }
        }

        // Reached only after a SecurityException.
        setDataSource(uri.toString());
    }

    /**
     * Sets the data source (FileDescriptor) to use.  It is the caller's responsibility
     * to close the file descriptor. It is safe to do so as soon as this call returns.
     *
     * @param fd the FileDescriptor for the file you want to play
     * @param offset the offset into the file where the data to be played starts, in bytes
     * @param length the length in bytes of the data to be played
     * @throws IllegalArgumentException if the FileDescriptor is invalid
     */
    public void setDataSource(FileDescriptor fd, long offset, long length)
            throws IllegalArgumentException {
        if (!isAvailable) {
            return;
        }
        Log.i(TAG,"native_setDataSourceFD threadid="+Thread.currentThread().getId());
        native_setDataSourceFD(fd, offset, length, mIoProxyHandler);
    }
    private native void native_setDataSourceFD(FileDescriptor fd, long offset, long length, Object ioProxy)
            throws IllegalArgumentException;

    private native void native_setSurface(Object surface, Object ioProxy);

    /**
     * Sets Surface when init metadataretriever
     */
    public void setSurface(Surface surface){
        if (!isAvailable) {
            return;
        }
        Log.i(TAG,"native_setSurface threadid="+Thread.currentThread().getId());
        native_setSurface(surface, mIoProxyHandler);
    }

    /**
     * Call this method after setDataSource(). This method retrieves the
     * meta data value associated with the keyCode.
     *
     * @param keyCode the key of the meta data value.
     * @return The meta data value associate with the given keyCode on success;
     *         null on failure.
     */
    public String extractMetadata(String keyCode) {
        if (!isAvailable) {
            return null;
        }
        Log.i(TAG,"native_extractMetadata threadid="+Thread.currentThread().getId());
        return native_extractMetadata(keyCode, mIoProxyHandler);
    }

    public String extractMetadataFromChapter(String keyCode, int chapterNumber) {
        if (!isAvailable) {
            return null;
        }
        Log.i(TAG,"native_extractMetadataFromChapter threadid="+Thread.currentThread().getId());
        return native_extractMetadataFromChapter(keyCode, chapterNumber, mIoProxyHandler);
    }

    private native String native_extractMetadata(String keyCode, Object ioProxy);
    private native String native_extractMetadataFromChapter(String keyCode, int chapterNumber, Object ioProxy);

    private native HashMap<String, String> native_getMetadata(
            boolean update_only,
            boolean apply_filter,
            HashMap<String, String> reply,
            Object ioProxy);

    /**
     * Call this method after setDataSource(). This method finds a
     * representative frame close to the given time position by considering
     * the given option if possible, and returns it as a bitmap.
     *
     * @param timeUs The time position where the frame will be retrieved.
     * @param option a hint on how the frame is found, from 0 to 3.
     * @return A Bitmap containing a representative video frame, which
     *         can be null, if such a frame cannot be retrieved.
     */
    @Override
    public Bitmap getFrameAtTime(long timeUs, int option) {
        if (!isAvailable) {
            return null;
        }
        // The option range 0 to 3 is checked only when the library is available; otherwise null is
        // returned for any option.
        if (option < 0 ||
                option > 3) {
            throw new IllegalArgumentException("Unsupported option: " + option);
        }
        Bitmap bitmap = null;
        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        bfOptions.inDither = false;
        byte[] imageData = null;
        Log.i(TAG,"native_getFrameAtTime1 threadid="+Thread.currentThread().getId());
        imageData = native_getFrameAtTime(timeUs, option, mIoProxyHandler);

        // The native side returns image bytes that BitmapFactory decodes. Null bytes or
        // undecodable data yield a null bitmap.
        if (imageData != null) {
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, bfOptions);
        }
        return bitmap;
    }

    /**
     * Call this method after setDataSource(). This method finds a
     * representative frame close to the given time position and returns it
     * as a bitmap.
     *
     * @param timeUs The time position where the frame will be retrieved.
     * @return A Bitmap containing a representative video frame,
     *         which can be null, if such a frame cannot be retrieved.
     */
    public Bitmap getFrameAtTime(long timeUs) {
        if (!isAvailable) {
            return null;
        }
        Bitmap bitmap = null;
        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        bfOptions.inDither = false;
        byte[] imageData = null;

        Log.i(TAG,"native_getFrameAtTime2 threadid="+Thread.currentThread().getId());
        // Option 2 is used as the fixed hint.
        imageData = native_getFrameAtTime(timeUs, 2 , mIoProxyHandler);
        if (imageData != null) {
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, bfOptions);
        }
        return bitmap;
    }

    public Bitmap getFrameAtTime() {
        if (!isAvailable) {
            return null;
        }
        // Passes time -1 with option 2; how -1 is handled is left to the native side.
        return getFrameAtTime(-1L, 2);
    }

    /**
     * Makes the same native extraction as getScaledFrameAtTime with option 2, but the bytes are
     * discarded and no bitmap is built.
     */
    public void extractScaledFrameAtTime(long timeUs, int width, int height){
        if (!isAvailable) {
            return;
        }
        Log.i(TAG,"native_getScaledFrameAtTime3 threadid="+Thread.currentThread().getId());
        native_getScaledFrameAtTime(timeUs,2, width, height, mIoProxyHandler);
    }

    /**
     * Call this method after setDataSource(). This method finds a
     * representative frame close to the given time position, scaled with the
     * given width and height, and returns it as a bitmap.
     *
     * @param timeUs The time position where the frame will be retrieved.
     * @param width The scaled width of the bitmap
     * @param height The scaled height of the bitmap
     * @return A Bitmap containing a representative video frame, which
     *         can be null, if such a frame cannot be retrieved.
     */
    @Override
    public Bitmap getScaledFrameAtTime(long timeUs, int width, int height) {
        if (!isAvailable) {
            return null;
        }
        Bitmap bitmap = null;
        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        bfOptions.inDither = false;
        byte[] imageData = null;

        Log.i(TAG,"native_getScaledFrameAtTime2 threadid="+Thread.currentThread().getId());
        // Option 2 is fixed here; use the four-argument overload for another hint.
        imageData = native_getScaledFrameAtTime(timeUs, 2, width, height, mIoProxyHandler);
        if (imageData != null) {
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, bfOptions);
        }
        return bitmap;
    }

    /**
     * Call this method after setDataSource(). This method finds the embedded
     * picture of the media data source and returns it as a bitmap.
     *
     * @return null if no such graphic is found
     */
    @Override
    public Bitmap getEmbeddedPicture() {
        if (!isAvailable) {
            return null;
        }
        Bitmap bitmap = null;
        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        bfOptions.inDither = false;
        byte[] artData = null;
        artData = native_getEmbeddedPicture(mIoProxyHandler);
        if (artData != null) {
            bitmap = BitmapFactory.decodeByteArray(artData, 0, artData.length, bfOptions);
        }
        return bitmap;
    }

    /**
     * Call this method after setDataSource().
     *
     * @return the native result of the embedded picture check, or -1 if the
     *         native library is not available
     */
    public int isExistEmbeddedPicture(){
        // -1 means the library is unavailable; any other value is the native result unchanged.
        if (!isAvailable) {
            return -1;
        }
        return native_isExistEmbeddedPicture(mIoProxyHandler);
    }

    private native byte[] native_getEmbeddedPicture(Object ioProxy);

    /**
     * Call this method after setDataSource(). This method finds a
     * representative frame close to the given time position by considering
     * the given option if possible, scaled with the given width and height,
     * and returns it as a bitmap.
     *
     * @param timeUs The time position where the frame will be retrieved.
     * @param option a hint on how the frame is found, from 0 to 3.
     * @param dst_width the scaled width of the bitmap
     * @param dst_height the scaled height of the bitmap
     * @return A Bitmap containing a representative video frame, which
     *         can be null, if such a frame cannot be retrieved.
     */
    public Bitmap getScaledFrameAtTime(
            long timeUs, int option, int dst_width, int dst_height) {
        if (!isAvailable) {
            return null;
        }
        if (option < 0 ||
                option > 3) {
            throw new IllegalArgumentException("Unsupported option: " + option);
        }
        Bitmap bitmap = null;
        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        bfOptions.inDither = false;
        byte[] imageData = null;

        Log.i(TAG,"native_getScaledFrameAtTime1 threadid="+Thread.currentThread().getId());
        imageData = native_getScaledFrameAtTime(timeUs, option, dst_width, dst_height, mIoProxyHandler);
        if (imageData != null) {
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, bfOptions);
        }
        return bitmap;
    }

    /**
     * This method get cover picture the media data source
     * and returns it as a bitmap.
     *
     * @return null if no such graphic is found
     */
    public Bitmap getCoverPicture(long timeUs, int dst_width, int dst_height) {
        // This method has no availability check of its own; both calls below return null when the
        // library is unavailable. It prefers the embedded picture and falls back to a scaled frame
        // at timeUs with option 2.
        Bitmap bitmap = getEmbeddedPicture();
        if (bitmap == null) {
            Log.w(TAG,"getCoverPicture: no embedded picture. "+ mFileName);
            bitmap = getScaledFrameAtTime(timeUs, dst_width, dst_height);
        } else {
            Log.i(TAG,"getCoverPicture: exist embedded picture. "+ mFileName);
        }
        return bitmap;
    }

    /**
     * Call this method after setDataSource(). This method finds
     * all metadata, return it as a hashmap.
     *
     * @return null if no such data is found
     */
    @Override
    public HashMap<String, String> getMetadata() {

        if (!isAvailable) {
            return null;
        }
        Log.i(TAG,"native_getMetadata threadid="+Thread.currentThread().getId());
        // update_only and apply_filter are false and no reply map is passed; a null result is
        // returned as is.
        HashMap<String, String> metaData = native_getMetadata( false, false, null,mIoProxyHandler);
        if (metaData == null) {
            return null;
        } else {
            return metaData;
        }
    }

    private native int native_isExistEmbeddedPicture(Object ioProxy);

    private native byte[] native_getFrameAtTime(long timeUs, int option, Object ioProxy);

    private native byte[] native_getScaledFrameAtTime(long timeUs, int option, int width, int height, Object ioProxy);

    /**
     * Call it when one is done with the retriever.
     * Release the resources and native context
     */
    @Override
    public void destroy() {
        if (!isAvailable) {
            return;
        }

        Log.i(TAG,"native_release threadid="+Thread.currentThread().getId());
        // With no proxy, nothing is released. After a completed destroy the field is null, so a
        // second call does nothing.
        if(mIoProxyHandler != null) {
            // On the main thread, the release runs on a new thread so the native call does not
            // block the looper; on any other thread it runs inline.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        // native_release receives the proxy while it is still open; closing comes
                        // after.
                        native_release(mIoProxyHandler);
                        closeFFmpegIOProxy();
                    }
                }).start();
            } else {
                native_release(mIoProxyHandler);
                closeFFmpegIOProxy();
            }
        }
    }

    private native void native_release(Object ioProxy);

    @Override
    public void finalize() throws Throwable {
        if (!isAvailable) {
            return;
        }

        Log.i(TAG,"native_finalize threadid="+Thread.currentThread().getId());
        try {
            // If destroy already cleared the proxy, native_finalize is skipped.
            if(mIoProxyHandler != null) {
                // Uses the same thread choice as destroy. Finalizers normally run on a thread
                // without a Looper, so the inline branch is the usual one.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    new Thread(new Runnable(){
                        @Override
                        public void run() {
                            native_finalize(mIoProxyHandler);
                            closeFFmpegIOProxy();
                        }
                    }).start();
                } else {
                    native_finalize(mIoProxyHandler);
                    closeFFmpegIOProxy();
                }
            }
        } finally {
            // Runs even if the native call throws.
            super.finalize();
        }
    }

    private native void native_finalize(Object ioProxy);

    private static native void native_init();

    private native void native_setup();

    /**
     * Packs byte2 into bits 16-23, byte1 into bits 8-15 and the low 8 bits of value into bits 0-7.
     * Masking with 255L stops negative bytes from sign-extending. Example: byte1 = 0x01, byte2 =
     * 0x02, value = 0x1234 gives 0x020134, and byte1 = -1 contributes 0xFF00 rather than a
     * negative long.
     */
    public static long concatKey(byte byte1, byte byte2, int value)
    {
        return (byte1 & 255L) << 8 | (byte2 & 255L) << 16 | value & 255L;
    }
}
