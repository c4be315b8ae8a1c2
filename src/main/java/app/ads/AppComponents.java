/*
 * Groups getters for Android platform objects and app-defined collaborators, so one object can
 * supply all of them. The platform objects are the Application, a Context, a ContentResolver and
 * two SharedPreferences, one general and one secure.
 */
package app.ads;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

public interface AppComponents {
    Application getApplication();
    Context getContext();
    VideoListItem getConfig();
    EventTracker getEventTracker();
    ContentResolver getContentResolver();
    AdRequester getAdRequester();
    SharedPreferences getPreferences();
    SharedInstance getMediaCache();
    DelayedCallbackScheduler getNetworkClient();
    PrefsHolder getStorage();
    OmSdkScriptLoader getSessionManager();
    SharedPreferences getSecurePreferences();
}
