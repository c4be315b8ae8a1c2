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
}
