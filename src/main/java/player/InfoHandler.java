/*
 * Routes engine info events, keyed by the where code, to the host core and its PlayerListener
 * callback. Buffering start and end, the first video frame, the first audio frame, the onVM3U8Info
 * event and four numbered events each have their own branch. Any other code is ignored but still
 * returns true. The first-frame callbacks fire once per opened source, using two flags on the
 * owner that setVideoPaths and close reset.
 */
package player;

import app.log.Logger2;
import app.player.engine.BasePlayer;
import app.player.engine.PlayerListener;
import app.player.engine.PlayerState;
import app.player3.MediaPlayer2;

import com.raldanor.lr.MediaPlayerCore;

public final class InfoHandler implements MediaPlayer2.InfoListener {
    public final NativeMediaPlayer owner;

    public InfoHandler(NativeMediaPlayer owner) {
        this.owner = owner;
    }

    /**
     * Returns false when no engine is open or there is no host. Otherwise it returns true, except
     * in the two first-frame branches, which return the flag's previous value: false on the first
     * event and true on repeats.
     */
    public final boolean onInfo(int where, int what) {
        if (this.owner.player != null) {
            PlayerState host = this.owner.playerHost;
            if (host != null) {
                PlayerListener callback;
                // Code 701 logs the current position and has the core run prepareController, and
                // the listener is not told.
                if (where == 701) {
                    Logger2.logInfo("QT_NativeMediaPlayer", "BufferingStart currPos = " + this.owner.getCurrentPosition());
                    ((MediaPlayerCore) this.owner.playerHost).prepareController();
                } else if (where == 702) {
                    Logger2.logInfo("QT_NativeMediaPlayer", "BufferingEnd");
                    // Code 702 has the core fetch its controller view before the listener hears
                    // onBufferingEnd.
                    MediaPlayerCore core = (MediaPlayerCore) this.owner.playerHost;
                    core.getControllerView();
                    callback = core.playerCallback;
                    if (callback != null) {
                        callback.onBufferingEnd();
                    }
                } else {
                    if (where == 3) {
                        Logger2.logInfo("QT_NativeMediaPlayer", "onVideoRenderedFirstFrame");
                        // The flag is read before it is set, so repeats skip the callback and the
                        // return value tells a repeat apart from the first event.
                        boolean rendered = this.owner.firstVideoFrameRendered;
                        if (!rendered) {
                            this.owner.firstVideoFrameRendered = true;
                            MediaPlayerCore core = (MediaPlayerCore) this.owner.playerHost;
                            core.getControllerView();
                            callback = core.playerCallback;
                            if (callback != null) {
                                callback.onRenderedFirstFrame();
                            }
                        }
                        return rendered;
                    }

                    if (where == 607) {
                        Logger2.logDebug("QT_NativeMediaPlayer", "onVM3U8Info");
                        MediaPlayerCore core = (MediaPlayerCore) this.owner.playerHost;
                        Logger2.logDebug("QT_MediaPlayerCore", "onVM3U8Info");
                        // The what value is passed through together with the code.
                        callback = core.playerCallback;
                        if (callback != null) {
                            callback.onVM3U8Info(where, what);
                        }
                    } else {
                        // Codes 10002 and 4 both count as the first audio frame and share one
                        // flag, so only the first of them reaches the callback.
                        if (where == 10002 || where == 4) {
                            Logger2.logInfo("QT_NativeMediaPlayer", "onAudioRenderedFirstFrame");
                            boolean rendered = this.owner.firstAudioFrameRendered;
                            if (!rendered) {
                                this.owner.firstAudioFrameRendered = true;
                                MediaPlayerCore core = (MediaPlayerCore) this.owner.playerHost;
                                BasePlayer engine = core.player;
                                // The controller view is fetched only when the engine reports no
                                // video format and the core reports a surface type other than -1.
                                if (engine != null && engine.getVideoFormat() == null && core.getSurfaceType() != -1) {
                                    core.getControllerView();
                                }
                                callback = core.playerCallback;
                                if (callback != null) {
                                    callback.onAudioFirstFrame();
                                }
                            }
                            return rendered;
                        }

                        // Each of these four codes only calls its own listener method; the core
                        // itself does nothing more.
                        if (where == 10005) {
                            callback = ((MediaPlayerCore) host).playerCallback;
                            if (callback != null) {
                                callback.onEvent10005();
                            }
                        } else if (where == 10006) {
                            callback = ((MediaPlayerCore) host).playerCallback;
                            if (callback != null) {
                                callback.onEvent10006();
                            }
                        } else if (where == 10007) {
                            callback = ((MediaPlayerCore) host).playerCallback;
                            if (callback != null) {
                                callback.onEvent10007();
                            }
                        } else if (where == 10003) {
                            callback = ((MediaPlayerCore) host).playerCallback;
                            if (callback != null) {
                                callback.onEvent10003();
                            }
                        }
                    }
                }

                return true;
            }
        }
        return false;
    }
}
