/*
 * Exposes string encryption, decryption and network-map conversion from the native library
 * "component", which the static initializer loads before any native method can run. Each operation
 * comes in two forms that call the same native method: one declares CoreCryptoException, and the
 * global one declares nothing. Map operations go through Gson. Outgoing maps become a JSON object
 * string, and native results come back as JSON that is parsed into a HashMap.
 */
package com.obdeza.component.Crypto;

import com.google.gson.Gson;

import java.util.HashMap;

public class CoreCryptor {
    static {
        System.loadLibrary("component");
    }

    public static native String native_encrypt(String _src);

    public static String encrypt(String _src) throws CoreCryptoException {
        return native_encrypt(_src);
    }

    public static String globalEncrypt(String _src) {
        return native_encrypt(_src);
    }

    public static native String native_decrypt(String _dec);

    public static String decrypt(String _dec) throws CoreCryptoException {
        return native_decrypt(_dec);
    }

    public static String globalDecrypt(String _dec) {
        return native_decrypt(_dec);
    }

    public static native boolean native_check_network_json(String map);
    public static boolean checkNetworkMaps(HashMap<String,String> maps) throws CoreCryptoException {
        return native_check_network_json(map2Json(maps));
    }

    public static boolean globalCheckNetworkMaps(HashMap<String,String> maps) {
        return native_check_network_json(map2Json(maps));
    }

    public static native String native_get_network_json(String json);
    public static HashMap<String,String> getNetworkMaps(String network) throws CoreCryptoException{
        String rzt = native_get_network_json(network);
        return json2Map(rzt);
    }

    public static HashMap<String,String> globalGetNetworkMaps(String network) {
        String rzt = native_get_network_json(network);
        return json2Map(rzt);
    }

    private static String map2Json(HashMap<String,String> maps){
        Gson gson = new Gson();
        return gson.toJson(maps);
    }

    private static HashMap<String,String> json2Map(String json){
        HashMap<String, String> hashMap = new HashMap<String, String>();
        Gson gson = new Gson();
        // The empty map above is used only for its runtime class. Gson returns a new map, or null
        // when json is null or empty.
        hashMap = gson.fromJson(json, hashMap.getClass());
        return hashMap;
    }
}
