package ads.model;

import java.util.HashMap;

public final class AdExtras {

    /**
     * Stays null until it is assigned.
     */
    public HashMap<String,String> extras;
    /**
     * The default timeout is 9999 ms, just under 10 s.
     */
    public int timeoutMillis = 9999;
    /** The flags that the request was made with. */
    public int scene;

    /** The extras, as some wrappers call them. */
    public HashMap<String, String> getValues() {
        return extras;
    }
}
