/*
 * Square widget variant that passes its own layout resource to the shared provider; its onEnabled
 * override only calls the base version.
 */
package com.raldanor.musicplayer.appwidget;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import com.raldanor.musicplayer.R;

@StabilityInferred(parameters = 0)
public final class MusicPlayWidgetSquare extends MusicPlayWidgetProvider {
    public MusicPlayWidgetSquare() {
        super(R.layout.appwidget_play_square);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }
}
