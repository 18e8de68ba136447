/*
 * Groups constant arrays of numbers for other classes. As fields of an interface they are
 * implicitly public static final, so every user shares one array per name. Final fixes only the
 * reference, and element values can still be changed.
 */
package unnamed;

public interface LayoutTables {
    /**
     * Holds 68 short values.
     */
    short[] keyCodes = {
        0,
        1,
        1,
        1,
        2,
        1,
        3,
        4,
        4,
        4,
        5,
        6,
        6,
        1,
        7,
        4,
        8,
        4,
        9,
        4,
        10,
        4,
        11,
        4,
        12,
        4,
        13,
        4,
        14,
        4,
        15,
        8,
        16,
        8,
        17,
        24,
        18,
        8,
        19,
        8,
        20,
        8,
        22,
        8,
        21,
        1,
        23,
        8,
        24,
        8,
        25,
        8,
        26,
        8,
        27,
        8,
        28,
        8,
        29,
        8,
        30,
        20,
        31,
        20,
        32,
        20,
        41,
        100
    };

    short[] offsetsW = {
        -5, 0, -5, 0};

    int[] sizes = {
        16, 180, 1, 1, 16, 110, 1, -1};

    short[] rectX = {
        8, 274, 20, 160};

    short[] rectY = {
        16, 27, 16, 27, 16, 27};

    short[] rectZ = {
        8, 20, 8, 20, 8, 20};

    int[] bounds = {
        190, 244, 26, 190};

    /**
     * Values here and in indexE, indexF and indexG rise from entry to entry.
     */
    short[] indexA = {
        1, 10, 19, 28, 29, 30, 31, 32, 33, 34, 35};

    short[] offsetsB = {
        0, -6, 0, -6, 0, -6};

    short[] stepsC = {
        0, 15, 16, 21, 30, 39};

    short[] weightsD = {
        30, 10, 5, 2, 1, 0};

    short[] indexE = {
        11, 12, 13, 15, 17, 33};

    short[] indexF = {
        10, 14, 16, 18, 32};

    short[] indexG = {
        1, 9, 10, 18, 19, 27, 28, 29, 30, 31, 32, 33, 34};
}
