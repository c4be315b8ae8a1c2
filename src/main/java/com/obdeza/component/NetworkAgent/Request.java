/*
 * Describes one HTTP request and sends it through the native library. Gson serializes the
 * annotated fields under their short names. params_ is transient, so send passes it as a second,
 * separate JSON string, and passes the Request itself as the third argument. Method and port are
 * stored as decimal strings and parsed back by their getters.
 */
package com.obdeza.component.NetworkAgent;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class Request
{
    @SerializedName("uuid")
    private String uuid_ ;
    @SerializedName("url")
    private String url_;
    @SerializedName("method")
    private String method_ ;
    @SerializedName("scheme")
    private String scheme_;
    @SerializedName("host")
    private String host_;
    @SerializedName("port")
    private String port_;
    @SerializedName("path")
    private String path_ ;
    private Listener listener_ ;
    private transient HashMap<String,String> params_;

    public String getHost() {
        return host_;
    }

    public int getMethod()
    {
        // Parses cleanly for values set by the constructor, which formats method_ with
        // Integer.toString.
        return Integer.parseInt(method_);
    }
    public HashMap<String,String> getParams() {
        return params_;
    }
    public String getPath() {
        return path_;
    }
    public int getPort() {
        return Integer.parseInt(port_);
    }
    public String getUrl() {
        return url_;
    }
    public Listener getlistener(){return listener_;}
 
    public Request(String _url,int _method,String _scheme,String _host,int _port,String _path,Listener _listener,String uuid,HashMap<String,String> _params)
    {
        url_ = _url;
        method_ = Integer.toString(_method);
        scheme_ = _scheme;
        host_ = _host;
        port_ = Integer.toString(_port);
        path_ = _path;
        listener_ = _listener;
        uuid_ = uuid;
        params_ = _params;
    }

    public static native long native_send(String req,String keys,Request _request);
    public void send()
    {
        Gson _gson = new Gson();
        // The long returned by native_send is ignored.
        native_send(_gson.toJson(this),_gson.toJson(params_),this);
    }
}
