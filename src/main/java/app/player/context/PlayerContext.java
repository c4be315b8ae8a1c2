package app.player.context;

import android.content.Context;

/** The application context the web player's pieces share; created once by the first player. */
public final class PlayerContext {
    public static PlayerContext instance;

    public final Context context;

    public PlayerContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
