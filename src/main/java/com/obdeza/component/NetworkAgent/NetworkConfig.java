/*
 * Holds network settings as public fields, hands them to the native library as JSON, and keeps the
 * native proxy setting in step with the system proxy. init serializes the whole config and,
 * separately, its keylist. It then applies the current proxy and registers a ProxyChangeReceiver,
 * so each later proxy change calls setProxy again.
 */
package com.obdeza.component.NetworkAgent;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;

public class NetworkConfig
{
    public String secret;
    public String appid;
    public int connectTimeout;
    public int readTimeout;
    public int writeTimeout;
    public HashMap<String,String> keylist = new HashMap<String, String>();
    public String padding1;
    public String padding2;

    static {
        System.loadLibrary("component");
    }

    public static native long native_init(String cfg,String list,Object callback);
    public static native void native_set_proxy(boolean use_proxy,String ip,int port);

    public static int init(NetworkConfig config,Context ctx)
    {
        Gson _gson = new Gson();
        // A Response built with an empty status is passed as the callback object. init returns 0
        // in every case.
        native_init(_gson.toJson(config),_gson.toJson(config.keylist),new Response(""));
        setProxy(ctx);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PROXY_CHANGE");
        ctx.registerReceiver(new ProxyChangeReceiver(), intentFilter);
        return 0;
    }


    public static void setProxy(Context ctx)
    {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");

        Log.d("NetworkConfig","http.proxyHost:" + host + "  http.proxyPort:" + port);
        // A missing port becomes -1, so a host set with no port gives native_set_proxy(true, host,
        // -1).
        if(port == null)
        {
            port = "-1";
        }

        int proxyPort = Integer.parseInt(port);
        // A null or empty host turns the proxy off whatever the port.
        if(host != null && !host.equals("") )
        {
            NetworkConfig.native_set_proxy(true,host,proxyPort);
        }
        else
        {
            NetworkConfig.native_set_proxy(false,"",-1);
        }
    }
}
