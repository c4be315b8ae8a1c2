package app.dallezo;

import java.util.HashMap;

// Removes the stored entry for the key when disposed.
public final class KeyDisposable implements androidx.compose.runtime.DisposableEffectResult {
    public final String key;

    public KeyDisposable(String str) {
        this.key = str;
    }

    @Override
    public final void a() {
        HashMap<String, androidx.lifecycle.ViewModelStoreOwner> stores = ViewModelStores.stores;
        // Only this key's entry is removed; other keys in ViewModelStores stay.
        ViewModelStores.remove(this.key);
    }
}
