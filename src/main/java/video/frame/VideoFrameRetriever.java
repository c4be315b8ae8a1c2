/*
 * Extracts video frames as bitmaps. It uses an FFmpeg retriever loaded at run time when its class
 * is present, and otherwise the Android MediaMetadataRetriever over a local file. setDataSource
 * must succeed before getFrameAtTime; it reads the file's encryption index and passes it to
 * whichever retriever is chosen. release closes the file and both retrievers, logging rather than
 * throwing on failure.
 */
package video.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import app.audio.ClassLoaders;
import app.decrypt.EncryptVideoUtil;
import app.decrypt.EncryptedMediaDataSource;
import app.log.Logger2;

import com.raldanor.ry.encrypt.EncryptIndex;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;

import retriever.MetadataRetriever;

public final class VideoFrameRetriever {
   /**
    * Set only on the system path; getFrameAtTime prefers it when both retrievers are present.
    */
   public MediaMetadataRetriever metadataRetriever;
   public MetadataRetriever ffmpegRetriever;
   /**
    * Opened read-only on the system path and kept open for the data source until release.
    */
   public RandomAccessFile videoFile;
   public EncryptIndex encryptIndex;
   public String videoPath;

   /**
    * Passes option 3, which for MediaMetadataRetriever is OPTION_CLOSEST, the frame nearest
    * timeUs; any retriever exception is wrapped in IllegalArgumentException.
    */
   public final Bitmap getFrameAtTime(long timeUs) throws IllegalArgumentException {
      MediaMetadataRetriever retriever = metadataRetriever;
      // Both are null when no data source has been set, or after release has cleared them.
      if (retriever == null && ffmpegRetriever == null) {
         throw new NullPointerException("must call init() first");
      } else {
         try {
            if (retriever != null) {
               return retriever.getFrameAtTime(timeUs, 3);
            }

            return ffmpegRetriever.getFrameAtTime(timeUs, 3);
         } catch (Exception e) {
            throw new IllegalArgumentException(e);
         }
      }
   }

   public final void setDataSource(Context context, String videoPath) throws IllegalArgumentException {
      if (TextUtils.isEmpty(videoPath)) {
         throw new IllegalArgumentException("video path is empty!");
      } else {
         this.videoPath = videoPath;
         // The index is kept in the field and passed straight on; a null index makes
         // setFfmpegDataSource use the path-only data source.
         this.encryptIndex = EncryptVideoUtil.readEncryptIndex(context, videoPath);
         this.setDataSourceInternal(context, videoPath, encryptIndex);
      }
   }

   public final void setDataSourceInternal(Context context, String videoPath, EncryptIndex encryptIndex) throws IllegalArgumentException {
      if (TextUtils.isEmpty(videoPath)) {
         throw new IllegalArgumentException("video path is empty!");
      } else {
         try {
            boolean supportsFFmpeg;
            // FFmpeg is used only when its retriever class can be loaded
            try {
               ClassLoader classLoader = ClassLoaders.classLoader;
               supportsFFmpeg = true;
               // Without a custom loader, the plain Class.forName lookup uses the caller's loader.
               if (classLoader == null) {
                  Class.forName("com.google.android.exoplayerx.ffmpeg.metadata.FFmpegMetadataRetriever");
               } else {
                  Class.forName("com.google.android.exoplayerx.ffmpeg.metadata.FFmpegMetadataRetriever", true, classLoader);
               }
            } catch (Throwable e) {
               supportsFFmpeg = false;
            }

            if (supportsFFmpeg) {
               this.setFfmpegDataSource(context, videoPath, encryptIndex);
            } else {
               // Needs API 23, where MediaMetadataRetriever accepts a MediaDataSource, and a local
               // path, because the file is opened with RandomAccessFile.
               if (Build.VERSION.SDK_INT < 23 || videoPath.startsWith("http") || videoPath.startsWith("content")) {
                  throw new IllegalArgumentException("System retriever unsupport!");
               }

               videoFile = new RandomAccessFile(videoPath, "r");
               EncryptedMediaDataSource dataSource = new EncryptedMediaDataSource(encryptIndex, videoFile);
               // An existing retriever is reused rather than replaced.
               if (metadataRetriever == null) {
                  metadataRetriever = new MediaMetadataRetriever();
               }

               // A rejected source releases the retriever, sets it to null and is rethrown.
               try {
                  metadataRetriever.setDataSource(dataSource);
               } catch (Exception e) {
                  this.releaseMediaRetriever();
                  throw e;
               }
            }
         } catch (Exception e) {
            // Every failure, including an error opening the file, reaches the caller as
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
         }
      }
   }

   public final void setFfmpegDataSource(Context context, String videoPath, EncryptIndex encryptIndex) throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      // Built by reflection through its Context constructor, so the FFmpeg classes are needed only
      // at run time.
      MetadataRetriever retriever = (MetadataRetriever) ClassLoaders.forName("com.google.android.exoplayerx.ffmpeg.metadata.FFmpegMetadataRetriever").getConstructor(Context.class).newInstance(context);
      ffmpegRetriever = retriever;
      if (encryptIndex != null) {
         // Key, type and encrypt version packed into one byte each
         long flags = (encryptIndex.getKey() & 255L) << 16 | (encryptIndex.getType() & 255L) << 8 | encryptIndex.getEncryptVersion() & 255L;
         // Example: key 0x12, type 0x01 and version 0x03 give flags 0x120103, or 1179907; each
         // part keeps only its low eight bits.
         ffmpegRetriever.setDataSource(videoPath, encryptIndex.getEncryptVideoLen(), encryptIndex.getVideoLen(), encryptIndex.getAudioAddLen(), flags);
      } else {
         retriever.setDataSource(videoPath);
      }

   }

   /**
    * The file and FFmpeg fields are cleared only after a clean close, so a failed close leaves
    * them set for a later call; errors are printed or logged, never thrown.
    */
   public final void release() {
      RandomAccessFile file = videoFile;
      if (file != null) {
         try {
            file.close();
            videoFile = null;
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      this.releaseMediaRetriever();
      MetadataRetriever retriever = ffmpegRetriever;
      if (retriever != null) {
         try {
            retriever.destroy();
            ffmpegRetriever = null;
         } catch (Exception e) {
            Logger2.logError("VideoFrameRetriever", Logger2.stackTraceToString(e));
         }
      }

   }

   /**
    * The field is cleared in finally, so even a failed release leaves it null, and the next
    * system-path setDataSource creates a new retriever.
    */
   public final void releaseMediaRetriever() {
      MediaMetadataRetriever retriever = metadataRetriever;
      if (retriever != null) {
         try {
            retriever.release();
         } catch (Exception e) {
            Logger2.logError("VideoFrameRetriever", "releaseMediaRetriever error=" + e.toString());
         } finally {
            metadataRetriever = null;
         }
      }

   }
}
