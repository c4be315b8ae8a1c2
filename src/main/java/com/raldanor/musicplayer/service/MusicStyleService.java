/*
 * Maps a drawable resource id to a variant whose resource name has "_in" appended, but only when
 * AppUtils.useInVariant() is true. If the variant is off, the lookup throws or it finds no
 * positive id, the original id is returned unchanged.
 */
package com.raldanor.musicplayer.service;

import androidx.compose.runtime.internal.StabilityInferred;

import app.util4.AppUtils;

import kotlin.Result;

import kotlin.ResultKt;

import io.github.prototypez.appjoint.core.ServiceProvider;

import app.context.AppContext;

import pj.LogoHandler;

import app.intent2.MusicUtilsKt;

@StabilityInferred(parameters = 0)
@ServiceProvider
public final class MusicStyleService implements LogoHandler {
    public static final int $stable = 0;

    @Override
    public int handlerLogo(int iconRes) {
        if (AppUtils.useInVariant()) {
            Object result;
            try {
                // getResourceName throws for an unknown id; that and any other exception are
                // caught and wrapped as a Result failure.
                result = MusicUtilsKt.getIdentifier(AppContext.instance.getResources().getResourceName(iconRes) + "_in", "drawable");
            } catch (Throwable throwable) {
                result = ResultKt.createFailure(throwable);
            }
            Integer num = (Integer) (result instanceof Result.Failure ? null : result);
            // A result of 0 or less is treated as no matching drawable, so the original id is
            // kept.
            if (num != null && num.intValue() > 0) {
                iconRes = num;
            }
        }
        return iconRes;
    }
}
