/*
 * Logs each reported error's text at debug level under the Chartboost tag, only while cb.a_2.b is
 * true; a null error logs "null".
 */
package ads.logging;

import android.util.Log;

import app.core.m_2;

import z7.f_2;

public final class ChartboostLogger implements f_2
    {
        @Override
        public final void a(m_2 error)
        {
            String message = String.valueOf(error != null ? error.toString() : null);
            if (cb.a_2.b)
            {
                Log.d("Chartboost", message);
            }

        }
    }
