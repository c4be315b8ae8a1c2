/*
 * Gives access to an MMKV store and builds property delegates over AttributionStore keys: a long
 * preference defaulting to 0 through LongPrefDelegate, and a string preference with an empty
 * default.
 */
package app.activation;

import activation.AttributionStore;

import com.tencent.mmkv.MMKV;

import kotlin.properties.ReadWriteProperty;

public interface KvStoreProvider {
    MMKV getKvStore();

    final class FlowFactory {
        public static ReadWriteProperty<KvStoreProvider, Long> createFlow(AttributionStore attributionStore, String key) {
            return new LongPrefDelegate(attributionStore, key, 0L);
        }

        public static ReadWriteProperty<KvStoreProvider, String> createDefaultFlow(AttributionStore attributionStore, String key) {
            return attributionStore.stringPref(key, "");
        }
    }
}
