package app.dallezo;

import com.raldanor.musicplayer.utils.DalleZoAudioInfo;

import java.util.Comparator;

public final class DalleZoAudioInfoComparator<T> implements Comparator {
    @Override  
    public final int compare(Object obj, Object obj2) {
        // Elements must be DalleZoAudioInfo; anything else throws ClassCastException.
        return e.j_2.o(((DalleZoAudioInfo) obj).getId(), ((DalleZoAudioInfo) obj2).getId());
    }
}
