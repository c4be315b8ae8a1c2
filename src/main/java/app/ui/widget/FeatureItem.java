/*
 * Value item whose title and desc are fixed constants. Every instance therefore equals every other
 * instance and all share one hash and string.
 */
package app.ui.widget;

public final class FeatureItem {
    public final int title = 2131951935;
    public final int desc = -1;

    public FeatureItem() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FeatureItem) {
                FeatureItem featureItem = (FeatureItem) obj;
                if (this.title != featureItem.title) {
                    return false;
                }
                return this.desc == featureItem.desc;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines title and desc with factor 31. Overflow wraps silently, and the result is the
        // same for every instance.
        return (this.title * 31) + this.desc;
    }

    public final String toString() {
        return "FeatureItem(title=" + this.title + ", desc=" + this.desc + ')';
    }
}
