/*
 * Loadable ad request with an event listener, stop and release.
 */
package app.ads.loader;

import java.io.IOException;

public interface AdRequestHandle {

    void load( InitConfig param2) throws IOException;

    void setListener(ReportEvent param2);

    void release();

    void stop();

}
