package testsupport

import android.content.Context
import android.content.Intent
import android.media.session.ISessionCallback
import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Bundle
import android.os.Process
import android.view.KeyEvent
import java.lang.ref.WeakReference
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

/**
 * The host's part for media buttons given to a media session through its controller: on a phone the system's media
 * session service hands a controller's dispatchMediaButtonEvent to the session as a media-button intent (the session's
 * callback then runs it); Robolectric's session service is an empty proxy that drops it. These are Robolectric's own
 * ShadowMediaSession, which keeps each session, and ShadowMediaController, which hands the key to the session of its
 * token as that service does (robolectric.properties, shadows=).
 */
@Implements(MediaSession::class)
class ShadowSessionMediaButtons : ShadowMediaSession() {
    @RealObject
    private lateinit var session: MediaSession

    @Implementation
    fun __constructor__(context: Context, tag: String, sessionInfo: Bundle?) {
        Shadow.invokeConstructor(MediaSession::class.java, session,
            from(Context::class.java, context), from(String::class.java, tag), from(Bundle::class.java, sessionInfo))
        synchronized(sessions) { sessions.removeAll { it.get() == null }; sessions += WeakReference(session) }
    }

    companion object {
        internal val sessions = mutableListOf<WeakReference<MediaSession>>()
    }
}

/** The controller's side of [ShadowSessionMediaButtons]. */
@Implements(MediaController::class)
class ShadowMediaButtonController : ShadowMediaController() {
    @RealObject
    private lateinit var controller: MediaController

    @Implementation
    fun dispatchMediaButtonEvent(keyEvent: KeyEvent): Boolean {
        val session = synchronized(ShadowSessionMediaButtons.sessions) {
            ShadowSessionMediaButtons.sessions.firstNotNullOfOrNull { it.get()?.takeIf { s -> s.sessionToken === controller.sessionToken } }
        } ?: return false
        val callback = MediaSession::class.java.getDeclaredField("mCbStub").apply { isAccessible = true }.get(session) as ISessionCallback
        callback.onMediaButtonFromController(controller.packageName, Process.myPid(), Process.myUid(),
            Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, keyEvent))
        return true
    }
}
