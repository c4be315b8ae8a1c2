/*
 * Lets callers start an activity or intent sender and receive its result through a callback. Each
 * start takes the next request code from a static counter and stores the callback in a static map
 * under that code. onActivityResult removes the entry for the returned code and invokes it with
 * the result code and data. The map and counter are shared by every instance and guarded by the
 * class lock.
 */
package com.raldanor.tu.xscoped;

import android.content.Intent;
import android.content.IntentSender;

import androidx.fragment.app.Fragment;

import app.context.AppContext;

import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityResultFragment extends Fragment {
    public static final Companion Companion = new Companion(null);
    /**
     * An entry is removed only when its result arrives, so a result that never comes leaves its
     * callback in the map.
     */
    private final static Map<Integer, Function2<Integer, Intent, Unit>> mCallBackMap = new LinkedHashMap<>();
    private static int lastRequestCode = 134217727;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppContext.log("onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode + "  data = " + data);
        synchronized (ActivityResultFragment.class) {
            // remove makes each callback fire at most once; a code with no entry in the map is
            // logged and otherwise ignored.
            Function2<Integer, Intent, Unit> unitFunction2 = mCallBackMap.remove(requestCode);
            if (unitFunction2 != null) {
                unitFunction2.invoke(resultCode, data);
            }
        }
    }

    public final synchronized void startActivityForResult(Intent intent, Function2<? super Integer, ? super Intent, Unit> callbacks) {
        Intrinsics.g(intent, "intent");
        Intrinsics.g(callbacks, "callbacks");
        int requestCode;
        synchronized (ActivityResultFragment.class) {
            requestCode = lastRequestCode++;
            mCallBackMap.put(requestCode, (Function2<Integer, Intent, Unit>) callbacks);
        }
        startActivityForResult(intent, requestCode);
    }

    public final synchronized void startActivityForResult(IntentSender intent, Function2<? super Integer, ? super Intent, Unit> callbacks) {
        Intrinsics.g(intent, "intent");
        Intrinsics.g(callbacks, "callbacks");
        int requestCode;
        synchronized (ActivityResultFragment.class) {
            requestCode = lastRequestCode++;
            mCallBackMap.put(requestCode, (Function2<Integer, Intent, Unit>) callbacks);
        }
        try {
            startIntentSenderForResult(intent, requestCode, null, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException e) {
            // SendIntentException is checked, so sneakyThrow rethrows it unchanged instead of
            // wrapping it.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
