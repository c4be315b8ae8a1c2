/*
 * Posted by the provider for a delete on a fetch_update path; it makes ConfigPresenter fetch
 * configuration again.
 */
package com.raldanor.ig.ipc;

import com.raldanor.ig.ConfigPresenter;

public final class DeleteFetchUpdate implements Runnable {
    public static final DeleteFetchUpdate INSTANCE = new DeleteFetchUpdate();

    @Override
    public final void run() {
        ConfigPresenter.INSTANCE.fetchConfig();
    }
}
