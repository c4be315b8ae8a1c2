/*
 * Contract for installing named modules, either plainly or with a listener that gets start,
 * progress, installed and error calls, plus queries of what is installed, registration and
 * cleanup.
 */
package app.splitinstall;

import android.content.Context;

import java.util.List;
import java.util.Set;

public interface ModuleInstaller {

    /**
     * Interface constant set from initialState when the interface is initialized, so it is always
     * 0.
     */
    int getDEFAULT_STATE = initialState();

    public interface SplitInstallListener {

        void onError(int errorCode, String message);

        void onInstalled(List<String> moduleNames);

        void onProgress(float progress);

        void onStart();
    }

    static int initialState() {
        return 0;
    }

    void install(List<String> moduleNames);

    void startInstall(List<String> moduleNames, SplitInstallListener listener);

    boolean isInstalled(List<String> moduleNames);

    Set<String> getInstalledModules();

    void cleanup();

    void register(Context context, String name, String value);

    void clear();
}
