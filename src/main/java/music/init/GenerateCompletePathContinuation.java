/*
 * Continuation that lets MediaInitializer.generateCompletePath suspend and resume. The four L$
 * fields keep its locals, result holds the value it resumes with, and label records where it
 * stopped.
 */
package music.init;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import media.MediaInitializer;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.raldanor.musicplayer.init.XMediaInitializer", f = "XMediaInitializer.kt", l = {111}, m = "generateCompletePath")
public final class GenerateCompletePathContinuation extends ContinuationImpl {
    public List L$0;
    public LinkedHashSet L$1;
    public ArrayList L$2;
    public ArrayList L$3;
    public Object result;
    public int label;
    public final MediaInitializer this$0;

    public GenerateCompletePathContinuation(MediaInitializer initializer, kotlin.coroutines.Continuation<? super GenerateCompletePathContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.this$0 = initializer;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        // Setting the top bit of label marks this call as a resume. Then generateCompletePath is
        // entered again with this continuation and with null as its second argument.
        this.label |= Integer.MIN_VALUE;
        return MediaInitializer.generateCompletePath(this.this$0, null, this);
    }
}
