/*
 * Exposes a content provider whose only effect is to trigger a configuration refetch. An insert or
 * delete whose URI path contains fetch_update posts the matching fetch Runnable to the main
 * handler. Query, getType and update do nothing. Both write paths first ensure the config runtime
 * is initialized, and they return 0 or null whatever the path.
 */
package com.raldanor.ig.ipc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import fe.Preconditions;

import ge.ConfigRuntime;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class RemoteConfigProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Intrinsics.g(uri, "uri");
        // Runs before the path check, so the runtime is set up even for calls that post nothing.
        ConfigRuntime.INSTANCE.ensureInit();
        CharSequence p = uri.getPath();
        if (p == null || p.length() == 0)
            return 0;
        // Case-sensitive substring match, so a path such as /config/fetch_update/extra also
        // triggers the refetch.
        if (StringsKt.contains(p, "fetch_update", false, 2)) {
            // Posting hands the fetch to mainHandler, so delete returns without waiting for it to
            // finish.
            Preconditions.mainHandler.post(DeleteFetchUpdate.INSTANCE);
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        Intrinsics.g(uri, "uri");
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Intrinsics.g(uri, "uri");
        ConfigRuntime.INSTANCE.ensureInit();
        CharSequence p = uri.getPath();
        if (p == null || p.length() == 0)
            return null;
        if (StringsKt.contains(p, "fetch_update", false, 2)) {
            Preconditions.mainHandler.post(InsertFetchUpdate.INSTANCE);
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Intrinsics.g(uri, "uri");
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Intrinsics.g(uri, "uri");
        return 0;
    }
}
