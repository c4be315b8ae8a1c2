package app.dallezo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipOutputStream;

import archive.ZipHelper;

@or.e_2(c = "com.raldanor.musicplayer.utils.ZipUtil$zipFile$2", f = "ZipUtil.kt", l = {}, m = "invokeSuspend")
public final class ZipFileWriter extends or.i_2 implements vr.p_2 {
    public final File target;
    public final File source;

    // The target comes first and the source second; swapping them would overwrite the source file.
    public ZipFileWriter(File file, File file2, mr.d_2<? super ZipFileWriter> continuation) {
        super(continuation, 2);
        this.target = file;
        this.source = file2;
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object obj, mr.d_2<?> continuation) {
        // Builds a new instance for each launch, keeping the same target and source.
        return (mr.d_2<ir.a0_2>) (mr.d_2) new ZipFileWriter(this.target, this.source, (mr.d_2) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((ZipFileWriter) (Object) h((gs.x_2) coroutineScope, (mr.d_2) obj)).l(ir.a0_2.a);
    }

    @Override
    public final Object l(Object result) {
        try {
            nr.a_2 coroutineSuspended = nr.a_2.COROUTINE_SUSPENDED;
            ir.o_2.b(result);
            // An existing target file is truncated before writing starts.
            ZipOutputStream stream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(this.target)));
            File source = this.source;
            Boolean added;
            try {
                added = ZipHelper.addToZip(stream, source, "");
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    androidx.appcompat.widget.l_2.q(stream, th);
                }
            }
            androidx.appcompat.widget.l_2.q(stream, null);
            return added;
        } catch (Throwable th) {
            // Checked exceptions such as IOException leave unwrapped, even though l declares none.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
