package app.file;

import activity.XScopedExtKt;

import document.ScopedDocument;

import gs.x_2;

import ir.a0_2;
import ir.o_2;

import coroutines.internal.i_2;

import functions.p_2;

/**
 * Deletes the path through its readable scoped document. It returns false when no document
 * resolves.
 */
@or.e_2(c = "com.raldanor.tu.xscoped.fas.api.SAFFileAPI$delete$2", f = "SAFFileAPI.kt", l = {}, m = "invokeSuspend")
public final class SafDeleteFileAction extends i_2 implements p_2 {
    public final String $filePath;

    public SafDeleteFileAction(String str, mr.d_2<? super SafDeleteFileAction> continuation) {
        super(continuation, 2);
        this.$filePath = str;
    }

    @Override
    public final mr.d_2<a0_2> h(Object obj, mr.d_2<?> continuation) {
        // Each start creates a fresh instance carrying only the path.
        return (mr.d_2<a0_2>) (mr.d_2) new SafDeleteFileAction(this.$filePath, (mr.d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SafDeleteFileAction) (Object) h((x_2) obj, (mr.d_2) obj2)).l(a0_2.a);
    }

    @Override
    public final Object l(Object obj) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        ScopedDocument readableDocument = XScopedExtKt.toReadableDocument(this.$filePath);
        boolean deleted = false;
        if (readableDocument != null) {
            // delete yields a nullable Boolean, and null counts as not deleted.
            Boolean result = readableDocument.delete();
            if (result != null) {
                deleted = result.booleanValue();
            }
        }
        return Boolean.valueOf(deleted);
    }
}
