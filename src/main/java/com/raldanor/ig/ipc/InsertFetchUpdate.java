/*
 * Posted by the provider for an insert on a fetch_update path; it makes ConfigPresenter fetch
 * configuration again.
 */
package com.raldanor.ig.ipc;

import com.raldanor.ig.ConfigPresenter;

public final class InsertFetchUpdate implements Runnable {
    public static final InsertFetchUpdate INSTANCE = new InsertFetchUpdate();

    @Override
    public final void run() {
        ConfigPresenter.INSTANCE.fetchConfig();
    }
}
