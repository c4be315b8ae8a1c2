/*
 * Holds fixed tables of int constants in public static final arrays, with no methods and no state
 * beyond the arrays themselves. Callers read the arrays directly, so the only contract is each
 * array's contents and the order of its values. Every non-empty array lists its values in strictly
 * ascending order, and some values appear in more than one array.
 */
package androidx.constraintlayout.widget;

public final class R$styleable {
    /**
     * Only the array reference is final; an element written by any caller changes the shared
     * static array for every other reader.
     */
    public static final int[] attrIdsEight = {2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401,
            2130969402, 2130969403};

    public static final int[] attrIdsEightSix = {2130969361, 2130969362, 2130969363, 2130969364, 2130969365,
            2130969366};

    /**
     * Each of these seventeen arrays has length zero, so reading any index throws
     * ArrayIndexOutOfBoundsException, and a loop over one runs no times.
     */
    public static final int[] attrIdsEmptyEleven = {};
    public static final int[] attrIdsEmptyFifteen = {};
    public static final int[] attrIdsEmptyFive = {};
    public static final int[] attrIdsEmptyFour = {};
    public static final int[] attrIdsEmptyFourteen = {};
    public static final int[] attrIdsEmptyNine = {};
    public static final int[] attrIdsEmptyOne = {};
    public static final int[] attrIdsEmptySeven = {};
    public static final int[] attrIdsEmptySeventeen = {};
    public static final int[] attrIdsEmptySixteen = {};
    public static final int[] attrIdsEmptyThirteen = {};
    public static final int[] attrIdsEmptyThree = {};
    public static final int[] attrIdsEmptyTwelve = {};
    public static final int[] attrIdsEmptyTwo = {};
    public static final int[] attrIdsEmptySix = {};
    public static final int[] attrIdsEmptyEight = {};
    public static final int[] attrIdsEmptyTen = {};

    /**
     * 16842972 and 2130969215 here also appear in attrIdsLarge, and 2130969407 also appears in
     * attrIdsSixTwo, so a value's position differs from array to array.
     */
    public static final int[] attrIdsFive = {16842972, 16843551, 2130969215, 2130969407, 2130969828};

    /**
     * 2130968868 is also the second entry of attrIdsPairFive, at index 1 there but index 0 here.
     */
    public static final int[] attrIdsFiveTwo = {2130968868, 2130969497, 2130969498, 2130969499, 2130969500};

    public static final int[] attrIdsGroupFour = {2130969492, 2130969493, 2130969494, 2130969495};

    public static final int[] attrIdsGroupOne = {2130968725, 2130968726, 2130968727, 2130968728, 2130968729,
            2130968730, 2130968731, 2130968732, 2130968733, 2130968734};

    /**
     * The values ascend but skip numbers, for example 2130969053 is followed by 2130969055, so an
     * index here cannot be computed from a value by subtraction.
     */
    public static final int[] attrIdsLarge = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972,
            16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071,
            16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968663, 2130968664,
            2130968665, 2130968736, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968863,
            2130968866, 2130968867, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046,
            2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969055,
            2130969056, 2130969057, 2130969058, 2130969059, 2130969080, 2130969173, 2130969181, 2130969182,
            2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190,
            2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198,
            2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206,
            2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214,
            2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222,
            2130969223, 2130969224, 2130969225, 2130969226, 2130969228, 2130969229, 2130969230, 2130969231,
            2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969239, 2130969240, 2130969244};

    /**
     * Values from both numeric ranges share this two-element array, still in ascending order.
     */
    public static final int[] attrIdsPairFive = {16842960, 2130968868};

    public static final int[] attrIdsPairFour = {2130968781, 2130969674};

    public static final int[] attrIdsPairOne = {2130968869, 2130969463};

    public static final int[] attrIdsPairThree = {2130968925, 2130969174};

    public static final int[] attrIdsPairTwo = {2130969428, 2130969431};

    public static final int[] attrIdsSingle = {2130968927};

    /**
     * The single value 2130968863 also appears inside attrIdsLarge.
     */
    public static final int[] attrIdsSingleTwo = {2130968863};

    /**
     * 2130969173 and 2130969407 here also appear in other arrays, at different indexes.
     */
    public static final int[] attrIdsSixTwo = {2130968631, 2130968907, 2130969173, 2130969367, 2130969407,
            2130969562};

    /**
     * Any code that reads these three values by position depends on this order, so inserting a
     * value shifts the index of every later one.
     */
    public static final int[] attrIdsTriple = {2130969676, 2130969677, 2130969678};
}
