/*
 * Chooses, by API level, which static field of android.app.QueuedWork to replace and which wrapper
 * to put in it; from API 26 it also installs a FinisherRunner after the swap.
 */
package app.workqueue;

import android.annotation.SuppressLint;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class QueuedWorkPatch {

    public static boolean patched = false;

    // Swaps the finisher collection of android.app.QueuedWork for a wrapper, using reflection.
    @SuppressLint("PrivateApi")
    public static void applyPatch() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        Class<?> cls = Class.forName("android.app.QueuedWork");
        if (Build.VERSION.SDK_INT < 26) {
            Field field = cls.getDeclaredField("sPendingWorkFinishers");
            field.setAccessible(true);
            Object obj = field.get(null);
            // If the field holds null or another type, the cast yields null and the field is left
            // untouched; a missing class or field instead throws to the caller.
            ConcurrentLinkedQueue list = obj instanceof ConcurrentLinkedQueue ? (ConcurrentLinkedQueue) obj : null;
            if (list != null) {
                field.set(null, new PendingWorkQueue(list));
            }
        } else {
            Field field = cls.getDeclaredField("sFinishers");
            field.setAccessible(true);
            Object obj = field.get(null);
            LinkedList list = obj instanceof LinkedList ? (LinkedList) obj : null;
            if (list != null) {
                field.set(null, new FinishersList(list));
            }
            // Runs even when the swap above was skipped because the field held no LinkedList.
            FinisherRunner finRunnable = new FinisherRunner();
            finRunnable.install();
        }
    }
}
