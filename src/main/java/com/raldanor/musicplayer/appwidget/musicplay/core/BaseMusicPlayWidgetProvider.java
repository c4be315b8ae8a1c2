/*
 * Handles broadcasts for the music-play home-screen widgets: it toggles the collect state of the
 * current track and opens the player page, and it also handles the standard widget lifecycle
 * callbacks. Every path reads or changes state held by MusicPlayWidgetManager and its shared
 * MusicPlayWidgetViewModel, so all subclasses share one source of play info. onUpdate pushes the
 * current track id to all widgets through sendActionToAllWidget. onEnabled and onDisabled report
 * the concrete subclass to the manager, so it knows which widget types are placed.
 */
package com.raldanor.musicplayer.appwidget.musicplay.core;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import app.context.AppContext;

import com.raldanor.musicplayer.MainActivity;
import com.raldanor.musicplayer.appwidget.BaseAppWidgetProvider;
import com.raldanor.musicplayer.entity.MusicPlayInfo;

import kotlinx.coroutines.BuildersKt;

import kotlin.ResultKt;
import kotlin.Unit;

import app.music.MusicPreferences;

import app.widget.musicplay.MusicPlayWidgetViewModel;
import app.intent2.MusicPlayPage;

import app.util.AnalyticsEvents;

public abstract class BaseMusicPlayWidgetProvider extends BaseAppWidgetProvider {
    /**
     * A ViewModelStoreOwner backed by its own store, so a ViewModel can be owned by something
     * other than an Activity or Fragment.
     */
    public static final class ViewModelStoreHolder implements ViewModelStoreOwner {
        public final ViewModelStore store = new ViewModelStore();

        @Override
        public final ViewModelStore getViewModelStore() {
            return this.store;
        }
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        String action;
        // super runs first so AppWidgetProvider still routes the standard update, enable and
        // disable broadcasts to the overrides below.
        super.onReceive(context, intent);
        // A null intent or a null action skips all custom handling.
        action = (intent != null) ? intent.getAction() : null;
        if (action != null) {
            switch (action) {
                case "com.raldanor.collect_toggle": //鉴定喜欢或取消喜欢
                    // When MusicPlayWidgetManager says no toggle is allowed right now, the click
                    // is ignored.
                    if (MusicPlayWidgetManager.canToggleCollect()) {
                        MusicPlayWidgetViewModel viewModel = MusicPlayWidgetManager.getViewModel();
                        MusicPlayInfo musicPlayInfo = viewModel.playInfo;
                        // With no current play info, the id falls back to the last music id stored
                        // in MusicPreferences.
                        String id = musicPlayInfo != null ? musicPlayInfo.getId() : MusicPreferences.INSTANCE.getLastMusicId();
                        // An empty id means there is no track to act on, so the toggle is skipped.
                        if (id.length() > 0) {
                            viewModel.toggleCollect(id);
                        }
                    }
                    break;
                case "com.raldanor.widget_play": //播放大页
                    // Logged before the launch, so the click is counted even if starting the page
                    // fails.
                    AnalyticsEvents.logEvent("widget_click");
                    try {
                        Context appContext = AppContext.getAppContext();
                        // Opens MainActivity on the MusicPlayPage route, using the application
                        // context rather than the receiver's context.
                        appContext.startActivity(MainActivity.PageIntentFactory.INSTANCE.createIntent(AppContext.getAppContext(), MusicPlayPage.route, null));
                        Unit unit = Unit.INSTANCE;
                    } catch (Throwable e) {
                        // The failure is wrapped and dropped, so a launch error ends the broadcast
                        // quietly instead of crashing it.
                        ResultKt.createFailure(e);
                    }
                    break;
            }
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Runs only when context, manager and ids are all non-null; appWidgetIds is not used past
        // this check because every widget is refreshed.
        if (!(context == null || appWidgetIds == null || appWidgetManager == null)) {
            MusicPlayInfo musicPlayInfo = MusicPlayWidgetManager.getViewModel().playInfo;
            String id = musicPlayInfo != null ? musicPlayInfo.getId() : null;
            if (id == null) {
                // A missing track becomes an empty id, so no play info gives "" and
                // sendActionToAllWidget always receives a non-null string.
                id = "";
            }
            MusicPlayWidgetManager.sendActionToAllWidget(id);
        }
    }

    /**
     * Unlike the other callbacks this one is not final; an override must call super, or
     * MusicPlayWidgetManager is never told about the widget.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // getClass() reports the concrete subclass, so each widget type is tracked separately.
        MusicPlayWidgetManager.onWidgetChange(getClass(), true);
    }

    @Override
    public final void onDisabled(Context context) {
        super.onDisabled(context);
        // Android calls onDisabled when the last instance of this provider is removed, so the same
        // subclass is reported with false.
        MusicPlayWidgetManager.onWidgetChange(getClass(), false);
    }
}
