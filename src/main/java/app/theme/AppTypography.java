package app.theme;

import app.ads.MiscUtilsKt;

import collections.ArrayUtils;

import com.raldanor.musicplayer.R;

import font.FontEntry;
import font.FontFamilySet;
import font.Weight;

import material.PlaylistSource;

import runtime.ErrorReporter;

import text.PlatformStyle;
import text.TextStyleSpec;

import textstyle.LineStyle;

/**
 *
 * Type Scale
 * 排版规模
 *
 */
public final class AppTypography {
    /**
     * Built once in the static block below and shared app-wide.
     */
    public final static PlaylistSource typography;
    public static final FontFamilySet montserratFamily;
    public static final FontFamilySet pixelFamily;

    static {
        // NORMAL and MEDIUM both map to the medium file, so regular-weight text renders with it.
        FontFamilySet montserrat = new FontFamilySet(ArrayUtils.toList(new FontEntry[]{ErrorReporter.fontOf(R.font.montserrat_medium, Weight.NORMAL), ErrorReporter.fontOf(R.font.montserrat_medium, Weight.MEDIUM), ErrorReporter.fontOf(R.font.montserrat_semibold, Weight.SEMI_BOLD), ErrorReporter.fontOf(R.font.montserrat_bold, Weight.BOLD)}));
        montserratFamily = montserrat;
        // Built with the same weight mapping but not passed into typography, so it is only used
        // where referenced directly.
        pixelFamily = new FontFamilySet(ArrayUtils.toList(new FontEntry[]{ErrorReporter.fontOf(R.font.pixel_medium, Weight.NORMAL), ErrorReporter.fontOf(R.font.pixel_medium, Weight.MEDIUM), ErrorReporter.fontOf(R.font.pixel_semibold, Weight.SEMI_BOLD), ErrorReporter.fontOf(R.font.pixel_bold, Weight.BOLD)}));
        TextStyleSpec spanStyle = TextStyleSpec.DEFAULT;
        // Every style below inherits from this base and overrides its own size, spacing and
        // weight.
        TextStyleSpec baseStyle = TextStyleSpec.build(15204351, 0L, 0L, 0L, 0L, null, new PlatformStyle(), spanStyle, null, null, new LineStyle(LineStyle.ShareTarget.DEFAULT, 0, 0));

        // The third argument runs from 96 for displayLarge down to 10 for labelSmall.
        TextStyleSpec displayLarge = TextStyleSpec.build(16777081, 0L, MiscUtilsKt.packInt(96), MiscUtilsKt.packDoubleSp(-1.5), 0L, null, null, baseStyle, null, Weight.LIGHT, null);
        TextStyleSpec displayMedium = TextStyleSpec.build(16777081, 0L, MiscUtilsKt.packInt(60), MiscUtilsKt.packDoubleSp(-0.5), 0L, null, null, baseStyle, null, Weight.LIGHT, null);
        TextStyleSpec headlineLarge = TextStyleSpec.build(16777081, 0L, MiscUtilsKt.packInt(48), MiscUtilsKt.packInt(0), 0L, null, null, baseStyle, null, Weight.NORMAL, null);
        TextStyleSpec headlineMedium = TextStyleSpec.build(16777081, 0L, MiscUtilsKt.packInt(34), MiscUtilsKt.packDoubleSp(0.25), 0L, null, null, baseStyle, null, Weight.NORMAL, null);
        TextStyleSpec headlineSmall = TextStyleSpec.build(16777081, 0L, MiscUtilsKt.packInt(24), MiscUtilsKt.packInt(0), 0L, null, null, baseStyle, null, Weight.NORMAL, null);
        TextStyleSpec titleLarge = TextStyleSpec.build(16777081, 0L, MiscUtilsKt.packInt(20), MiscUtilsKt.packDoubleSp(0.15), 0L, null, null, baseStyle, null, Weight.MEDIUM, null);
        TextStyleSpec titleMedium = TextStyleSpec.build(16777081, 0L, MiscUtilsKt.packInt(16), MiscUtilsKt.packDoubleSp(0.15), 0L, null, null, baseStyle, null, Weight.NORMAL, null);
        TextStyleSpec titleSmall = TextStyleSpec.build(16777081, 0L, MiscUtilsKt.packInt(14), MiscUtilsKt.packDoubleSp(0.1), 0L, null, null, baseStyle, null, Weight.MEDIUM, null);

        TextStyleSpec bodyLarge = TextStyleSpec.build(16777081, 0L, MiscUtilsKt.packInt(16), MiscUtilsKt.packDoubleSp(0.5), 0L, null, null, baseStyle, null, Weight.NORMAL, null);
        TextStyleSpec bodyMedium = TextStyleSpec.build(16777081, 0L, MiscUtilsKt.packInt(14), MiscUtilsKt.packDoubleSp(0.25), 0L, null, null, baseStyle, null, Weight.NORMAL, null);
        // Same third argument as bodyMedium but with wider spacing and MEDIUM weight.
        TextStyleSpec bodySmall = TextStyleSpec.build(16777081, 0L, MiscUtilsKt.packInt(14), MiscUtilsKt.packDoubleSp(1.25), 0L, null, null, baseStyle, null, Weight.MEDIUM, null);
        TextStyleSpec labelLarge = TextStyleSpec.build(16777081, 0L, MiscUtilsKt.packInt(12), MiscUtilsKt.packDoubleSp(0.4), 0L, null, null, baseStyle, null, Weight.NORMAL, null);
        TextStyleSpec labelSmall = TextStyleSpec.build(16777081, 0L, MiscUtilsKt.packInt(10), MiscUtilsKt.packDoubleSp(1.5), 0L, null, null, baseStyle, null, Weight.NORMAL, null);
        // Arguments are positional: the family, then thirteen styles from display through label.
        // Swapping two styles silently swaps their roles.
        typography = new PlaylistSource(montserratFamily, displayLarge, displayMedium, headlineLarge, headlineMedium, headlineSmall, titleLarge, titleMedium, titleSmall, bodyLarge, bodyMedium, bodySmall, labelLarge, labelSmall);
    }
}
