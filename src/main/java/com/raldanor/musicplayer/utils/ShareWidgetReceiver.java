/*
 * Broadcast receiver whose onReceive body is empty, so a delivered broadcast triggers no work.
 */
package com.raldanor.musicplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ShareWidgetReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
