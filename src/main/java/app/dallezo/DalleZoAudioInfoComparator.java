package app.dallezo;

import com.raldanor.musicplayer.utils.DalleZoAudioInfo;

import java.util.Comparator;

public final class DalleZoAudioInfoComparator implements Comparator {
    @Override  
    public final int compare(Object obj, Object obj2) {
        // Elements must be DalleZoAudioInfo; anything else throws ClassCastException.
        return kotlin.comparisons.ComparisonsKt.compareValues(((DalleZoAudioInfo) obj).getId(), ((DalleZoAudioInfo) obj2).getId());
    }
}
