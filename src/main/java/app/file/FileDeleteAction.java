package app.file;

import android.content.Context;

import app.context.AppContext;
import app.storage3.StorageUtil;

import gs.x_2;

import ir.a0_2;
import ir.o_2;

import java.io.File;

import coroutines.internal.i_2;

import functions.p_2;

/**
 * Deletes one path through StorageUtil, which handles both plain files and documents, using the
 * application context.
 */
@or.e_2(c = "com.raldanor.tu.xscoped.fas.api.FileAPI$delete$2", f = "FileAPI.kt", l = {}, m = "invokeSuspend")
public final class FileDeleteAction extends i_2 implements p_2 {
    public final String $filePath;

    public FileDeleteAction(String str, mr.d_2<? super FileDeleteAction> continuation) {
        super(continuation, 2);
        this.$filePath = str;
    }

    @Override
    public final mr.d_2<a0_2> h(Object obj, mr.d_2<?> continuation) {
        // Each start creates a fresh instance carrying only the path, so the action can run more
        // than once.
        return (mr.d_2<a0_2>) (mr.d_2) new FileDeleteAction(this.$filePath, (mr.d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FileDeleteAction) (Object) h((x_2) obj, (mr.d_2) obj2)).l(a0_2.a);
    }

    @Override
    public final Object l(Object obj) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        StorageUtil storageUtil = StorageUtil.INSTANCE;
        Context applicationContext = AppContext.getApplicationContext();
        File file = new File(this.$filePath);
        // Dereferences INSTANCE so a null singleton throws before the static call.
        storageUtil.getClass();
        return StorageUtil.deleteFileOrDocument(applicationContext, file);
    }
}
