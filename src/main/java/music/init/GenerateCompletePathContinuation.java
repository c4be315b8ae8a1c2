package music.init;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import media.MediaInitializer;

import coroutines.internal.c_2;
import coroutines.internal.e_2;

@e_2(c = "com.raldanor.musicplayer.init.XMediaInitializer", f = "XMediaInitializer.kt", l = {111}, m = "generateCompletePath")
public final class GenerateCompletePathContinuation extends c_2 {
    public List L$0;
    public LinkedHashSet L$1;
    public ArrayList L$2;
    public ArrayList L$3;
    public Object result;
    public int label;
    public final MediaInitializer this$0;

    public GenerateCompletePathContinuation(MediaInitializer initializer, mr.d_2<? super GenerateCompletePathContinuation> continuation) {
        super((mr.d_2) continuation);
        this.this$0 = initializer;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering generateCompletePath with this object and
        // the stored result.
        this.label |= Integer.MIN_VALUE;
        return MediaInitializer.generateCompletePath(this.this$0, null, this);
    }
}
