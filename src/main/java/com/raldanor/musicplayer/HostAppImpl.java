/*
 * Supplies host-app services to the AppJoint framework, which finds this class through its
 * @ServiceProvider annotation; the application context is read from the MusicApplication
 * singleton.
 */
package com.raldanor.musicplayer;

import android.content.Context;

import gk.RecommendAction;
import gk.ShareAppInfo;

import io.github.prototypez.appjoint.core.ServiceProvider;

import kotlin.jvm.internal.Intrinsics;

@ServiceProvider
public class HostAppImpl implements RecommendAction {
    @Override
    public Context getApplicationContext() {
        MusicApplication instance = MusicApplication.instance;
        // Throws a NullPointerException if MusicApplication.instance has not been assigned yet.
        Intrinsics.checkNotNull(instance);
        return instance;
    }

    @Override
    public ShareAppInfo getDataCrypto() {
        return null;
    }
}
