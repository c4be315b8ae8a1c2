package com.raldanor.recg;

import java.util.ArrayList;

import setup.FetchListener;

import yf.a_2;
import zf.q_2;

/**
 * Creates the empty list behind ConfigPresenter.fetchListeners; every call returns a new list.
 */
public final class FetchListenersFactory extends q_2 implements a_2 {
    public static final FetchListenersFactory INSTANCE = new FetchListenersFactory();

    @Override
    public ArrayList<FetchListener> invoke() {
        return new ArrayList<>();
    }

    public FetchListenersFactory() {
        super(0);
    }
}
