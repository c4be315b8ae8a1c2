/*
 * Broadcast receiver that reapplies the system proxy to the native layer on each notification by
 * calling NetworkConfig.setProxy.
 */
package com.obdeza.component.NetworkAgent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ProxyChangeReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context ctx, Intent intent)
    {
        NetworkConfig.setProxy(ctx);
    }

}
