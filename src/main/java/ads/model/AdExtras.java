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
    /** The flags that the request was made with: how many sources of the placement it may try (999: all). */
    public int scene;

    /** The extras, as some wrappers call them. */
    public HashMap<String, String> getValues() {
        return extras;
    }

    /** The scene, as the mediation loaders call it. */
    public int getMaxRequests() {
        return scene;
    }

    // The extras, as the MAX wrappers call them.
    public HashMap<String, String> getPlacement() {
        return extras;
    }

    public HashMap<String, String> getValue() {
        return extras;
    }

    public HashMap<String, String> getExtraInfo() {
        return extras;
    }

    public HashMap<String, String> getParams() {
        return extras;
    }

    public HashMap<String, String> getId() {
        return extras;
    }

    public HashMap<String, String> getExtraMap() {
        return extras;
    }

    public HashMap<String, String> getData() {
        return extras;
    }

    public HashMap<String, String> getMap() {
        return extras;
    }
}
