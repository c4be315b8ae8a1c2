/*
 * Wraps a key-value store of public parameters kept by the native library, which the static
 * initializer loads. Exactly one init call, from either a map or a JSON string, must come before
 * set, get, remove or getAll. The static flag init_ enforces both rules by throwing
 * CorePubParamsException on a second init or on any access before init. Values travel as strings,
 * and bulk data crosses the native boundary as a JSON object.
 */
package com.obdeza.component.PubParams;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class CorePublicParams {
    static {
        System.loadLibrary("component");
    }

    private static native void native_init(String json);
    private static native void native_set(String key,String value);
    private static native String native_get(String key);
    private static native void native_remove(String key);
    private static native String native_getAll();

    public static void init(HashMap<String,String> datas) throws CorePubParamsException {
        if( true == init_){
            throw new CorePubParamsException("CorePublicParams had been inistalized,don't try it again");
        }
        Gson gson = new Gson();
        // Gson turns a map such as {did=x} into the JSON string {"did":"x"} before it reaches
        // native_init.
        native_init(gson.toJson(datas));
        // The flag is set only after native_init returns, so if native_init throws, init may be
        // tried again.
        init_ = true;
    }

    public static  void init(String json) throws CorePubParamsException{
        if( true == init_){
            throw new CorePubParamsException("CorePublicParams had been inistalized,don't try it again");
        }

        // The string goes to native_init as given, with no parsing on the Java side.
        native_init(json);
        init_ = true;
    }

    public static void set(String key,String value) throws CorePubParamsException {
        if( false == init_){
            throw new CorePubParamsException("CorePublicParams had not been inistalized yet");
        }

        native_set(key,value);
    }

    public static String  get(String key) throws CorePubParamsException{
        if( false == init_){
            throw new CorePubParamsException("CorePublicParams had not been inistalized yet");
        }

        return   native_get(key);
    }

    public static void remove(String key) throws CorePubParamsException{
        if( false == init_){
            throw new CorePubParamsException("CorePublicParams had not been inistalize yet");
        }

        native_remove(key);
    }

    public static HashMap<String,String> getAll() throws CorePubParamsException{
        if( false == init_){
            throw new CorePubParamsException("CorePublicParams had not been inistalized yet");
        }

        String all = native_getAll();
        Gson gson = new Gson();
        // The TypeToken keeps the generic type, so Gson builds a HashMap<String, String> rather
        // than a raw map.
        return gson.fromJson(all, new TypeToken<HashMap<String, String>>(){}.getType());
    }

    public static HashMap<String,String> json2Map(String json) {
        return new HashMap<String, String>();
    }

    /**
     * Standalone Gson helper. It neither touches the native store nor requires init.
     */
    public static String map2json(HashMap<String,String> maps){
        Gson gson = new Gson();
        return gson.toJson(maps);
    }

    /**
     * Package-private and shared by all callers. It stays false until an init succeeds, and
     * nothing in this class resets it.
     */
    static boolean init_ = false;

    /**
     * Short key names for the parameters held in the store, for use with set, get and remove.
     */
    public static final String PARAM_START_TYPE	   = "sty";
    public static final String PARAM_ANDROID_ID    = "aid";
    public static final String PARAM_GOOGLE_AD_ID   = "gaid";
    public static final String PARAM_DEV_ID        = "did";
    public static final String PARAM_DEV_MODEL     = "mod";
    public static final String PARAM_DEV_BRAND     = "brd";
    public static final String PARAM_APP_NAME      = "anm";
    public static final String PARAM_VER_NAME      = "ver";
    public static final String PARAM_VER_CODE      = "verc";
    public static final String PARAM_BUCKET	 = "bucket";
    public static final String PARAM_CHANNEL 	   = "cha";
    public static final String PARAM_SUB_CHANNEL 	   = "sub";
    public static final String PARAM_NET_OPERATOR  = "isp";
    public static final String PARAM_NET_STATUS    = "net";
    public static final String PARAM_SYS_LOCALE    = "slan";
    public static final String PARAM_APP_LOCALE    = "lan";
    public static final String PARAM_OS_VERSION    = "os";
    public static final String PARAM_PACKAGE_NAME  = "pkg";
    public static final String PARAM_USER_ID       = "uid";
    public static final String PARAM_COUNTRY 	   = "cou";
    public static final String PARAM_APP_REGION   = "reg";
    public static final String PARAM_SOFT_ID	= "sid";
    public static final String PARAM_ABSLOT	   = "abslot";
    public static final String PARAM_PLATFORM = "pf";
}
