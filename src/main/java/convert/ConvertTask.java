/*
 * Base for one media conversion job. It keeps the input path, the title, an optional callback, the
 * coroutine Job and a task id. Subclasses supply the source, the output path, progress and the
 * conversion itself. The static helper makes a written file visible to the media scanner in two
 * independent ways.
 */
package convert;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.meltenia.DetachResult;
import app.context.AppContext;


import kotlin.coroutines.Continuation;


import kotlin.Unit;

import java.io.File;

public abstract class ConvertTask {
    public final String inputPath;

    public final String title;

    public ConvertCallback callback;

     public kotlinx.coroutines.Job job;

     public String taskId;

    public ConvertTask(String inputPath, String id, String title) {
        this.inputPath = inputPath;
        this.title = title;
    }

    // Asks the media scanner to index the file at the given path
    public static final void scanMediaFile(ConvertTask task, String path) {
        Context context = AppContext.get();
        File file = new File(path);
        try {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            // From Android N on, the file is exposed as a content URI under the package name plus
            // ".swof_provider". getUriForFile can throw, and the catch absorbs that.
            intent.setData(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".swof_provider", file)
                    : Uri.fromFile(file));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Context scanContext = AppContext.get();
        // A separate try lets this direct scan run even if the broadcast failed. The null mime
        // types and null callback ask for nothing back.
        try {
            MediaScannerConnection.scanFile(scanContext, new String[]{path}, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract DetachResult getSource();

    public abstract String getOutputPath();

    public abstract void setProgress(int progress);

    public abstract Object convert(String path, Continuation<? super Unit> continuation);

}
