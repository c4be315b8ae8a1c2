/*
 * Registered as an AppJoint service provider, each report overload builds one text line from the
 * error and/or description and passes it to a_2.a.
 */
package com.raldanor.base.utils.crash;

import androidx.annotation.Nullable;

import com.raldanor.rk.publish.config.b_2;

import ic.a_2;

import io.github.prototypez.appjoint.core.ServiceProvider;

@ServiceProvider
public class CrashReporterImpl implements b_2 {

    public void report(Throwable throwable) {
        a_2.a("on error=" + throwable);
    }

    public void report(String description) {
        a_2.a("on error, desc=" + description);
    }

    @Override
    public void report(Throwable throwable, @Nullable String description) {
        // A null description or throwable is concatenated as the text "null" rather than throwing.
        a_2.a("on error=" + throwable + " desc=" + description);
    }
}
