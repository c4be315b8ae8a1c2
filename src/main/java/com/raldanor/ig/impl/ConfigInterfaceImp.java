/*
 * Serves remote configuration lookups. getRemoteConfig finds a function entry in the shared
 * ConfigPresenter singleton by section key and function key, then wraps that entry in a
 * RemoteConfig, whose getInt passes reads on to it. ConfigPresenter must be initialized before any
 * lookup.
 */
package com.raldanor.ig.impl;

import com.raldanor.ig.ConfigPresenter;

import fe.FunctionConfig;
import fe.Preconditions;

import gk.ConfigInterface;
import gk.RemoteConfigApi;

import he.RecommendAction;

import io.github.prototypez.appjoint.core.ServiceProvider;

import kotlin.jvm.internal.Intrinsics;

@ServiceProvider
public final class ConfigInterfaceImp implements ConfigInterface {

    @Override
    public RemoteConfigApi getRemoteConfig(String sectionKey, String functionKey) {
        Intrinsics.g(sectionKey, "sectionKey");
        Intrinsics.g(functionKey, "functionKey");
        // Stops the lookup while the presenter's initialized flag is false, so no config is read
        // before init has run.
        Preconditions.checkState(ConfigPresenter.initialized, "please call init method first");
        FunctionConfig functionConfig = ConfigPresenter.INSTANCE.getFunction(sectionKey, functionKey);
        return new RemoteConfig(functionConfig);
    }

    public static final class RemoteConfig implements RemoteConfigApi {
        public final RecommendAction delegate;

        public RemoteConfig(RecommendAction delegate) {
            this.delegate = delegate;
        }

        @Override
        public int getInt(String key, int defValue) {
            Intrinsics.g(key, "key");
            return delegate.getInt(key, defValue);
        }
    }
}
