package com.raldanor.musicplayer.ui.playstyle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import intents.IntentFactory;

import kotlin.Unit;
import kotlin.ResultKt;

import links.LinkBuilder;

public final class PlayStyleActivity extends Activity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            Intent launcherIntent = IntentFactory.createLauncherIntent();
            launcherIntent.addFlags(268435456);
            launcherIntent.setData(Uri.parse(LinkBuilder.buildShareUrl("playstyle", "")));
            startActivity(launcherIntent);
            Unit unit = Unit.a;
        } catch (Throwable throwable) {
            ResultKt.a(throwable);
        }
        finish();
    }
}
