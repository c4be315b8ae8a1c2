/*
 * Shares one AppLog, made when the interface is initialised, as the constant defaultInstance.
 */
package stream.download;

public interface Defaults {
    AppLog defaultInstance = new AppLog();
}
