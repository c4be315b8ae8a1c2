package app.activation;

import activation.AttributionStore;

import com.tencent.mmkv.MMKV;

import delegates.PropertyDelegate;

public interface KvStoreProvider {
    MMKV getKvStore();

    final class FlowFactory {
        /**
         * Long preference with a default of 0.
         */
        public static PropertyDelegate createFlow(AttributionStore attributionStore, String key) {
            return new LongPrefDelegate(attributionStore, key, 0L);
        }

        /**
         * String preference with an empty-string default.
         */
        public static PropertyDelegate createDefaultFlow(AttributionStore attributionStore, String key) {
            return attributionStore.stringPref(key, "");
        }
    }
}
