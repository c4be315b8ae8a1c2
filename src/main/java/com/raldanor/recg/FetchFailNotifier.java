/*
 * Singleton task posted on the main handler that tells each registered fetch listener the fetch
 * failed by calling onFetchResult(false).
 */
package com.raldanor.recg;

import java.util.ArrayList;

import kotlin.SynchronizedLazyImpl;

import setup.FetchListener;

public final class FetchFailNotifier implements Runnable {
    public static final FetchFailNotifier INSTANCE = new FetchFailNotifier();

    @Override
    public final void run() {
        for (FetchListener fetch :
                (ArrayList<FetchListener>) ((SynchronizedLazyImpl) ConfigPresenter.fetchListeners).getValue()) {
            fetch.onFetchResult(false);
        }
    }
}
