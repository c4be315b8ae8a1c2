/*
 * Mutable holder for one boolean, with equality, hashing and a printable form all based on that
 * value.
 */
package app.ui.widget;

import app.ads.MiscUtils2;

public final class BooleanValue {
    public boolean value = false;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof BooleanValue) && this.value == ((BooleanValue) obj).value;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Same values as Boolean.hashCode: 1231 for true and 1237 for false.
        return this.value ? 1231 : 1237;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("BooleanValue(value=");
        return MiscUtils2.appendToString(sb, this.value, ')');
    }
}
