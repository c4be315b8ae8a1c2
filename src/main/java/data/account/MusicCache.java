package data.account;

import com.raldanor.ta.database.entity.audio.AudioInfo;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.List;
import java.util.Map;

// 缓存数据
public interface MusicCache {

    /**
     * Always 0, fixed when the interface is initialised.
     */
    public static final int initialValue = defaultInitialValue();

    public static int defaultInitialValue() {
        return 0;
    }

    <T> Object addCache(final String id, final T obj, final Continuation<? super Unit> continuation);

    <T> Object getCacheObjById(final String str, final Class<T> cls, final Continuation<? super T> continuation);

    /**
     * Object-returning methods here take a continuation and act as suspend functions when seen
     * from Java.
     */
    void insertRoomMusic(final List<AudioInfo> list);

    <T> Object updateCache(final String id, final T obj, final Continuation<? super Integer> continuation);

    AudioInfo tryCreateRoomMusic(final Map<String, String> map, final String str, final String str2, final String str3);
}
