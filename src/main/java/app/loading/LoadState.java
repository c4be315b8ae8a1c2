/*
 * Models a load as idle, as loading at a float progress, or as complete. Idle and complete hold no
 * data and each expose one shared INSTANCE, so they rely on identity equality. Loading is a value
 * class whose equality and hash depend only on progress.
 */
package app.loading;

import com.applovin.impl.o9_2;

public abstract class LoadState {

    // Идет загрузка
    public static final class LoadingState extends LoadState {
        public final float progress;

        public LoadingState(float progress) {
            this.progress = progress;
        }

        @Override
        public final String toString() {
            return o9_2.c(new StringBuilder("Loading(progress="), progress, ')');
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof LoadingState)) {
                return false;
            }

            LoadingState loadingState = (LoadingState) obj;
            // Float.compare agrees with floatToIntBits in hashCode: NaN equals NaN, and 0.0
            // differs from -0.0.
            return Float.compare(this.progress, loadingState.progress) == 0;
        }

        @Override
        public final int hashCode() {
            return Float.floatToIntBits(this.progress);
        }
    }

    public static final class IdleState extends LoadState {
        public static final IdleState INSTANCE = new IdleState();
    }

    public static final class CompleteState extends LoadState {
        public static final CompleteState INSTANCE = new CompleteState();
    }
}
