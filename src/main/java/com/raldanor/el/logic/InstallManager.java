/*
 * Chooses which attribution source supplies install data and starts those sources, all held as
 * fields of one InstallInfoReader. start always starts the zip comment and walle sources, and
 * starts the others only when neither of those yields a parser. getParser walks the sources in a
 * fixed priority and returns the first acceptable parser. startKochava starts only the kochava
 * source, for callers that need it on its own.
 */
package com.raldanor.el.logic;

import installinfo.InstallInfoReader;

import android.text.TextUtils;

import attribution.AttributionReader;
import attribution.AttributionSource;

import contract.AttributionDispatcher;
import contract.RecommendAction;

import app.logging.Logger;

import io.github.prototypez.appjoint.core.ServiceProvider;

import java.util.Objects;

import registry.ServiceRegistry;

@ServiceProvider
public class InstallManager implements RecommendAction {
    /**
     * Created with the manager, so getParser, start and startKochava all read the same set of
     * sources.
     */
    private final InstallInfoReader installInfoReader = new InstallInfoReader();

    @Override
    public AttributionReader getParser() {
        // Priority runs zip comment, then walle. If an adjust source exists, its parser is
        // returned even when null, and the search ends there. Otherwise kochava and fallbackSource
        // are taken only when their pub is non-empty, and then the Google Play and Huawei install
        // referrers only need to be non-null.
        AttributionReader parserOf = this.installInfoReader.parserOf(this.installInfoReader.zipComment);
        if (parserOf == null) {
            InstallInfoReader installInfoReader = this.installInfoReader;
            parserOf = installInfoReader.parserOf(installInfoReader.walle);
            if (parserOf == null) {
                AttributionSource attributionSource = installInfoReader.adjustAttribution;
                if (attributionSource != null) {
                    parserOf = attributionSource.getParser();
                } else {
                    parserOf = installInfoReader.parserOf(installInfoReader.kochava);
                    if (parserOf == null || TextUtils.isEmpty(parserOf.getPub())) {
                        parserOf = installInfoReader.parserOf(installInfoReader.fallbackSource);
                        if (parserOf == null || TextUtils.isEmpty(parserOf.getPub())) {
                            parserOf = installInfoReader.parserOf(installInfoReader.gpInstallReferrer);
                            if (parserOf == null) {
                                parserOf = installInfoReader.parserOf(installInfoReader.huaweiInstallReferrer);
                            }
                        }
                    }
                }
            }
        }
        return parserOf;
    }

    @Override
    public void start(AttributionDispatcher dispatcher) {
        InstallInfoReader installInfoReader = this.installInfoReader;
        Objects.requireNonNull(installInfoReader);
        StringBuilder builder = new StringBuilder();
        builder.append("start: dispatcher: ");
        builder.append(dispatcher);
        builder.append(", zipComment: ");
        builder.append(installInfoReader.zipComment);
        builder.append(", walle: ");
        builder.append(installInfoReader.walle);
        builder.append(", kochava: ");
        builder.append(installInfoReader.kochava);
        builder.append(", huaweiInstallReferrer: ");
        builder.append(installInfoReader.huaweiInstallReferrer);
        builder.append(", gpInstallReferrer: ");
        builder.append(installInfoReader.gpInstallReferrer);
        builder.append(", adjustAttribution: ");
        builder.append(installInfoReader.adjustAttribution);
        // The log lists every source, including null ones, before any is started.
        Logger.log("DefaultInstallInfo", builder.toString());
        AttributionSource source = installInfoReader.zipComment;
        if (source != null) {
            source.start(dispatcher);
        }
        AttributionSource source2 = installInfoReader.walle;
        if (source2 != null) {
            source2.start(dispatcher);
        }
        // This check runs after zipComment and walle were started; the remaining five sources
        // start only when both give no parser, and null sources are skipped.
        if (installInfoReader.parserOf(installInfoReader.zipComment) == null && installInfoReader.parserOf(installInfoReader.walle) == null) {
            AttributionSource source3 = installInfoReader.kochava;
            if (source3 != null) {
                source3.start(dispatcher);
            }
            AttributionSource source4 = installInfoReader.huaweiInstallReferrer;
            if (source4 != null) {
                source4.start(dispatcher);
            }
            AttributionSource source5 = installInfoReader.gpInstallReferrer;
            if (source5 != null) {
                source5.start(dispatcher);
            }
            AttributionSource source6 = installInfoReader.adjustAttribution;
            if (source6 != null) {
                source6.start(dispatcher);
            }
            AttributionSource source7 = installInfoReader.fallbackSource;
            if (source7 != null) {
                source7.start(dispatcher);
            }
        }
    }

    @Override
    public void startKochava(AttributionDispatcher dispatcher) {
        // Starts kochava regardless of whether zip comment or walle already yielded a parser.
        AttributionSource source = this.installInfoReader.kochava;
        if (source != null) {
            source.start(dispatcher);
        }
    }

    public static RecommendAction getInstance() {
        // Returns whatever RecommendAction ServiceRegistry holds, cast to that type, rather than
        // creating a manager.
        return (RecommendAction) ServiceRegistry.get(RecommendAction.class);
    }
}
