/*
 * Delivers activity results to callbacks registered by request code. onActivityResult logs the
 * result, then takes the callback stored under that request code and calls it with the result code
 * and intent. The callback map and request-code counter are static, so all instances share them,
 * and the lookup runs under the class lock.
 */
package activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function2;

import java.util.LinkedHashMap;

import text.LogFormat;

public final class ActivityResultFragment extends Fragment {
    public static final LinkedHashMap pendingCallbacks = new LinkedHashMap();
    /** The next request code, shared by every instance as the callbacks are. */
    public static int nextRequestCode = 134217727;

    @Override // androidx.fragment.app.Fragment
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        XScopedExtKt.log(LogFormat.concat("onActivityResult requestCode = ", requestCode, " resultCode = ", resultCode, "  data = ").append(intent).toString());
        synchronized (ActivityResultFragment.class) {
            // Uses remove rather than get, so the entry is gone once it is found; a second result
            // with the same code finds nothing and does not call the callback again.
            Function2 function2 = (Function2) pendingCallbacks.remove(Integer.valueOf(requestCode));
            if (function2 != null) {
                function2.invoke(Integer.valueOf(resultCode), intent);
            }
        }
    }
}
