/*
 * Gives subclasses a concurrent map from CacheKey to a Format instance. A key wraps an array of
 * values and equals another key when the arrays match element by element. Its hash is computed on
 * first use and kept.
 */
package format.cache;

import java.text.Format;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FormatCache<F extends Format>
{
    public final ConcurrentHashMap<FormatCache.CacheKey, F> instances = new ConcurrentHashMap<FormatCache.CacheKey, F>(7);

    public FormatCache()
    {
        // this map is created but never stored
        new ConcurrentHashMap<FormatCache.CacheKey, F>(7);
    }
	
    public static final class CacheKey
    {
        /**
         * The varargs array is stored without copying, so its elements must not change while the
         * key sits in a map.
         */
        public final Object[] values;
        /**
         * A value of 0 means not yet computed; values whose hash is exactly 0 are recomputed on
         * every call, with the same result.
         */
        public int hash;

        public CacheKey(Object... keys)
        {
            this.hash = 0;
            this.values = keys;
        }

        @Override
        public final boolean equals(Object other)
        {
            if (this == other)
            {
                return true;
            }
            else
            {
                if (!(other instanceof CacheKey)){
                    return false;
				}

                FormatCache.CacheKey key = (FormatCache.CacheKey)other;
                return Arrays.equals(this.values, key.values);
            }
        }

        @Override
        public final int hashCode()
        {
            if (this.hash == 0)
            {
                int result = 0;
                Object[] keys = this.values;
				
                for(int i = 0; i < keys.length; i++)
                {
                    Object value = keys[i];
					
                    if (value != null)
                    {
                        // Nulls are skipped, not multiplied in: for ("a", null, 3), 0*7+97 = 97,
                        // then 97*7+3 = 682.
                        result = result * 7 + value.hashCode();
                    }
                }
				
                this.hash = result;
            }
			
            return this.hash;
        }
    }
    
}
