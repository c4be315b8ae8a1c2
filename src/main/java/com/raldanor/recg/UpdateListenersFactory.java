package com.raldanor.recg;

import java.util.ArrayList;

import setup.ConfigUpdateListener;

import yf.a_2;
import zf.q_2;

/**
 * Creates the empty list behind ConfigPresenter.configUpdateListeners; every call returns a new
 * list.
 */
public final class UpdateListenersFactory extends q_2 implements a_2 {
    public static final UpdateListenersFactory INSTANCE = new UpdateListenersFactory();

    @Override
    public ArrayList<ConfigUpdateListener> invoke() {
        return new ArrayList<>();
    }

    public UpdateListenersFactory() {
        super(0);
    }
}
