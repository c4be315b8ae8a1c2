/*
 * Holds the state of a suspended delete call between resumptions: activity, files, media type and
 * a confirmation flag, with the last result and the label.
 */
package app.storage2;

import androidx.fragment.app.FragmentActivity;

import app.network.PlatformSupport;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.raldanor.tu.xscoped.publish.ScopedStorageManager", f = "ScopedStorageManager.kt", l = {64, 66, 67}, m = "delete")
public final class DeleteContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public boolean confirmed;
    public FragmentActivity activity;
    public List files;
    public MediaType mediaType;
    public Object result;
    // Resume point of the suspended call; l sets its top bit before re-entering.
    public int label;
    public final PlatformSupport manager;

    public DeleteContinuation(PlatformSupport manager, Continuation<? super DeleteContinuation> completion) {
        super(completion);
        this.manager = manager;
    }

    // Stores the incoming result, then re-enters filterPending with this object as the
    // continuation and null for the other arguments.
    @Override
    public final Object l(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed before re-entering the suspending call
        label |= Integer.MIN_VALUE;
        return manager.filterPending(null, null, null, this);
    }
}
