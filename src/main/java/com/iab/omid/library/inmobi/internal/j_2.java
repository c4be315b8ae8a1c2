/*
 * Combines two flags, screen off and device locked, into one state and tells every session from
 * c_2.c().b() whenever the OR of the two flips. a(Context) keeps the context weakly and registers
 * a receiver for screen on and off broadcasts, while a() checks the lock state on demand. Both
 * paths call a(boolean, boolean) before updating their own field, so the comparison still sees the
 * previous values.
 */
package com.iab.omid.library.inmobi.internal;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.iab.omid.library.inmobi.adsession.a_2;

import java.lang.ref.WeakReference;

/**
 * Tracks the screen on/off and lock state and reports changes to the active ad sessions
 */
public class j_2 {

    /**
     * Single shared instance returned by b(); the suppressed warning is acceptable because only a
     * weak reference to a Context is kept.
     */
    @SuppressLint("StaticFieldLeak")
    private static j_2 d = new j_2();

    // last known screen off state
    private boolean b = false;
    // last known device lock state
    private boolean c = false;
    private WeakReference<Context> a;

    public static j_2 b() {
        return d;
    }

    /**
     * Expects a(Context) to have run so the reference exists; returns quietly once the context is
     * collected or the keyguard service is missing.
     */
    public void a() {
        Context context = a.get();
        if (context == null) {
            return;
        }

        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null) {
            return;
        }

        boolean locked;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            locked = keyguardManager.isDeviceLocked();
        } else {
            locked = keyguardManager.inKeyguardRestrictedInputMode();
        }

        a(b, locked);
        c = locked;
    }

    public void a(Context context) {
        if (context == null) {
            return;
        }

        a = new WeakReference<>(context);

        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);

        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    j_2.this.a(true, j_2.this.c);
                    j_2.this.b = true;
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    j_2.this.a(false, j_2.this.c);
                    j_2.this.b = false;
                }
            }
        }, screenFilter);
    }

    /**
     * Example: with the screen already off (b true), a lock arriving gives old true and new true,
     * so nothing is sent; a screen-on while locked also stays true.
     */
    public void a(boolean off, boolean lastLocked) {
        boolean oldState = c || b;
        boolean newState = off || lastLocked;
        // return if nothing has changed
        if (newState == oldState) {
            return;
        }

        for (a_2 adSession : c_2.c().b()) {
            adSession.d().b(newState);
        }
    }
}
