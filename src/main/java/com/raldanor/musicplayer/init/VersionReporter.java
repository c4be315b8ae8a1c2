/*
 * Coroutine body launched by AppInitializer that records install and version state in preferences.
 * It stores the first-open time once. It then compares the installed version code with the stored
 * one to set the old-user flag and, if still unset, the user type. After that it saves the current
 * version name and code, and reports whether notifications are enabled as a user property. The
 * body never suspends, so one invokeSuspend pass completes it.
 */
package com.raldanor.musicplayer.init;

import android.content.Context;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import b5.ResultHelper;

import kotlin.properties.ReadWriteProperty;

import kotlin.reflect.KProperty;

import ia.UserTypeStore;

import java.util.Objects;

import kotlin.Unit;

import app.util.SettingsStore;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.ignorepath.AppPreferences;
import v8.Preference.Delegate.IntDelegate;
import v8.Preference.Delegate.LongDelegate;
import v8.Preference.Delegate.StringDelegate;
import v8.UserProperties;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.raldanor.musicplayer.init.AppInitializer$create$1", f = "AppInitializer.kt", l = {}, m = "invokeSuspend")
public final class VersionReporter extends SuspendLambda implements Function2 {
    public final Context $appContext;

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // create and invoke each build a new instance bound to the same context; invoke runs the
        // body right away and returns Unit.
        return (Continuation<Unit>) (Continuation) new VersionReporter(this.$appContext, (Continuation) completion);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        Continuation completion = (Continuation) continuation;
        VersionReporter reporter = new VersionReporter(this.$appContext, completion);
        Unit unit = Unit.a;
        reporter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure result.
        ResultHelper.throwOnFailure(result);
        AppPreferences prefs = AppPreferences.INSTANCE;
        // Only a non-positive stored time counts as unset, so the first-open time is written once
        // and then kept.
        if (prefs.getFirstOpenTime() <= 0L) {
            long currentTimeMillis = System.currentTimeMillis();
            Objects.requireNonNull(prefs);
            ReadWriteProperty firstOpenTimePref = AppPreferences.firstOpenTimePref;
            KProperty<Object> property = AppPreferences.delegatedProperties[7];
            Long valueOf = currentTimeMillis;
            ((LongDelegate) firstOpenTimePref).setValue(prefs, property, valueOf);
        }
        Objects.requireNonNull(prefs);
        ReadWriteProperty versionNamePref = AppPreferences.versionNamePref;
        KProperty<Object>[] properties = AppPreferences.delegatedProperties;
        ((StringDelegate) versionNamePref).getValue(prefs, properties[5]);
        // Read before the new code is written below, so it holds the code stored by the previous
        // run.
        int lastVersionCode = prefs.getVersionCode();
        Context context = this.$appContext;
        Intrinsics.h(context, "context");
        String versionName;
        // A lookup failure is logged and gives null, which leaves the stored version name as it
        // was.
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
            versionName = null;
        }
        Context context2 = this.$appContext;
        Intrinsics.h(context2, "context");
        int versionCode;
        // A lookup failure falls back to 0. That 0 is still written to preferences and never
        // counts as an upgrade.
        try {
            versionCode = context2.getPackageManager().getPackageInfo(context2.getPackageName(), 0).versionCode;
        } catch (Exception e2) {
            Log.e("VersionInfo", "Exception", e2);
            versionCode = 0;
        }
        // Upgrade means strictly greater: stored 10100000 with installed 10110000 gives true, and
        // equal codes give false.
        boolean isUpgrade = versionCode > lastVersionCode;
        // Any stored code below 10110000, including 0, sets the old-user flag; this code only ever
        // sets it to true.
        if (lastVersionCode < 10110000) {
            SettingsStore.INSTANCE.setOldUser(true);
        }
        UserTypeStore userTypeStore = UserTypeStore.INSTANCE;
        // User type 0 counts as unset. It becomes 1 when the stored code is positive and this run
        // is an upgrade, otherwise 2. For example, stored 5 and installed 6 give 1, and stored 0
        // gives 2.
        if (userTypeStore.getUserType() == 0) {
            userTypeStore.setUserType((prefs.getVersionCode() <= 0 || !isUpgrade) ? 2 : 1);
        }
        if (versionName != null) {
            Objects.requireNonNull(prefs);
            KProperty<Object> property2 = properties[5];
            ((StringDelegate) versionNamePref).setValue(prefs, property2, versionName);
        }
        // The version code is written only after the comparisons above, so they see the previous
        // value.
        Objects.requireNonNull(prefs);
        ReadWriteProperty versionCodePref = AppPreferences.versionCodePref;
        KProperty<Object> property3 = properties[6];
        Integer versionCodeValue = versionCode;
        ((IntDelegate) versionCodePref).setValue(prefs, property3, versionCodeValue);
        // Notification state is stored as the string 1 when enabled and 0 when not.
        UserProperties.INSTANCE.setProperty("notification", NotificationManagerCompat.from(this.$appContext).areNotificationsEnabled() ? "1" : "0");
        return Unit.a;
    }

    public VersionReporter(Context context, Continuation<? super VersionReporter> completion) {
        // Arity 2 matches Function2's scope and continuation arguments.
        super(2, (Continuation) completion);
        this.$appContext = context;
    }
}
