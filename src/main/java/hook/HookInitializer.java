/*
 * The static initializer loads the native music-hook library and touches _Patrons only on 32-bit
 * processes. initPatrons runs the _Patrons setup while a_2.a is false and sets that flag when the
 * result is 0, so later calls skip the setup. It then calls HookManager.tryApplyHooks on each call
 * that passes the 64-bit check. It returns the setup code, or 0 when the setup is skipped.
 */
package hook;

import android.os.Build;
import android.util.Log;

import com.music.hook.HookManager;
import com.music.hook.patronus._Patrons;

import java.util.regex.Pattern;

import logging.LogUtil;

public final class HookInitializer {
    static {
        try {
            if (!is64Bit()) {
                System.loadLibrary("music-hook");
                // reading a static field makes sure _Patrons is initialized
                Pattern pattern = _Patrons.a;
            }
        } catch (Exception e) {
            LogUtil.logError("matrix", e.getMessage());
        }
    }

    public static int initPatrons() {
        if (is64Bit()) {
            // Throws on 64-bit before any native setup or hook application runs.
            throw new IllegalStateException("only support 32 bit");
        }
        int initCode = 0;
        if (!com.music.hook.patronus.a_2.a) {
            _Patrons.enableLog(false);
            int result;
            // Holding the _Patrons class lock keeps setups from different threads from running at
            // the same time.
            synchronized (_Patrons.class) {
                Log.i("Patrons", "patrons start init, config = " + _Patrons.b.toString());
                result = _Patrons.a();
            }
            com.music.hook.patronus.a_2.a = result == 0;
            initCode = result;
        }
        HookManager.tryApplyHooks();
        return initCode;
    }

    public static boolean is64Bit() {
        String primaryAbi = Build.SUPPORTED_ABIS[0];
        // Before Android M the primary ABI string is checked for "64", so "arm64-v8a" gives true
        // and "armeabi-v7a" gives false. From M on, Process.is64Bit answers directly.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                ? primaryAbi != null && primaryAbi.contains("64")
                : android.os.Process.is64Bit();
    }
}
