/*
 * Coroutine body that finds the position of the selected colour in a palette and reports it
 * through onColorSelected. Each palette entry is compared with the selected colour on its first
 * three integer components, and the first entry that matches on all three wins. When nothing
 * matches, -1 is reported, and the callback is called once per run either way. create and invoke
 * build a fresh instance from the captured values and run it at once.
 */
package app.music.ui;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import util.CollectionUtils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.music.CoolModeEditBottomSheetKt$ColorSelectPage$2", f = "CoolModeEditBottomSheet.kt", l = {}, m = "invokeSuspend")
public final class ColorSelectPageAction extends SuspendLambda implements Function2 {
    public final Function1<Integer, Unit> onColorSelected;
    public final List<List<Integer>> palette;
    public final List<Integer> selectedColor;

    public ColorSelectPageAction(Function1<? super Integer, Unit> onColorSelected, List<? extends List<Integer>> palette, List<Integer> selectedColor, Continuation<? super ColorSelectPageAction> continuation) {
        super(2, continuation);
        this.onColorSelected = (Function1<Integer, Unit>) onColorSelected;
        this.palette = (List<List<Integer>>) (List) palette;
        this.selectedColor = selectedColor;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ColorSelectPageAction(this.onColorSelected, this.palette, this.selectedColor, (Continuation) completion);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((ColorSelectPageAction) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Iterator it = this.palette.iterator();
        // Counts the position of the entry being checked; on a match the loop breaks while it
        // still holds that entry's position.
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                // Running off the end without a match reports -1.
                index = -1;
                break;
            }
            Object next = it.next();
            int nextIndex = index + 1;
            // Stops the run with a throw if the counter ever wraps past Integer.MAX_VALUE; the
            // throw null keeps the branch from falling through.
            if (index < 0) {
                CollectionUtils.throwIndexOverflow();
                throw null;
            }
            List list = (List) next;
            // Every entry, and the selected list, needs at least three elements, or get throws
            // IndexOutOfBoundsException. Example: palette [[255,0,0],[0,128,255]] with selected
            // [0,128,255] fails at position 0 on the first component and matches at position 1, so
            // 1 is reported.
            if (((Number) list.get(0)).intValue() == ((Number) this.selectedColor.get(0)).intValue() && ((Number) list.get(1)).intValue() == ((Number) this.selectedColor.get(1)).intValue() && ((Number) list.get(2)).intValue() == ((Number) this.selectedColor.get(2)).intValue()) {
                break;
            }
            index = nextIndex;
        }
        this.onColorSelected.invoke(new Integer(index));
        return Unit.INSTANCE;
    }
}
