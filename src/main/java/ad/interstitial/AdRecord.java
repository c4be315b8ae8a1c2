package ad.interstitial;

/**
 * The show record of one placement: the counts and times that the ad policies check and that a
 * show updates. {@link PrefsAdRecord} keeps them in preferences.
 */
public abstract class AdRecord {
    protected final String placementId;

    public AdRecord(String placementId) {
        this.placementId = placementId;
    }

    /** The placement the record is kept under. */
    public String getKey() {
        return placementId;
    }

    public abstract int getClickCount();

    public abstract int getFrequencyCount();

    public abstract void setFrequencyCount(int value);

    public abstract long getLastShowTime();

    public abstract int getShowCount();

    public abstract void incrementShowCount();

    public abstract void resetDailyCounts();

    public abstract void recordShowTime();
}
