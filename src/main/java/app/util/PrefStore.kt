/*
 * Describes a store backed by an MMKV instance, plus extension factories that build property
 * delegates bound to it for string, long and int values, and a float delegate for
 * MusicPreferences.
 */
package app.util

import app.music.MusicPreferences
import com.tencent.mmkv.MMKV

interface PrefStore {
    val prefs: MMKV

    /**
     * Implementations decide how an int delegate is built. intPref routes through this method,
     * while intPrefWithSetter builds PrefIntProperty directly.
     */
    fun createIntPref(
        defaultValue: Int,
        key: String,
        onChange: ((Int) -> Unit)?,
    ): PrefIntProperty

    companion object PrefDelegates {
        /**
         * The default onChange for intPref, which does nothing; callers may also pass null.
         */
        private val NoopIntSetter: (Int) -> Unit = { }

        fun PrefStore.stringPref(
            key: String,
            default: String,
        ): PrefStringProperty = PrefStringProperty(this, key, default)

        fun PrefStore.longPref(
            key: String,
            defaultValue: Long,
        ): PrefLongProperty = PrefLongProperty(this, key, defaultValue)

        fun PrefStore.intPref(
            key: String,
            defaultValue: Int = 0,
            onChange: ((Int) -> Unit)? = NoopIntSetter,
        ): PrefIntProperty = createIntPref(defaultValue, key, onChange)

        fun PrefStore.intPrefWithSetter(
            key: String,
            defaultValue: Int,
            onSet: (Int) -> Unit,
        ): PrefIntProperty = PrefIntProperty(this, key, defaultValue, onSet)

        /**
         * The delegate defaults to 0f when the key is absent.
         */
        fun MusicPreferences.floatPref(key: String): FloatPref =  FloatPref(this, key, 0f)
    }
}
