/*
 * Process-wide holder for a mutable Context that other code reads.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;

public final class ContextHolder {
    @SuppressLint({"StaticFieldLeak"})
    public static final ContextHolder instance = new ContextHolder();
    public Context context;
}
