package com.raldanor.recg;

import java.util.ArrayList;
import java.util.HashMap;

import setup.FunctionUpdateListener;

import yf.a_2;
import zf.q_2;

/**
 * Creates the empty map behind ConfigPresenter.functionUpdateListeners, keyed by section key
 * followed directly by function key.
 */
public final class FunctionListenersFactory extends q_2 implements a_2 {
    public static final FunctionListenersFactory INSTANCE = new FunctionListenersFactory();

    @Override
    public HashMap<String, ArrayList<FunctionUpdateListener>> invoke() {
        return new HashMap<>();
    }

    public FunctionListenersFactory() {
        super(0);
    }
}
