/*
 * Three-call contract: a flag for loading underway, a load call and a release call.
 */
package app.splitinstall;

public interface ModuleDownloader {

    boolean isLoading();

    void load();

    void release();
}
