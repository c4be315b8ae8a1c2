/*
 * Rectangle widget variant that gives the shared provider its own layout resource and binds its
 * views only through the provider's static bindCollectCoverAndBackground helper.
 */
package com.raldanor.musicplayer.appwidget;

import android.content.Context;
import android.widget.RemoteViews;

import androidx.compose.runtime.internal.StabilityInferred;

import com.raldanor.musicplayer.R;

@StabilityInferred(parameters = 0)
public final class MusicPlayWidgetRectangle extends MusicPlayWidgetProvider {

    public MusicPlayWidgetRectangle() {
        super(R.layout.appwidget_play_rectangle);
    }

    @Override
    public void onBindViews(RemoteViews rv, MusicPlayWidgetViewModel viewModel,
                               Context context) {
        MusicPlayWidgetProvider.bindCollectCoverAndBackground(rv, viewModel, context);
    }
}
