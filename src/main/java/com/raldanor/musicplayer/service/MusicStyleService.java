package com.raldanor.musicplayer.service;

import androidx.compose.runtime.internal.StabilityInferred;

import com.raldanor.base.AppUtils;

import gm.Result;

import in.ResultUtils;

import io.github.prototypez.appjoint.core.ServiceProvider;

import ej.AppContext;

import pj.LogoHandler;

import rf.PresetUtils;

@StabilityInferred(parameters = 0)
@ServiceProvider
public final class MusicStyleService implements LogoHandler {
    public static final int $stable = 0;

    /**
     * Swaps in a drawable named like iconRes plus the suffix _in when that variant is in use and
     * such a drawable exists.
     */
    @Override
    public int handlerLogo(int iconRes) {
        if (AppUtils.useInVariant()) {
            Object result;
            try {
                result = PresetUtils.getIdentifier(AppContext.instance.getResources().getResourceName(iconRes) + "_in", "drawable");
            } catch (Throwable throwable) {
                result = ResultUtils.createFailure(throwable);
            }
            Integer num = (Integer) (result instanceof Result.Failure ? null : result);
            // Results that are zero or negative count as not found.
            if (num != null && num.intValue() > 0) {
                iconRes = num;
            }
        }
        return iconRes;
    }
}
