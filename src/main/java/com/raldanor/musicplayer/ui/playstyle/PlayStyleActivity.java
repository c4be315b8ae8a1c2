/*
 * Acts as a pass-through screen. On creation it builds a launcher intent, sets its data to a share
 * URL built for "playstyle" with an empty second argument, starts it in a new task and then
 * finishes itself.
 */
package com.raldanor.musicplayer.ui.playstyle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import personalise.AppIconSettingPageKtKt;

import kotlin.Unit;
import kotlin.ResultKt;

import app.intent2.StoragePaths;

public final class PlayStyleActivity extends Activity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            Intent launcherIntent = AppIconSettingPageKtKt.createLauncherIntent();
            launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launcherIntent.setData(Uri.parse(StoragePaths.INSTANCE.buildShareUrl("playstyle", "")));
            startActivity(launcherIntent);
            Unit unit = Unit.INSTANCE;
        } catch (Throwable throwable) {
            // Anything thrown while building or starting the intent is caught here, so control
            // still reaches finish().
            ResultKt.createFailure(throwable);
        }
        // Runs whether or not the launch threw, so the activity closes either way.
        finish();
    }
}
