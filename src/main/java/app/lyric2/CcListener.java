package app.lyric2;

/** Hears the result of a subtitle parse (one CcEvent per CcCallback run). */
public interface CcListener {
    void onCcEvent(CcEvent event);
}
