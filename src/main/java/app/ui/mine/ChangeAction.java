/*
 * Defines value objects that each describe one change to apply: an action type, an alpha, a blur,
 * a color, and three stateless kinds for clear, none and reset. Each kind with a value bases
 * equals and hashCode on its single field, so equal changes compare equal and hash alike; two new
 * ChangeAlpha(0.5f), for example, are equal. The stateless kinds expose one shared INSTANCE and do
 * not override equals, so they compare by identity.
 */
package app.ui.mine;

import text.LogFormat;

public abstract class ChangeAction {

    public static final class ChangeActionType extends ChangeAction {
        public final int actionType;

        public ChangeActionType(int i) {
            this.actionType = i;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ChangeActionType)) {
                return false;
            }
            // Equality checks only the subclass and the int, so ChangeActionType(2) never equals a
            // ChangeAlpha, even one holding 2.0f.
            return this.actionType == ((ChangeActionType) obj).actionType;
        }

        @Override
        public final int hashCode() {
            return this.actionType;
        }

        @Override
        public final String toString() {
            return LogFormat.format(new StringBuilder("ChangeActionType(actionType="), this.actionType, ')');
        }
    }

    public static final class ChangeAlpha extends ChangeAction {
        public final float alpha;

        public ChangeAlpha(float alpha) {
            this.alpha = alpha;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ChangeAlpha)) {
                return false;
            }
            // Float.compare rather than == makes NaN equal to itself and tells 0.0f apart from
            // -0.0f.
            return Float.compare(this.alpha, ((ChangeAlpha) obj).alpha) == 0;
        }

        @Override
        public final int hashCode() {
            // Agrees with Float.compare in equals: values that compare equal have the same bits,
            // so equal objects hash alike.
            return Float.floatToIntBits(this.alpha);
        }

        @Override
        public final String toString() {
            return LogFormat.format(new StringBuilder("ChangeAlpha(alpha="), this.alpha, ')');
        }
    }

    public static final class ClearAction extends ChangeAction {
        /**
         * Has no state, so a single shared instance serves every use and comparisons fall back to
         * identity.
         */
        public static final ClearAction INSTANCE = new ClearAction();
    }

    public static final class ChangeBlur extends ChangeAction {
        public final float blur;

        public ChangeBlur(float blur) {
            this.blur = blur;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ChangeBlur)) {
                return false;
            }
            // Same Float.compare rule as ChangeAlpha: NaN equals NaN, while 0.0f and -0.0f differ.
            return Float.compare(this.blur, ((ChangeBlur) obj).blur) == 0;
        }

        @Override
        public final int hashCode() {
            return Float.floatToIntBits(this.blur);
        }

        @Override
        public final String toString() {
            return LogFormat.format(new StringBuilder("ChangeBlur(blur="), this.blur, ')');
        }
    }

    public static final class ChangeColor extends ChangeAction {
        /**
         * Holds a color packed into a long; ComposeColors supplies its equality, hash and printed
         * form, so those three must stay consistent.
         */
        public final long color;

        public ChangeColor(long color) {
            this.color = color;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ChangeColor)) {
                return false;
            }
            return ComposeColors.areEqual(this.color, ((ChangeColor) obj).color);
        }

        @Override
        public final int hashCode() {
            return ComposeColors.hash(this.color);
        }

        @Override
        public final String toString() {
            // Built by hand so the color is printed through ComposeColors.describe rather than as
            // the raw long.
            StringBuilder builder = new StringBuilder("ChangeColor(color=");
            builder.append(ComposeColors.describe(this.color));
            builder.append(')');
            return builder.toString();
        }
    }

    public static final class NoneAction extends ChangeAction {
        /**
         * Stateless marker shared as one instance and compared by identity.
         */
        public static final NoneAction INSTANCE = new NoneAction();
    }

    public static final class ResetAction extends ChangeAction {
        /**
         * Stateless marker shared as one instance and compared by identity.
         */
        public static final ResetAction INSTANCE = new ResetAction();
    }
}
