/*
 * Passes media-button broadcasts on to MediaButtonReceiver. On Android 12 and later, when
 * PlaybackHelper has no running service and no activity is in the foreground, the event is dropped
 * instead.
 */
package com.raldanor.musicplayer.component;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.media.session.MediaButtonReceiver;

import kotlin.ResultKt;
import kotlin.Unit;

import app.player.PlaybackHelper;

import app.util.ActivityTracker;

public final class AppMediaButtonReceiver extends MediaButtonReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // On Android 12+ without a running player service, only forward the event while in the foreground
            if (Build.VERSION.SDK_INT >= 31 && PlaybackHelper.service == null) {
                if (ActivityTracker.isForeground()) {
                    super.onReceive(context, intent);
                }
            } else {
                super.onReceive(context, intent);
            }
            Unit unit = Unit.INSTANCE;
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }
}
