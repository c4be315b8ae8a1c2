/*
 * Builds the app's fonts and text styles once, in the static initializer, when the class is first
 * loaded. Two font families are made from four font resources each, with Normal and Medium both
 * mapped to the medium file. Thirteen text styles are derived from one base style and handed,
 * together with the Montserrat family, to a Material `Typography`. The Montserrat family is
 * exposed under three field names. The pixel family is exposed but is not used in `typography`.
 */
package app.theme;

import androidx.compose.material.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.Font;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

import com.raldanor.musicplayer.R;

import java.util.Arrays;

/**
 *
 * Type Scale
 * 排版规模
 *
 */
public final class AppTypography {
    public final static Typography typography;
    public static final FontFamily montserratFamily;
    public static final FontFamily pixelFamily;
    /** The app's text family under the names the screens also use. */
    public static final FontFamily fontFamily;
    /**
     * Not final, unlike its siblings, so it can be reassigned later. Doing so changes neither the
     * other family fields nor `typography`, which keep the instance built here.
     */
    public static FontFamily montserrat;

    static {
        // The local shares its name with the static field, which is why the field is assigned
        // through the class name below. Normal and Medium both point at the medium resource, so
        // those two weights draw the same face.
        FontFamily montserrat = TypeScale.family(Arrays.asList(new Font[]{TypeScale.font(R.font.montserrat_medium, FontWeight.Companion.getNormal()), TypeScale.font(R.font.montserrat_medium, FontWeight.Companion.getMedium()), TypeScale.font(R.font.montserrat_semibold, FontWeight.Companion.getSemiBold()), TypeScale.font(R.font.montserrat_bold, FontWeight.Companion.getBold())}));
        montserratFamily = montserrat;
        fontFamily = montserrat;
        AppTypography.montserrat = montserrat;
        pixelFamily = TypeScale.family(Arrays.asList(new Font[]{TypeScale.font(R.font.pixel_medium, FontWeight.Companion.getNormal()), TypeScale.font(R.font.pixel_medium, FontWeight.Companion.getMedium()), TypeScale.font(R.font.pixel_semibold, FontWeight.Companion.getSemiBold()), TypeScale.font(R.font.pixel_bold, FontWeight.Companion.getBold())}));
        // Each style below is `baseStyle` with a size, a second numeric value and a weight applied
        // through `TypeScale.style`.
        TextStyle baseStyle = TypeScale.base();

        // The size runs from 96 for displayLarge down to 10 for labelSmall.
        TextStyle displayLarge = TypeScale.style(baseStyle, 96, -1.5, FontWeight.Companion.getLight());
        TextStyle displayMedium = TypeScale.style(baseStyle, 60, -0.5, FontWeight.Companion.getLight());
        TextStyle headlineLarge = TypeScale.style(baseStyle, 48, 0, FontWeight.Companion.getNormal());
        TextStyle headlineMedium = TypeScale.style(baseStyle, 34, 0.25, FontWeight.Companion.getNormal());
        TextStyle headlineSmall = TypeScale.style(baseStyle, 24, 0, FontWeight.Companion.getNormal());
        TextStyle titleLarge = TypeScale.style(baseStyle, 20, 0.15, FontWeight.Companion.getMedium());
        TextStyle titleMedium = TypeScale.style(baseStyle, 16, 0.15, FontWeight.Companion.getNormal());
        TextStyle titleSmall = TypeScale.style(baseStyle, 14, 0.1, FontWeight.Companion.getMedium());

        TextStyle bodyLarge = TypeScale.style(baseStyle, 16, 0.5, FontWeight.Companion.getNormal());
        TextStyle bodyMedium = TypeScale.style(baseStyle, 14, 0.25, FontWeight.Companion.getNormal());
        // Shares size 14 with `titleSmall` and `bodyMedium`. It differs from them only in the
        // second value and the weight.
        TextStyle bodySmall = TypeScale.style(baseStyle, 14, 1.25, FontWeight.Companion.getMedium());
        TextStyle labelLarge = TypeScale.style(baseStyle, 12, 0.4, FontWeight.Companion.getNormal());
        TextStyle labelSmall = TypeScale.style(baseStyle, 10, 1.5, FontWeight.Companion.getNormal());
        // The styles are positional, so the order here must match the `Typography` constructor's
        // parameter order. Swapping two `TextStyle` arguments still compiles, but puts a style in
        // the wrong slot.
        typography = new Typography(montserratFamily, displayLarge, displayMedium, headlineLarge, headlineMedium, headlineSmall, titleLarge, titleMedium, titleSmall, bodyLarge, bodyMedium, bodySmall, labelLarge, labelSmall);
    }
}
