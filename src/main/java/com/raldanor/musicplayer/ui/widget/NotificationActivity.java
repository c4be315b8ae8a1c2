/*
 * Invisible relay activity. Each intent it receives, either at creation or as a new intent,
 * carries another Intent under the "action" extra. handleIntent forwards that inner intent
 * according to the "type" extra, and onResume then finishes the activity.
 */
package com.raldanor.musicplayer.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.ResultKt;

public final class NotificationActivity extends Activity {
    // Forwards the wrapped "action" intent: type 1 as a broadcast, type 2 as a service start.
    @SuppressLint("UnsafeIntentLaunch")
    public static void handleIntent(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }
        Intent parcelableExtra = (Intent) intent.getParcelableExtra("action");
        if (parcelableExtra != null) {
            try {
                // A missing "type" reads as 0, and 0 forwards nothing, like any value other than 1
                // or 2. Exceptions from sendBroadcast or startService are caught below.
                int intExtra = intent.getIntExtra("type", 0);
                if (intExtra != 1) {
                    if (intExtra != 2) {
                        Unit unit = Unit.INSTANCE;
                    } else {
                        activity.startService(parcelableExtra);
                    }
                } else {
                    activity.sendBroadcast(parcelableExtra);
                    Unit unit = Unit.INSTANCE;
                }
            } catch (Throwable throwable) {
                ResultKt.createFailure(throwable);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        handleIntent(this, getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Handled before the superclass call. The onResume that follows still finishes the
        // activity.
        handleIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        finish();
    }
}
