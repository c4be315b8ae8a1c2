/*
 * Receives one string key and value pair per call.
 */
package app.callback2;

/**
 * 带参回调
 */
public interface ParamListener {
    void onPair(String key, String value);
}
