/*
 * Orders DalleZoAudioInfo items by their id through Kotlin's compareValues, as a raw Comparator
 * usable wherever an untyped comparator is expected.
 */
package app.dallezo;

import com.raldanor.musicplayer.utils.DalleZoAudioInfo;

import java.util.Comparator;

public final class DalleZoAudioInfoComparator implements Comparator {
    @Override  
    public final int compare(Object first, Object second) {
        // Elements must be DalleZoAudioInfo; anything else throws ClassCastException.
        return kotlin.comparisons.ComparisonsKt.compareValues(((DalleZoAudioInfo) first).getId(), ((DalleZoAudioInfo) second).getId());
    }
}
