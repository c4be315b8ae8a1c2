/*
 * Runs on the main handler after a merge: first tells every registered fetch listener the fetch
 * succeeded, then, for each changed section and function pair, looks up the listeners registered
 * for that pair and hands them the current FunctionConfig from ConfigPresenter.
 */
package com.raldanor.recg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.SynchronizedLazyImpl;

import kotlin.collections.CollectionsKt;

import remote.FunctionConfig;

import setup.FetchListener;
import setup.FunctionUpdateListener;

public final class ConfigChangeNotifier implements Runnable {
    public final List<String> functionKeys;

    public final List<String> sectionKeys;

    /**
     * The two lists are parallel: entry i of sectionKeys and entry i of functionKeys name one
     * changed function, because applyRemoteConfig always adds to both together.
     */
    public ConfigChangeNotifier(List<String> functionKeys, List<String> sectionKeys) {
        this.functionKeys = functionKeys;
        this.sectionKeys = sectionKeys;
    }

    @Override
    public final void run() {
        for (Object update :
                CollectionsKt.n0((ArrayList<FetchListener>) ((SynchronizedLazyImpl) ConfigPresenter.fetchListeners).getValue())) {
            ((FetchListener) update).onFetchResult(true);
        }

        if (!functionKeys.isEmpty()) {
            for (int i = 0, size = sectionKeys.size(); i < size; i++) {
                String sectionKey = sectionKeys.get(i);
                String functionKey = functionKeys.get(i);
                // Listeners are keyed by the section key and function key joined with no
                // separator, so section "home" and function "banner" look up "homebanner".
                ArrayList<FunctionUpdateListener> challenges =
                        ((HashMap<String, ArrayList<FunctionUpdateListener>>) ((SynchronizedLazyImpl) ConfigPresenter.functionUpdateListeners)
                                .getValue()).get(sectionKey + functionKey);
                if (challenges != null) {
                    FunctionConfig f = ConfigPresenter.instance.getFunctionConfig(sectionKey, functionKey);
                    for (Object item : CollectionsKt.n0(challenges)) {
                        ((FunctionUpdateListener) item).onFunctionUpdate(sectionKey, functionKey, f);
                    }
                }
            }
        }
    }
}
