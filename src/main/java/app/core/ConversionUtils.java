/*
 * Stateless helpers that convert Compose dp, sp and px values through a Density, and map small
 * integer codes to other codes or names. Size methods work on a packed long: the high 32 bits hold
 * the first float and the low 32 bits the second. A single sentinel long marks an unspecified size
 * and passes through unchanged. The code lookups accept only 1 to 8 and raise NullPointerException
 * for anything else.
 */
package app.core;

import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.DpSize;
import androidx.compose.ui.unit.InlineClassHelperKt;
import androidx.compose.ui.unit.TextUnit;
import androidx.compose.ui.unit.TextUnitType;

public final class ConversionUtils {

    /**
     * An infinite px result is clamped to Integer.MAX_VALUE, since Math.round would otherwise give
     * MAX_VALUE only for positive infinity and MIN_VALUE for negative infinity.
     */
    public static int roundDpToPx(float value, Density density) {
        float floatValue = density.toPx(value);
        return Float.isInfinite(floatValue) ? Integer.MAX_VALUE : Math.round(floatValue);
    }

    public static long dpSizeToPx(long packedSize, Density density) {
        // 9205357640488583168L packs two NaN halves and marks an unspecified size
        boolean specified = packedSize != 9205357640488583168L;
        if (specified) {
            // The high half is shifted down and read as the first dimension; the low half is
            // masked out and read as the second.
            float floatValue = density.toPx(Float.intBitsToFloat((int) (packedSize >> 32)));
            float otherValue = density.toPx(Float.intBitsToFloat((int) (packedSize & 4294967295L)));
            return SizeKt.create(floatValue, otherValue);
        } else {
            return 9205357640488583168L;
        }
    }

    public static float spToPx(long sp, Density density) {
        // Any unit type other than the one tested here fails through throwIllegalState, which the
        // message ties to Sp, before conversion.
        if (!TextUnitType.isEqual(TextUnit.getType(sp), 4294967296L)) {
            InlineClassHelperKt.throwIllegalState("Only Sp can convert to Px");
        }
        return density.toPx(density.spToDp(sp));
    }

    public static long pxSizeToDp(long packedSize, Density density) {
        if (packedSize != 9205357640488583168L) {
            float width = density.toDp(DpSize.getWidth(packedSize));
            float height = density.toDp(DpSize.getHeight(packedSize));
            long widthBits = Float.floatToRawIntBits(width);

            // Height bits are masked to 32 bits so a negative height's sign extension cannot
            // overwrite the width held in the high half.
            return Float.floatToRawIntBits(height) & 0xffffffffL | widthBits << 32;
        }
        return 9205357640488583168L;
    }

    /**
     * Maps codes 1 to 8 to 0, 7, 8, 25, 33, 34, 36 and 37 in order; for example, code 4 gives 25.
     */
    public static int codeToType(int code) {
        if (code == 1) {
            return 0;
        }
        if (code == 2) {
            return 7;
        }
        if (code == 3) {
            return 8;
        }
        if (code == 4) {
            return 25;
        }
        if (code == 5) {
            return 33;
        }
        if (code == 6) {
            return 34;
        }
        if (code == 7) {
            return 36;
        }
        if (code == 8) {
            return 37;
        }
        // Throwing null raises a NullPointerException, so out-of-range codes fail instead of
        // returning a default.
        throw null;
    }

    /**
     * Appends the four strings in order and returns the whole builder, including any text it
     * already held.
     */
    public static String appendParts(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder.toString();
    }

    public static void noOp() {
    }

    /**
     * Gives the name for each show error code from 1 to 8; any other code throws
     * NullPointerException.
     */
    public static String showErrorName(int code) {
        if (code == 1) {
            return "INTERNAL";
        } else if (code == 2) {
            return "SESSION_NOT_STARTED";
        } else if (code == 3) {
            return "AD_ALREADY_VISIBLE";
        } else if (code == 4) {
            return "INTERNET_UNAVAILABLE";
        } else if (code == 5) {
            return "PRESENTATION_FAILURE";
        } else if (code == 6) {
            return "NO_CACHED_AD";
        } else if (code == 7) {
            return "BANNER_DISABLED";
        } else if (code == 8) {
            return "BANNER_VIEW_IS_DETACHED";
        } else {
            throw null;
        }
    }


}
